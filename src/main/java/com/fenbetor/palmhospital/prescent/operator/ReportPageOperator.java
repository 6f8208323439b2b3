/*
 * Queries lab test, imaging and physical-examination reports for the current hospital. The test
 * and imaging lists share getReportList, which sends the default card's number and a date range
 * and keeps each report's raw JSON on its bean. The exam list is looked up by name and phone, and
 * the exam detail by report number. All four post through AppointPageOperator.post and parse with
 * AppointPageOperator.parseList or Gson, so callers get beans instead of JSON.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检验报告、检查（影像）报告、体检报告
 */
public class ReportPageOperator {

    private ReportPageOperator() {

    }

    /**
     * 默认卡在 startDate 至 endDate（yyyyMMdd）之间的检验报告；失败时为空列表
     */
    public static void getTestReportList(BaseActivity context, String startDate, String endDate, boolean showDialog, CallBackInterface<List<Report>> cbi) {
        // Differs from getMedicalImageList only in the URL it passes to getReportList.
        getReportList(context, Urls.TEST_REPORT_LIST_URL, startDate, endDate, showDialog, cbi);
    }

    /**
     * 默认卡在 startDate 至 endDate（yyyyMMdd）之间的检查（影像）报告；失败时为空列表
     */
    public static void getMedicalImageList(BaseActivity context, String startDate, String endDate, boolean showDialog, CallBackInterface<List<Report>> cbi) {
        getReportList(context, Urls.MEDICAL_IMAGE_LIST_URL, startDate, endDate, showDialog, cbi);
    }

    private static void getReportList(BaseActivity context, String url, String startDate, String endDate, boolean showDialog, final CallBackInterface<List<Report>> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            // Without a default card an empty cardNo is still sent, rather than the key being left
            // out.
            params.put("cardNo", card == null ? "" : card.getCardNo());
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // showDialog is forwarded as the caller chose it, while the exam report requests always
        // pass true.
        AppointPageOperator.post(context, url, params, showDialog, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A fresh list for each response, filled by parseList, so its indexes line up with
                // this response's reports only.
                List<String> jsonData = new ArrayList<String>();
                List<Report> reports = AppointPageOperator.parseList(result, jsonData, Report.class);
                // Relies on parseList adding one JSON string to jsonData for each parsed report,
                // in the same order: report i gets entry i, and a shorter jsonData would throw
                // IndexOutOfBoundsException.
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setOriginJson(jsonData.get(i));
                }
                cbi.callBack(reports);
            }
        });
    }

    /**
     * 按姓名和手机号查体检报告；失败时为空列表
     */
    public static void getHealthExamReportList(BaseActivity context, String name, String tel, final CallBackInterface<List<HealthExaminationReport>> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            params.put("name", name);
            params.put("tel", tel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppointPageOperator.post(context, Urls.HEALTH_EXAM_REPORT_LIST_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A throwaway list is passed for the raw JSON, because exam reports keep no origin
                // text.
                cbi.callBack(AppointPageOperator.parseList(result, new ArrayList<String>(), HealthExaminationReport.class));
            }
        });
    }

    /**
     * 体检报告详情；失败或报告未出时为 null
     */
    public static void getHealthExamReportDetail(BaseActivity context, String reportNo, final CallBackInterface<HealthExaminationDetail> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            params.put("reportNo", reportNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppointPageOperator.post(context, Urls.HEALTH_EXAM_REPORT_DETAIL_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A null result and a response without an entity object both reach the caller as
                // null.
                JSONObject entity = result == null ? null : result.optJSONObject("entity");
                cbi.callBack(entity == null ? null : new Gson().fromJson(entity.toString(), HealthExaminationDetail.class));
            }
        });
    }
}
