package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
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
            params.put("cardNo", card == null ? "" : card.getCardNo());
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(context, url, params, showDialog, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                List<Report> reports = new ArrayList<Report>();
                JSONArray array = result == null ? null : result.optJSONArray("entity");
                if (array != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        Report report = gson.fromJson(array.optJSONObject(i).toString(), Report.class);
                        report.setOriginJson(array.optJSONObject(i).toString());
                        reports.add(report);
                    }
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
        post(context, Urls.HEALTH_EXAM_REPORT_LIST_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                List<HealthExaminationReport> reports = new ArrayList<HealthExaminationReport>();
                JSONArray array = result == null ? null : result.optJSONArray("entity");
                if (array != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < array.length(); i++) {
                        reports.add(gson.fromJson(array.optJSONObject(i).toString(), HealthExaminationReport.class));
                    }
                }
                cbi.callBack(reports);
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
        post(context, Urls.HEALTH_EXAM_REPORT_DETAIL_URL, params, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                JSONObject entity = result == null ? null : result.optJSONObject("entity");
                cbi.callBack(entity == null ? null : new Gson().fromJson(entity.toString(), HealthExaminationDetail.class));
            }
        });
    }

    /**
     * 成功回调服务器数据；失败提示并回调 null；网络异常显示繁忙界面，可重试
     */
    private static void post(final BaseActivity context, String url, JSONObject params, boolean showDialog, final CallBackInterface<JSONObject> cbi) {
        HttpJsonFactory.getRequestFactory(context, url, params, false, showDialog, true,
                new HttpJsonCallBackInterface() {

                    @Override
                    public void success(JSONObject result) {
                        cbi.callBack(result);
                    }

                    @Override
                    public void failed(String msg) {
                        context.showToast(msg);
                        cbi.callBack(null);
                    }

                    @Override
                    public void error(String msg) {
                        context.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    }

                    @Override
                    public void complementRequest(boolean cachedResult) {
                    }
                }).executeRequest(false);
    }
}
