/*
 * Builds a lab report view from a Report. The header labels come from fields of the report's
 * stored original JSON, and the result rows come from its items array through
 * ExamineReportContentAdapter. The caller adds getRootView to its own layout and later calls close
 * to detach it.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail.HealthExaminationContent;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.adapter.ExamineReportContentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 检验报告单：病人、标本、送检医生、报告时间、审核人，以及各项结果（取自报告的原始 json）
 */
public class ReportTestView {

    private View rootView;

    public ReportTestView(Activity activity, Report report) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.report_test_view, null);
        // Starts as an empty object, so if the stored JSON fails to parse, every optString below
        // returns an empty string and each label shows only its prefix.
        JSONObject json = new JSONObject();
        try {
            json = new JSONObject(report.getOriginJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setText(R.id.tv_project_name, "" + report.getProjectName());
        setText(R.id.tv_patient, json.optString("patname") + "  " + json.optString("sex"));
        setText(R.id.tv_specimen, "标本：" + json.optString("specimen"));
        setText(R.id.tv_doctor, "送检医生：" + json.optString("execdocname"));
        setText(R.id.tv_report_time, "报告时间：" + json.optString("reporttime"));
        setText(R.id.tv_verifier, "审核：" + json.optString("verifiername"));

        List<HealthExaminationContent> items = new ArrayList<HealthExaminationContent>();
        JSONArray array = json.optJSONArray("items");
        // Without an items array the list stays empty and the adapter shows zero rows.
        if (array != null) {
            items = new Gson().fromJson(array.toString(), new TypeToken<List<HealthExaminationContent>>() {}.getType());
        }
        ((ListView) rootView.findViewById(R.id.listview)).setAdapter(new ExamineReportContentAdapter(activity, items));
    }

    /**
     * Every id passed here must name a TextView in report_test_view, or the cast fails.
     */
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
        // Detaching only while attached means calling close more than once does nothing further.
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
