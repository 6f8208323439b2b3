/*
 * Builds a light bordered background with all four corners rounded at 4 dp converted to pixels, a
 * near-white fill and a 1-pixel light grey stroke. The radius is computed four times with the same
 * inputs and passed to applyCornerRadii, which expands each corner into the x and y pair that
 * setCornerRadii expects, clockwise from top-left.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.fenbetor.ylzpayment.sdk.util.DensityUtil;

/**
 * 四角均为圆角的边框背景
 * 1px #efefef 描边，#fcfcfc 填充
 */
public class TopRoundedDrawable extends GradientDrawable {

    int strokeWidth=1;
    int cornerRadius=4;
    int strokeColor= Color.parseColor("#efefef");
    int fillColor=Color.parseColor("#fcfcfc");

    public TopRoundedDrawable(Context context) {
        super();
        setColor(fillColor);
        applyCornerRadii(DensityUtil.dpToPx(context, cornerRadius),DensityUtil.dpToPx(context, cornerRadius),DensityUtil.dpToPx(context, cornerRadius),DensityUtil.dpToPx(context, cornerRadius));
        setStroke(strokeWidth, strokeColor);
    }

    private void applyCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
