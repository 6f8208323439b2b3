/*
 * Shows one health examination report, chosen by the "reportNo" intent extra, as a set of pages:
 * suggestion text, summary text, abnormal items, and one page per examined office. Each onResume
 * fetches the report through ReportPageOperator and rebuilds officeList as three fixed entries
 * followed by one entry per detail item, so a selector position n of 3 or more maps to
 * getDetail().get(n - 3). Tapping the header icon or label opens ChoiceHealthExaminationOfficeView
 * over officeList. Picking an entry renames the header label and calls switchData, which hides
 * both layouts and then shows either the text layout style1 or the list layout style2, or the
 * no-data view.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;
import com.fenbetor.palmhospital.prescent.adapter.ExamineReportContent1Adapter;
import com.fenbetor.palmhospital.prescent.adapter.ExamineReportContentAdapter;
import com.fenbetor.palmhospital.prescent.adapter.ExamineReportExceptionItemAdapter;
import com.fenbetor.palmhospital.prescent.custom.ChoiceHealthExaminationOfficeView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 体检报告详情（体检检查检验报告详情）
 */
public class HealthExaminationDetailActivity extends BaseActivity {
    /**
     * The list is shared by the abnormal-items page and the office pages; switchData replaces its
     * adapter and footer on every switch.
     */
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    /**
     * Holds the latest fetch result, even when it is null; switchData shows the no-data view for
     * every index while it is null.
     */
    private HealthExaminationDetail healthExaminationDetail;
    /**
     * Read once in initView and sent with every fetch in onResume.
     */
    private String reportNo;

    /**
     * A new selector is built on each tap and only the most recent one is kept here.
     */
    private ChoiceHealthExaminationOfficeView officeView;

    @AFWInjectView(id = R.id.tv_content)
    private TextView tvContent = null;
    /**
     * style1 is the plain-text layout used for index 0 and index 1.
     */
    @AFWInjectView(id = R.id.style1)
    private RelativeLayout style1 = null;
    /**
     * style2 is the list layout used for index 2 and every office page.
     */
    @AFWInjectView(id = R.id.style2)
    private LinearLayout style2 = null;
    /**
     * The section-summary row is hidden on the abnormal-items page and shown on office pages.
     */
    @AFWInjectView(id = R.id.xiaojie_layout)
    private RelativeLayout xiaoJieLayout = null;
    @AFWInjectView(id = R.id.tv_xiaojie)
    private TextView xiaoJieTxt = null;

