/*
 * Builds a filled, rounded-rectangle drawable with a border. The three shorter overloads parse
 * color strings or default the stroke to 1 px, then pass everything on to the four-int version.
 */
package com.fenbetor.common.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 带边框的圆角背景
 */
public class GradientDrawableUtil {

    private static final int DEFAULT_STROKE_WIDTH = 1;

    public static GradientDrawable getBorderGradientDrawable(String fillColor, String strokeColor, int radius) {
        // Color.parseColor throws IllegalArgumentException for any string it cannot parse.
        return getBorderGradientDrawable(Color.parseColor(fillColor), Color.parseColor(strokeColor), DEFAULT_STROKE_WIDTH, radius);
    }

    public static GradientDrawable getBorderGradientDrawable(int fillColor, int strokeColor, int radius) {
        return getBorderGradientDrawable(fillColor, strokeColor, DEFAULT_STROKE_WIDTH, radius);
    }

    public static GradientDrawable getBorderGradientDrawable(String fillColor, String strokeColor, int strokeWidth, int radius) {
        return getBorderGradientDrawable(Color.parseColor(fillColor), Color.parseColor(strokeColor), strokeWidth, radius);
    }

    public static GradientDrawable getBorderGradientDrawable(int fillColor, int strokeColor, int strokeWidth, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // Stroke width and radius are taken as raw pixels, with no density conversion.
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
