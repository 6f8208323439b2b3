/*
 * Scales a dp count by the display density, so 10 dp at density 2.0 gives 20.0 px.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /**
     * dp 转为像素
     */
    public static float dpToPx(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
