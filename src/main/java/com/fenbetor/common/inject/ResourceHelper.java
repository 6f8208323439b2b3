/*
 * Looks up resource ids by reflection on the nested R class of the package given to init. For
 * example, type "layout" and name "main" read the static field main of packageName.R$layout. init
 * must run before getInstance, which returns null until then.
 */
package com.fenbetor.common.inject;

import java.lang.reflect.Field;

/**
 * 按资源类型和名称查找应用 R 类中的资源ID
 */
public class ResourceHelper {

    public static String mLayout = "layout";
    public static String mDrawable = "drawable";

    private static ResourceHelper instance;

    private final String packageName;

    private ResourceHelper(String packageName) {
        this.packageName = packageName;
    }

    public static void init(String packageName) {
        instance = new ResourceHelper(packageName);
    }

    public static ResourceHelper getInstance() {
        return instance;
    }

    /**
     * @return 资源ID，找不到时为 0
     */
    public int getResourceId(String type, String name) {
        try {
            Class<?> clazz = Class.forName(packageName + ".R$" + type);
            Field field = clazz.getField(name);
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
