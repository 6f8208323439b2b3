/*
 * Builds a background rounded on all four corners with an 8 dp radius; fill and 2-pixel stroke
 * share one light grey, so the border does not stand apart from the fill.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil;

/**
 * 四角为圆角的边框背景
 */
public class RoundedBorderDrawable extends GradientDrawable{
    int strokeWidth=2;
    int cornerRadius=8;
    int strokeColor= Color.parseColor("#efefef");
    int fillColor=Color.parseColor("#efefef");

    public RoundedBorderDrawable(Context context) {
        super();
        setColor(fillColor);
        setCornerRadius(DensityUtil.dpToPx(context,cornerRadius));
        setStroke(strokeWidth, strokeColor);
    }
}
