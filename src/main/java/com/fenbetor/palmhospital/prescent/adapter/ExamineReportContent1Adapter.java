/*
 * Fills the shared report result row with an examination item's name and its finding, and hides
 * the reference-range column for every row this adapter creates.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail.HealthExaminationContent;

import java.util.List;

/**
 * 体检检查项目（有检查人、审核人）：项目与检查所见
 */
public class ExamineReportContent1Adapter extends ListAdapter<HealthExaminationContent> {

    public ExamineReportContent1Adapter(Context context, List<HealthExaminationContent> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_result_item, parent, false);
            // The reference column is hidden only when a row is first inflated; recycled rows
            // handed back by the list were also created in this branch, so they arrive with it
            // already hidden.
            convertView.findViewById(R.id.tv_reference).setVisibility(View.GONE);
        }
        // The empty-string prefix on the next two lines turns whatever the getters return into
        // text before it is set.
        HealthExaminationContent content = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText("" + content.getItemName());
        ((TextView) convertView.findViewById(R.id.tv_result)).setText("" + content.getResult());
        return convertView;
    }
}
