/*
 * Shows one evaluation question: a title plus one row per option, the rows produced by
 * JiuZhenEvaluationInnerAdapter and kept as direct children of option_layout. setData clears old
 * rows and rebuilds them. flushData hands the existing rows back to the adapter as convertView so
 * they can be updated in place.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation.JiuZhenEvaluationItem;
import com.fenbetor.palmhospital.prescent.adapter.JiuZhenEvaluationInnerAdapter;

/**
 * 一道评价问题：问题标题和每个评价项的星级
 */
public class EvaluationPage extends LinearLayout {

    private TextView titleTxt;
    private LinearLayout optionLayout;

    public EvaluationPage(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.evaluation_page, this);
        titleTxt = (TextView) findViewById(R.id.title_txt);
        optionLayout = (LinearLayout) findViewById(R.id.option_layout);
    }

    /**
     * 显示问题及其评价项
     */
    public void setData(JiuZhenEvaluationItem item) {
        // Clearing first matters because flushData never removes rows beyond the new item's option
        // count.
        optionLayout.removeAllViews();
        flushData(item);
    }

    /**
     * 按评价项当前的结果刷新星级
     */
    public void flushData(JiuZhenEvaluationItem item) {
        titleTxt.setText(item.getTitle());
        JiuZhenEvaluationInnerAdapter adapter = new JiuZhenEvaluationInnerAdapter(getContext(), item.getOptions());
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i < optionLayout.getChildCount()) {
                // The returned view is not re-added; the existing child stays where it is.
                adapter.getView(i, optionLayout.getChildAt(i), optionLayout);
            } else {
                optionLayout.addView(adapter.getView(i, null, optionLayout));
            }
        }
    }
}
