/*
 * Marks a field for AFWInjector, which stores in it the view found under id. The annotation is
 * kept at runtime because AFWInjector reads it by reflection.
 */
package com.fenbetor.common.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注需要注入的控件，id 为布局中的控件 id
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AFWInjectView {
    int id();
}
