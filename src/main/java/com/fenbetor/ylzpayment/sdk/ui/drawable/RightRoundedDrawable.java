/*
 * Builds a light bordered background that rounds only its right corners: near-white fill, 1-pixel
 * light grey stroke, and a 4 dp radius converted to pixels on top-right and bottom-right.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil;

/**
 * 右边圆角的边框背景
 * 1 像素的 #efefef 描边，#fcfcfc 填充
 */
public class RightRoundedDrawable extends GradientDrawable {

    int strokeWidth=1;
    int cornerRadius=4;
    int strokeColor= Color.parseColor("#efefef");
    int fillColor=Color.parseColor("#fcfcfc");

    public RightRoundedDrawable(Context context) {
        super();
        setColor(fillColor);
        applyCornerRadii(0,DensityUtil.dpToPx(context, cornerRadius),DensityUtil.dpToPx(context, cornerRadius),0);
        setStroke(strokeWidth, strokeColor);
    }

    private void applyCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // The eight-value array pairs an x and y radius per corner, clockwise from top-left; the
        // zeros keep the left corners square.
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
