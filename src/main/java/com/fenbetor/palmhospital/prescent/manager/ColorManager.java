/*
 * Holds a process-wide theme color set at runtime from a color string, and falls back to the
 * theme_color resource until one is set. The value is kept in memory only.
 */
package com.fenbetor.palmhospital.prescent.manager;

import android.graphics.Color;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.base.BaseApplication;

/**
 * 主题颜色管理：未设置时为资源 theme_color
 */
public class ColorManager {

    private Integer themeColorVal;

    private static ColorManager instance;

    private ColorManager() {
    }

    public static ColorManager getInstance() {
        if (instance == null) {
            synchronized (ColorManager.class) {
                if (instance == null) {
                    instance = new ColorManager();
                }
            }
        }
        return instance;
    }

    /**
     * @param colorString 颜色值，如 "#b69715"
     */
    public void setThemeColor(String colorString) {
        // Color.parseColor throws IllegalArgumentException on a string it cannot read, which
        // leaves the previous value in place.
        themeColorVal = Color.parseColor(colorString);
    }

    public int getThemeColorVal() {
        if (themeColorVal == null) {
            return BaseApplication.getInstance().getResources().getColor(R.color.theme_color);
        }
        return themeColorVal;
    }
}
