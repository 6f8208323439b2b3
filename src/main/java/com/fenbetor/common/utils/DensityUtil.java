/*
 * Converts sizes to pixels, either by display density for dp values or in proportion to the screen
 * for sizes taken from a 480 by 800 design. It also reads the status bar height and can size a
 * ListView to its full content by measuring every row.
 */
package com.fenbetor.common.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 屏幕尺寸换算，设计稿为 480 x 800
 */
public class DensityUtil {

    private static final double DESIGN_WIDTH = 480;
    private static final double DESIGN_HEIGHT = 800;

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // and 4.5 + 0.5 truncates to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高(像素)
     */
    public static Point getDisplayPoint(Context context) {
        return new Point(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }

    /**
     * 设计稿上的宽度换算成屏幕像素
     */
    public static int getWidth(Context context, double designWidth) {
        // Scales in proportion to the screen width. On a 1080 px wide screen, 240 design units
        // give 1080 * 240 / 480 = 540 px.
        return (int) (getDisplayPoint(context).x * designWidth / DESIGN_WIDTH);
    }

    /**
     * 设计稿上的高度换算成屏幕像素
     */
    public static int getHeight(Context context, double designHeight) {
        return (int) (getDisplayPoint(context).y * designHeight / DESIGN_HEIGHT);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusHeight(Context context) {
        // Looks up the system dimension by name. If it is missing, the id is 0 and the result is
        // 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 按所有子项的高度设置 ListView 的高度（嵌在 ScrollView 中时使用）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the recycled view makes the adapter build a fresh row for each
            // position, so every item is inflated and bound here once.
            View item = adapter.getView(i, null, listView);
            // Measure specs of 0 are unspecified, so each row reports its natural height.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: three 50 px rows with 2 px dividers give 150 + 4 = 154,
        // and an empty adapter gives 0. The ListView must already have layout params.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