    /**
     * Each entry maps "selected" to a Boolean and "office" to its label; list positions are the
     * indexes that switchData understands. The same list object is passed to each selector.
     */
    private List<Map<String, Object>> officeList = new ArrayList<>();
    /**
     * At most one footer is attached; every path that sets a new adapter removes it first, so
     * footers never pile up across switches.
     */
    private View footView = null;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context));

        // No fetch happens here; onResume uses this value.
        reportNo = getIntent().getStringExtra("reportNo");

        //点击展开科室
        CallBackInterface officeCallBack = new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                // Ignores rapid repeat taps so one tap opens a single selector.
                if (TouchFastUtil.isFastDoubleClick()) return;

                officeView = new ChoiceHealthExaminationOfficeView(context, officeList) {
                    @Override
                    public void itemClick(int position) {
                        ((HeaderViewBar) getHeader()).setLeftTxt(1, officeList.get(position).get("office") + "");
                        switchData(position);
                    }
                };
            }
        };

        ((HeaderViewBar) getHeader()).addLeftView(HeaderViewBar.ViewType.image, R.drawable.spread, "", officeCallBack);
        ((HeaderViewBar) getHeader()).addLeftView(HeaderViewBar.ViewType.txt, 0, "综合建议", officeCallBack);

        //点击返回
        ((HeaderViewBar) getHeader()).addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen reloads the report and returns to
        // the first page.
        ReportPageOperator.getHealthExamReportDetail(context, reportNo, new CallBackInterface<HealthExaminationDetail>() {
            @Override
            public void callBack(HealthExaminationDetail result) {
                healthExaminationDetail = result;
                if (healthExaminationDetail != null) {

                    // Clearing first stops repeated resumes from appending a second copy of every
                    // entry.
                    officeList.clear();
                    {
                        //综合建议
                        officeList.add(new HashMap());
                        // Only the first fixed entry starts as selected, which matches the first
                        // page shown by switchData(0) below.
                        officeList.get(0).put("selected", true);
                        officeList.get(0).put("office", "综合建议");
                    }
                    {
                        //综述
                        officeList.add(new HashMap());
                        officeList.get(1).put("selected", false);
                        officeList.get(1).put("office", "综述");
                    }
                    {
                        //异常项
                        officeList.add(new HashMap());
                        officeList.get(2).put("selected", false);
                        officeList.get(2).put("office", "异常项");
                    }

                    //检查项
                    List<HealthExaminationDetail.HealthExaminationItem> details = healthExaminationDetail.getDetail() != null
                            ? healthExaminationDetail.getDetail() : new ArrayList<HealthExaminationDetail.HealthExaminationItem>();
                    // Details with a null office name still get an entry labelled "null", which
                    // keeps positions aligned with getDetail() indexes; a null list adds none.
                    for (HealthExaminationDetail.HealthExaminationItem detail : details) {
                        // Each new map is appended, so size() - 1 is always the entry just added.
                        officeList.add(new HashMap());
                        officeList.get(officeList.size() - 1).put("selected", false);
                        officeList.get(officeList.size() - 1).put("office", "" + detail.getOfficeName());
                    }

                }
                // Called even for a null result so the no-data view appears instead of stale
                // content; the header names the first choice again.
                ((HeaderViewBar) getHeader()).setLeftTxt(1, "综合建议");
                switchData(0);
            }
        });
    }

    //根据选择数据，切换显示某一数据项的数据
    public void switchData(int index) {
        // A failed or empty fetch leaves this null; every index then ends on the no-data view.
        if (healthExaminationDetail == null) {
            showNOData(R.drawable.no_test_report, "无此项数据");
            return;
        }

        // Both layouts are hidden first so the previous page cannot stay visible; each branch then
        // shows only the layout it needs.
        style2.setVisibility(View.GONE);
        style1.setVisibility(View.GONE);

        // The index sets the page. For example, 0 gives the suggestion, 1 the summary, 2 the
        // abnormal items, and 5 the office detail at getDetail().get(2).
        if (index == 0) {
            //综合建议
            String str = healthExaminationDetail.getSuggest();
            initText(str);
        } else if (index == 1) {
            //综述
            String str = healthExaminationDetail.getSummarize();
            initText(str);
        } else if (index == 2) {
            //异常项
            //默认隐藏小节
            xiaoJieLayout.setVisibility(View.GONE);
            style2.setVisibility(View.VISIBLE);
            // A null or empty abnormal list leaves style2 visible but switches the body to the
            // no-data view.
            if (healthExaminationDetail.getException() != null && !healthExaminationDetail.getException().isEmpty()) {
                // Drops a footer left behind by an office page, because abnormal items have no
                // examiner row.
                if (footView != null) {
                    listview.removeFooterView(footView);
                }
                ExamineReportExceptionItemAdapter adapter = new ExamineReportExceptionItemAdapter(context, healthExaminationDetail.getException());
                listview.setAdapter(adapter);
                showBodyView(BodyView.CONTENT_VIEW);
            } else {
                showNOData(R.drawable.no_test_report, "无此项数据");
            }
        } else {
            // Guards the get(index - 3) below; with no details, every index from 3 up shows no
            // data.
            if (healthExaminationDetail.getDetail() == null || healthExaminationDetail.getDetail().isEmpty()) {
                showNOData(R.drawable.no_test_report, "无此项数据");
                return;
            }
            showBodyView(BodyView.CONTENT_VIEW);

            xiaoJieLayout.setVisibility(View.VISIBLE);
            style2.setVisibility(View.VISIBLE);

            //检查项
            HealthExaminationDetail.HealthExaminationItem detail = healthExaminationDetail.getDetail().get(index - 3);
            // The summary text is hidden when it is null or empty; otherwise its colour depends on
            // whether it contains 未见.
            if (!CharacterUtil.isNullOrEmpty(detail.getSumup())) {
                xiaoJieTxt.setVisibility(View.VISIBLE);
                xiaoJieTxt.setText("" + detail.getSumup());
                if (detail.getSumup().contains("未见")) {
                    //未见，灰色
                    xiaoJieTxt.setTextColor(Color.parseColor("#959595"));
                } else {
                    //不是未见，蓝色
                    xiaoJieTxt.setTextColor(Color.parseColor("#02a0e7"));
                }
            } else {
                xiaoJieTxt.setVisibility(View.GONE);
            }

            //部分检查方式没有底部检查人、审核人
            if ("1".equals(detail.getExamType())) { //查项目（缺少检查人，审核人）
                // Only the footer is removed here and none is added, so type "1" pages show no
                // examiner or date.
                if (footView != null) {
                    listview.removeFooterView(footView);
                }
                ExamineReportContentAdapter adapter = new ExamineReportContentAdapter(context, detail.getContents());
                listview.setAdapter(adapter);
            } else { //其他项目 （有检查人，审核人）
                if (footView != null) {
                    listview.removeFooterView(footView);
                }
                // A fresh footer is inflated each time so its text never carries over from the
                // previously shown office.
                footView = LayoutInflater.from(context).inflate(R.layout.examine_report_exception_footer, null);
                listview.addFooterView(footView);
                RelativeLayout user = (RelativeLayout) footView.findViewById(R.id.rlyt_jiancha_d);
                TextView nameTv = (TextView) footView.findViewById(R.id.tv_jiancha_d);
                TextView dateTv = (TextView) footView.findViewById(R.id.tv_date_jiancha_d);
                //显示医生
                if (!CharacterUtil.isNullOrEmpty(detail.getDoctorName())) {
                    user.setVisibility(View.VISIBLE);
                    nameTv.setText("检查:  " + detail.getDoctorName());
                }
                //显示审核日期
                if (!CharacterUtil.isNullOrEmpty(detail.getApprovalDate())) {
                    user.setVisibility(View.VISIBLE);
                    dateTv.setText("" + detail.getApprovalDate());
                }

                // The adapter is set after addFooterView, so the footer shows below this office's
                // contents.
                ExamineReportContent1Adapter adapter = new ExamineReportContent1Adapter(context, detail.getContents());
                listview.setAdapter(adapter);
            }

        }
    }

    /***
     * 显示文本内容，内容为空时显示无数据
     */
    public void initText(String content) {
        // Null and "" both lead to the no-data view; style1 then stays hidden because switchData
        // hid it.
        if (content != null && content.length() > 0) {
            tvContent.setText(content);
            style1.setVisibility(View.VISIBLE);
            showBodyView(BodyView.CONTENT_VIEW);
        } else {
            showNOData(R.drawable.no_test_report, "无此项数据");
        }
    }
}
