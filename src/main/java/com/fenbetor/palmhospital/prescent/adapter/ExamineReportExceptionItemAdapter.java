/*
 * Shows abnormal examination items with exactly the lab item row binding of its parent adapter,
 * adding no behaviour of its own.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;

import com.fenbetor.palmhospital.bean.HealthExaminationDetail.HealthExaminationContent;

import java.util.List;

/**
 * 体检异常项：与检验项目同样显示项目、结果及单位、参考范围
 */
public class ExamineReportExceptionItemAdapter extends ExamineReportContentAdapter {

    public ExamineReportExceptionItemAdapter(Context context, List<HealthExaminationContent> data) {
        super(context, data);
    }
}
