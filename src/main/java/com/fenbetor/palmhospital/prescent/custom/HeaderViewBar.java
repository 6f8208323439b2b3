/*
 * Builds a 50dp title bar in code: a centred single-line title and two horizontal strips for
 * controls, pinned to the left and right edges. Controls are image or text views made by
 * createView with 10dp side padding and an optional click callback. The left strip inserts new
 * controls at index 0, while the right strip appends them. The getters and setters address
 * controls by their current child index in a strip, so indices depend on the order in which
 * controls were added.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;

/**
 * 页面标题栏：左侧控件、居中标题、右侧控件
 */
public class HeaderViewBar extends RelativeLayout {

    /**
     * image makes a 44dp square icon; txt makes white single-line text.
     */
    public enum ViewType {
        image, txt
    }

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    private TextView titleTxt;

    public HeaderViewBar(Context context) {
        super(context);
        // Sets RelativeLayout params for a 50dp height whatever the parent's layout type.
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50)));

        titleTxt = new TextView(context);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setTextSize(18);
        titleTxt.setSingleLine(true);
        titleTxt.setEllipsize(TextUtils.TruncateAt.END);
        // Caps the title at three fifths of the screen width, e.g. 648px on a 1080px screen, and
        // ellipsizes longer titles at the end.
        titleTxt.setMaxWidth(DensityUtil.getDisplayPoint(context).x * 3 / 5);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        // Added before the side strips, so the strips draw over the title where they overlap.
        addView(titleTxt, titleLp);

        leftLayout = new LinearLayout(context);
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftLp);

        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightLp);
    }

    /**
     * 标题栏：左侧图标（一般为返回），右侧图标为 0 时不显示
     */
    public HeaderViewBar(Context context, String title, int leftIconRes, int rightIconRes,
                         CallBackInterface<View> leftCallBack, CallBackInterface<View> rightCallBack) {
        this(context);
        setTitleTxt(title);
        // The left icon is always added, even when leftIconRes is 0; only the right one is skipped
        // for 0.
        addLeftView(ViewType.image, leftIconRes, "", leftCallBack);
        if (rightIconRes != 0) {
            addRightView(ViewType.image, rightIconRes, "", rightCallBack);
        }
    }

    public void setTitleTxt(String title) {
        titleTxt.setText(title);
    }

    /**
     * 左侧添加控件，后添加的排在最左边
     */
    public void addLeftView(ViewType type, int iconRes, String text, CallBackInterface<View> callBack) {
        // Index 0 means the newest control sits leftmost, so getLeftView(0) returns the one added
        // last.
        leftLayout.addView(createView(type, iconRes, text, callBack), 0);
    }

    /**
     * 右侧添加控件，依次排在后面
     */
    public void addRightView(ViewType type, int iconRes, String text, CallBackInterface<View> callBack) {
        rightLayout.addView(createView(type, iconRes, text, callBack));
    }

    /**
     * Returns null when index is outside the left strip's children.
     */
    public View getLeftView(int index) {
        return leftLayout.getChildAt(index);
    }

    /**
     * The child at index must be a txt control; an image control throws ClassCastException and a
     * missing one NullPointerException.
     */
    public void setLeftTxt(int index, String text) {
        ((TextView) leftLayout.getChildAt(index)).setText(text);
    }

    /**
     * The child at index must be an image control, counted in the order the right controls were
     * added.
     */
    public void setRightIcon(int index, int iconRes) {
        ((ImageView) rightLayout.getChildAt(index)).setImageResource(iconRes);
    }

    private View createView(ViewType type, int iconRes, String text, final CallBackInterface<View> callBack) {
        Context context = getContext();
        int padding = DensityUtil.dip2px(context, 10);
        View view;
        if (type == ViewType.image) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(iconRes);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;
            view.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 44), DensityUtil.dip2px(context, 44)));
        } else {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(16);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            view = textView;
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Horizontal padding widens the touch target without changing the icon size.
        view.setPadding(padding, 0, padding, 0);
        // Without a callback no click listener is set and the control does nothing when tapped.
        if (callBack != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.callBack(v);
                }
            });
        }
        return view;
    }
}
