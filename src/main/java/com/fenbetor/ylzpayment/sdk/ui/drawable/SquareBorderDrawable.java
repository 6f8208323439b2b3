/*
 * Builds a background with sharp corners: near-white fill with a 1-pixel light grey stroke and no
 * DensityUtil conversion anywhere.
 */
package com.fenbetor.ylzpayment.sdk.ui.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

/**
 * 矩形边框背景
 */
public class SquareBorderDrawable extends GradientDrawable {

    int strokeWidth=1;
    int cornerRadius=4;
    int strokeColor= Color.parseColor("#efefef");
    int fillColor=Color.parseColor("#fcfcfc");

    public SquareBorderDrawable(Context context) {
        super();
        setColor(fillColor);
        // All four radii are zero, so every corner stays square; applyCornerRadii expands each
        // value into an x and y pair for setCornerRadii.
        applyCornerRadii(0,0,0,0);
        setStroke(strokeWidth, strokeColor);
    }

    private void applyCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        setCornerRadii(new float[] { topLeft, topLeft, topRight, topRight, bottomRight,
                bottomRight, bottomLeft, bottomLeft });
    }
}
