/*
 * Builds a rounded background whose fill and 1-pixel stroke share the same translucent blue, with
 * a 10 dp corner radius converted to pixels through DensityUtil.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil;

/**
 * 半透明蓝色圆角背景
 * 1px，#8c17b4eb
 */
public class BlueRoundedDrawable extends GradientDrawable{
    int strokeWidth=1;
    int cornerRadius=10;
    int strokeColor= Color.parseColor("#8c17b4eb");
    int fillColor=Color.parseColor("#8c17b4eb");
    public BlueRoundedDrawable(Context context) {
        super();
        setColor(fillColor);
        setCornerRadius(DensityUtil.dpToPx(context, cornerRadius));
        // The stroke width is used as raw pixels, while the corner radius above goes through a dp
        // conversion.
        setStroke(strokeWidth, strokeColor);
    }
}
