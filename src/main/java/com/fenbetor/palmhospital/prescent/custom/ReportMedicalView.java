/*
 * Inflates a medical imaging report view and fills its text fields from the report's project name
 * and from a ReportMedicalDetail that Gson parses out of the report's original JSON. Callers take
 * the inflated view from getRootView to attach it and use close to detach it.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.bean.ReportMedicalDetail;

/**
 * 检查（影像）报告单：检查项目、病人、检查所见与诊断（取自报告的原始 json）
 */
public class ReportMedicalView {

    private View rootView;

    public ReportMedicalView(Activity activity, Report report) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.report_medical_view, null);
        ReportMedicalDetail detail = null;
        try {
            // Any parse error is printed and treated like an empty result.
            detail = new Gson().fromJson(report.getOriginJson(), ReportMedicalDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (detail == null) {
            // An empty bean keeps the labelled text fields filled even when the JSON is missing or
            // invalid.
            detail = new ReportMedicalDetail();
        }
        // Prefixing "" turns a null project name into the text null rather than throwing.
        setText(R.id.tv_project_name, "" + report.getProjectName());
        setText(R.id.tv_patient, detail.getPatname() + "  " + detail.getSex() + "  卡号：" + detail.getCardno());
        setText(R.id.tv_report_no, "报告单号：" + detail.getImageReportNo());
        setText(R.id.tv_doctor, "申请时间：" + detail.getApplytime() + "\n检查时间：" + detail.getExectime() + "  检查医生：" + detail.getExecdocname());
        setText(R.id.tv_describe, "检查所见：" + detail.getDescribe());
        setText(R.id.tv_conclusion, "诊断意见：" + detail.getConclusion());
        setText(R.id.tv_verifier, "报告时间：" + detail.getReporttime() + "  审核：" + detail.getVerifiername());
    }

    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * 从页面上移除
     */
    public void close() {
        // Does nothing when the view is not attached, so calling close twice has no further
        // effect.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
