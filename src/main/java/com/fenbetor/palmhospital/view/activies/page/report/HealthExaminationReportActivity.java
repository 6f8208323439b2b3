/*
 * Lists the user's health examination reports, newest first, grouped under year headings. initView
 * picks the name to search with: the UserAuth name when one exists, otherwise the "name" extra,
 * and with neither it opens the search screen and finishes. The phone number always comes from the
 * current user. loadData fetches the list, sorts it, inserts a header item before each new year,
 * and writes the result back into mData, the list the adapter was built on.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.prescent.adapter.HealthExaminationAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 体检报告
 */
public class HealthExaminationReportActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listView;
    private HealthExaminationAdapter mAdapter;
    /**
     * The adapter holds this same list, so loadData changes it in place and then calls
     * notifyDataSetChanged instead of creating a new adapter.
     */
    private List<HealthExaminationReport> mData = new ArrayList<>();

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "体检报告", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                onBackPressed();
            }
        }, null));

        mAdapter = new HealthExaminationAdapter(context, mData);
        listView.setAdapter(mAdapter);

        UserAuth auth = UserManager.getInstance().getUserAuth();
        if (auth == null) {
            //没有auth时使用传入的姓名，没有姓名则跳转到搜索页
            String tempName = getIntent().getStringExtra("name");
            if (!CharacterUtil.isNullOrEmpty(tempName)) {
                // The name comes from the search screen, which passes it as the "name" extra.
                loadData(tempName, UserManager.getInstance().getUser().getTelMobile());
            } else {
                // Leaves this screen so the user can enter a name; loadData is not called on this
                // path.
                IntentUtil.startActivityWithFinish(context, HealthExaminationSearchActivity.class, null);
            }

        } else {
            loadData(auth.getName(), UserManager.getInstance().getUser().getTelMobile());
        }

    }

    public void loadData(String name, String tel) {
        ReportPageOperator.getHealthExamReportList(context, name, tel, new CallBackInterface<List<HealthExaminationReport>>() {
            @Override
            public void callBack(List<HealthExaminationReport> reports) {
                // Clearing first stops a second load from appending duplicates.
                mData.clear();
                mData.addAll(reports);

                //按日期降序排列
                Collections.sort(mData, new Comparator<HealthExaminationReport>() {
                    @Override
                    public int compare(HealthExaminationReport o1, HealthExaminationReport o2) {
                        // Arguments are compared in the order o2, o1, so later regDate values sort
                        // first.
                        return o2.getRegDate().compareTo(o1.getRegDate());
                    }
                });

                //按年份，加入表格
                String year = null;
                List<HealthExaminationReport> temp = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    // The first four characters of the formatted date are taken as the year and
                    // used as the group key.
                    String tempYear = DateUtil.dateNoFormat(mData.get(i).getRegDate()).substring(0, 4);
                    // year starts as null, so the first report always opens a group. For example,
                    // reports from 2021, 2021 and 2020 become [2021 header, r1, r2, 2020 header,
                    // r3].
                    if (!tempYear.equals(year)) {
                        year = tempYear;
                        // A header item has only its year set, which lets the adapter tell it
                        // apart from real reports.
                        HealthExaminationReport yearHead = new HealthExaminationReport();
                        yearHead.setYear(year);
                        temp.add(yearHead);
                        temp.add(mData.get(i));
                    } else {
                        temp.add(mData.get(i));
                    }
                }

                mData.clear();
                mData.addAll(temp);

                mAdapter.notifyDataSetChanged();

                // Headers are added only alongside reports, so the list is empty only when the
                // fetch returned no reports.
                if (mData.isEmpty()) {
                    showNOData(R.drawable.no_report ,"没有找到您的体检报告");
                } else {
                    showBodyView(BodyView.CONTENT_VIEW);
                }
            }
        });
    }

}
