/*
 * Shows the doctor schedule list and lets the user narrow it to one doctor or one department.
 * initView loads every schedule into allData and then calls filter with ALL. filter copies the
 * matching rows into mData, which the adapter displays. showSearchDialog builds its choices from
 * allData, so the choices are only filled once loading has finished. The chosen choice goes back
 * through filter, which also switches between the list and the empty-data view.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.prescent.adapter.DoctorScheduleAdapter;
import com.fenbetor.palmhospital.prescent.custom.DoctorScheduleSearchDialog;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生排班，可按医生姓名或科室筛选
 */
public class DoctorScheduleActivity extends BaseActivity {

    /**
     * Sentinel key meaning no filter; it is the first dialog choice and the key used right after
     * loading.
     */
    private static final String ALL = "全部";

    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    /**
     * Full result of the last load; filter only reads it and never changes it.
     */
    private List<DoctorSchedule> allData = new ArrayList<DoctorSchedule>();
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<DoctorSchedule> mData = new ArrayList<DoctorSchedule>();
    private DoctorScheduleAdapter mAdapter;

    @Override
    protected void initView() {
        HeaderViewBar headerViewBar = new HeaderViewBar(context);
        headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                onBackPressed();
            }
        });
        headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, "筛选", new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                showSearchDialog();
            }
        });
        // Falls back to a default title when receiveTitle is null.
        headerViewBar.setTitleTxt(receiveTitle == null ? "医生排班" : receiveTitle);
        addHeader(headerViewBar);

        // The adapter is created before the request starts, so the callback's filter call always
        // has mAdapter to notify.
        mAdapter = new DoctorScheduleAdapter(context, mData);
        listview.setAdapter(mAdapter);
        AppointPageOperator.getDoctorSchedule(context, new CallBackInterface<List<DoctorSchedule>>() {
            @Override
            public void callBack(List<DoctorSchedule> result) {
                // Clearing before addAll replaces rather than appends if the callback runs more
                // than once.
                allData.clear();
                allData.addAll(result);
                filter(ALL);
            }
        });
    }

    /**
     * Builds the filter choices and opens the dialog on them.
     */
    private void showSearchDialog() {
        List<String> keys = new ArrayList<String>();
        keys.add(ALL);
        // Collects doctor names and department names into one deduplicated list in first-seen
        // order, with nulls skipped. For example, Dr A in Office X and Dr B in Office X give [ALL,
        // A, X, B].
        for (DoctorSchedule schedule : allData) {
            for (String key : new String[]{schedule.getDoctorName(), schedule.getOutCallOfficeName()}) {
                if (key != null && !keys.contains(key)) {
                    keys.add(key);
                }
            }
        }
        new DoctorScheduleSearchDialog(context, "筛选排班", "医生姓名/科室/拼音首字母", "医生或科室", keys) {
            @Override
            public void itemClick(String content) {
                // The picked text goes straight into filter, so the dialog choices must match the
                // fields filter compares.
                filter(content);
            }
        };
    }

    /**
     * Keeps the rows whose doctor name or department name exactly equals key, or every row when
     * key is ALL.
     */
    private void filter(String key) {
        mData.clear();
        for (DoctorSchedule schedule : allData) {
            // The key is matched with exact equals, not a substring or prefix check; a key that
            // matches nothing leaves mData empty.
            if (ALL.equals(key) || key.equals(schedule.getDoctorName()) || key.equals(schedule.getOutCallOfficeName())) {
                mData.add(schedule);
            }
        }
        // The adapter must be notified after mData is refilled in place, or the list would show
        // stale rows.
        mAdapter.notifyDataSetChanged();
        if (mData.isEmpty()) {
            showNOData(R.drawable.no_appoint, "暂无医生排班");
        } else {
            showBodyView(BodyView.CONTENT_VIEW);
        }
    }
}
