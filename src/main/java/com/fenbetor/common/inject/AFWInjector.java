/*
 * Fills fields marked with AFWInjectView by reflection. The ids are looked up either in an
 * Activity or under a given root view. Each public entry point wraps its lookup in a ViewFinder
 * and passes it to inject, which walks the target's class and its superclasses up to, but not
 * including, Object. Injection assigns whatever the lookup returns, so it must run after the views
 * exist.
 */
package com.fenbetor.common.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * 控件注入：按 @AFWInjectView 的 id 查找控件并赋值给字段
 */
public class AFWInjector {

    private static AFWInjector instance;

    private AFWInjector() {
    }

    /**
     * The instance is created lazily under the class lock. It holds no state, so one shared
     * instance serves every caller.
     */
    public static synchronized AFWInjector getInstance() {
        if (instance == null) {
            instance = new AFWInjector();
        }
        return instance;
    }

    /**
     * 注入 Activity 中的控件，通过 activity.findViewById 查找
     */
    public void injectView(final Activity activity) {
        inject(activity, new ViewFinder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    /**
     * 注入 holder 中的控件，在 root 中查找
     */
    public void injectView(Object holder, final View root) {
        inject(holder, new ViewFinder() {
            @Override
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private void inject(Object target, ViewFinder finder) {
        // Walking the superclasses also fills annotated fields declared in base classes, which
        // getDeclaredFields of the runtime class alone would miss.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                AFWInjectView inject = field.getAnnotation(AFWInjectView.class);
                if (inject == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // A null lookup result is stored as is, so an id absent from the layout leaves
                    // the field null without any error.
                    field.set(target, finder.find(inject.id()));
                } catch (IllegalAccessException e) {
                    // Wraps the checked exception in an unchecked one, so callers need no try
                    // block.
                    throw new IllegalStateException("无法注入 " + field.getName(), e);
                }
            }
        }
    }

    private interface ViewFinder {
        View find(int id);
    }
}
