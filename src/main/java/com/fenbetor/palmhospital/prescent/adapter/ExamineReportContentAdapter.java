/*
 * Binds one lab item per row of the shared report result layout. Each row shows the item name, a
 * result string that appends the unit and flag when present, and the reference range. Flagged
 * results are drawn in red and all others in dark grey.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail.HealthExaminationContent;

import java.util.List;

/**
 * 体检检验项目（examType "1"）：项目、结果及单位、参考范围，异常结果标红
 */
public class ExamineReportContentAdapter extends ListAdapter<HealthExaminationContent> {

    public ExamineReportContentAdapter(Context context, List<HealthExaminationContent> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.report_result_item, parent, false);
        }
        HealthExaminationContent content = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText("" + content.getItemName());
        TextView resultTv = (TextView) convertView.findViewById(R.id.tv_result);
        // Unit and flag are each added with a leading space only when non-empty, so result 5.6
        // with unit mmol/L and flag H reads 5.6 mmol/L H, while an empty unit and flag leave just
        // 5.6.
        resultTv.setText(content.getResult() + (CharacterUtil.isNullOrEmpty(content.getUnit()) ? "" : " " + content.getUnit())
                + (CharacterUtil.isNullOrEmpty(content.getFlag()) ? "" : " " + content.getFlag()));
        // The colour is set on every bind, not only for flagged rows, so a recycled row that was
        // red returns to dark grey when the new item has no flag.
        resultTv.setTextColor(CharacterUtil.isNullOrEmpty(content.getFlag()) ? Color.parseColor("#333333") : Color.parseColor("#e64340"));
        ((TextView) convertView.findViewById(R.id.tv_reference)).setText(CharacterUtil.isNullOrEmpty(content.getReference()) ? "" : content.getReference());
        return convertView;
    }
}
