/*
 * Pops up a bottom sheet of function tiles in a four-column grid as soon as it is constructed. A
 * tile click hands the function and the activity intent's "categoryTag" extra to
 * IntentUtils.homeFunctionIntent. If that helper calls back to show more, a nested
 * MoreFunctionView opens for the item's children and is kept in childView. close dismisses the
 * nested sheet first, recursively, then this one.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.IntentUtils;
import com.fenbetor.palmhospital.prescent.adapter.HomeFunctionRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 更多服务：从底部弹出子功能宫格，构造即显示
 */
public class MoreFunctionView {

    private BaseActivity context;
    private PopupWindow pWindow;
    /**
     * Holds only the most recently opened nested sheet; opening another replaces the reference.
     */
    private MoreFunctionView childView;

    public MoreFunctionView(BaseActivity ctx, List<HospitalFunction> children) {
        context = ctx;
        View contentView = LayoutInflater.from(context).inflate(R.layout.more_function_view, null);
        RecyclerView functionList = (RecyclerView) contentView.findViewById(R.id.more_function_list);
        HomeFunctionRecyclerAdapter adapter = new HomeFunctionRecyclerAdapter(functionList, context);
        functionList.setLayoutManager(new GridLayoutManager(context, 4));
        functionList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<HospitalFunction>() {
            @Override
            public void onItemClick(View view, final HospitalFunction item, int position) {
                IntentUtils.homeFunctionIntent(context, item, context.getIntent().getStringExtra("categoryTag"),
                        new IntentUtils.ShowMoreFunctionClickListener() {
                            @Override
                            public void onClick() {
                                // The nested sheet shows itself from its own constructor, stacked
                                // over this one.
                                childView = new MoreFunctionView(context, item.getChildren());
                            }
                        });
            }
        });
        adapter.refresh(children);
        contentView.findViewById(R.id.more_function_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // The fourth argument makes the popup focusable, so it takes key and touch input.
        pWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pWindow.setOutsideTouchable(true);
        // A fully transparent background drawable, with outside touches enabled, lets a tap
        // outside dismiss the sheet.
        pWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pWindow.showAtLocation(context.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    public void close() {
        if (childView != null) {
            // Closing the child first keeps a nested sheet from staying on screen after its parent
            // is gone.
            childView.close();
        }
        if (pWindow != null) {
            pWindow.dismiss();
        }
    }
}
