/*
 * Shows a list of attendance guide entries loaded through OtherPageOperator, and opens
 * AnnounceDetailActivity with the tapped entry. The adapter and the network callback share one
 * list, mData. The adapter is bound to that list before the request is sent, so the callback only
 * refills the list and tells the adapter to redraw. The page also logs the hospital's
 * APPOINTMENT_NOTICE config value.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AttendanceGuide;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.prescent.adapter.AttendanceGuideAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.activies.page.hospital.AnnounceDetailActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AppointNeedKnowActivity extends BaseActivity {
    @AFWInjectView(id=R.id.listview)
    private ListView listview;

    /**
     * This same list instance is handed to the adapter, so it must be refilled in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<AttendanceGuide> mData = new ArrayList<AttendanceGuide>();
    private AttendanceGuideAdapter mAdapter;

    @Override
    protected void initView() {

        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context, "预约须知",R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View left) {
                        // 返回上一级
                        onBackPressed();
                    }
                }, null));

        // The adapter must exist before the request at the end of initView, because the callback
        // calls notifyDataSetChanged on it.
        mAdapter = new AttendanceGuideAdapter(context,mData);

        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, AnnounceDetailActivity.class);
                // The position indexes mData directly, which matches the visible rows because the
                // adapter is built over this same list.
                intent.putExtra("attendanceGuide",mData.get(position));
                IntentUtil.startActivity(context, intent, null);
            }
        });
        // The empty-string concatenation turns a missing config entry into the text "null" rather
        // than passing null to the logger.
        LoggorUtil.v("APPOINTMENT_NOTICE",""+HospitalManager.getInstance().getConfigMap().get("APPOINTMENT_NOTICE"));
        OtherPageOperator.getAttendanceGuide(context, new CallBackInterface<List<AttendanceGuide>>() {
            @Override
            public void callBack(List<AttendanceGuide> data) {
                // Clearing before addAll makes each callback replace the rows instead of appending
                // to them.
                mData.clear();
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


}
