/*
 * Manages a tip panel (icon, message, optional retry button) that it adds, filling the parent, to
 * a given container. Each show method sets container and panel visibility for one state: blank, no
 * data, network busy with retry, or content, where the whole container is hidden. A retry tap
 * disables the button and calls onRetry. The button stays disabled until showNetBusy or
 * stopRequest enables it again, which blocks repeated taps during a request.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;

/**
 * 在容器中显示 空白 / 无数据 / 网络繁忙(可重试) 的提示，显示内容时隐藏容器
 */
public class ExceptionView {

    private ViewGroup container;
    private LinearLayout tipLayout;
    private ImageView iconImg;
    private TextView msgTxt;
    private Button retryBtn;

    public ExceptionView(ViewGroup container, final CallBackInterface<View> onRetry) {
        this.container = container;
        Context context = container.getContext();

        tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER);

        iconImg = new ImageView(context);
        // The icon is a fixed 100dp square.
        tipLayout.addView(iconImg, new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 100), DensityUtil.dip2px(context, 100)));

        msgTxt = new TextView(context);
        msgTxt.setTextColor(Color.parseColor("#959595"));
        msgTxt.setTextSize(15);
        msgTxt.setGravity(Gravity.CENTER);
        msgTxt.setPadding(0, DensityUtil.dip2px(context, 12), 0, DensityUtil.dip2px(context, 12));
        tipLayout.addView(msgTxt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        retryBtn = new Button(context);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the callback, so a second tap during the retry is ignored even
                // when onRetry is null.
                retryBtn.setEnabled(false);
                if (onRetry != null) {
                    onRetry.callBack(v);
                }
            }
        });
        tipLayout.addView(retryBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Added only once; every later state change just toggles visibility and never re-adds
        // views.
        container.addView(tipLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 空白，不显示任何提示
     */
    public void showEmpty() {
        container.setVisibility(View.VISIBLE);
        // The container stays visible but empty, unlike showContent, which hides it.
        tipLayout.setVisibility(View.GONE);
    }

    /**
     * 无数据提示
     */
    public void showNoData(int iconRes, String msg) {
        show(iconRes, msg);
        // show leaves the retry button's visibility untouched, so it has to be hidden here after
        // an earlier showNetBusy.
        retryBtn.setVisibility(View.GONE);
    }

    /**
     * 网络繁忙提示，带重试按钮
     */
    public void showNetBusy(int iconRes, String msg, String btnText) {
        show(iconRes, msg);
        retryBtn.setText(btnText);
        // Re-enabled because an earlier retry tap may have left it disabled.
        retryBtn.setEnabled(true);
        retryBtn.setVisibility(View.VISIBLE);
    }

    /**
     * 显示内容，隐藏提示容器
     */
    public void showContent() {
        // Only the container is hidden; the panel's own visibility is left as it was, so the next
        // show call sets both again.
        container.setVisibility(View.GONE);
    }

    /**
     * 请求已取消，重试按钮恢复可点
     */
    public void stopRequest() {
        // Call this when a retry request ends without a new state is shown, otherwise the button
        // stays disabled.
        retryBtn.setEnabled(true);
    }

    private void show(int iconRes, String msg) {
        container.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        iconImg.setImageResource(iconRes);
        msgTxt.setText(msg);
    }
}
