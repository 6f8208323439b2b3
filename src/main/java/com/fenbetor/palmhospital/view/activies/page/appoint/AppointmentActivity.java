/*
 * Office-selection step. It loads offices for the current hospital and user, lists their names,
 * and on tap forwards the tapped office's JSON under "office" together with everything received
 * from the previous step. AppointPageOperator.getOffice is handed jsonData alongside the callback
 * that fills mData, and taps read jsonData by list position. When the "showProtected" extra is
 * present, AppointProtectedView comes first and loading waits for its dialogClose.
 * AppointController.goToNexStep chooses the screen that follows.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择科室，所选科室的 JSON 作为 office 传给下一步
 */
public class AppointmentActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    /**
     * Parsed offices shown by the adapter; refilled in place because the adapter keeps this same
     * list reference.
     */
    private List<AppointOffice> mData = new ArrayList<AppointOffice>();
    /**
     * Raw office JSON, read by jsonData.get(position) on tap, so its order must match mData entry
     * for entry.
     */
    private List<String> jsonData = new ArrayList<String>();
    private OfficeAdapter mAdapter;
    // 上一步页面传过来的参数
    private Map<String, String> lastPageParam = new HashMap<String, String>();

    @Override
    protected void initView() {
        HeaderViewBar headerViewBar = new HeaderViewBar(context);
        headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                onBackPressed();
            }
        });
        // The right side of the header shows the step label passed in the "stepIndex" extra.
        headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, getIntent().getStringExtra("stepIndex"), null);
        headerViewBar.setTitleTxt(AppointController.getGhyylx().equals("G") ? "挂号科室" : "预约科室");
        addHeader(headerViewBar);

        Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
        if (serializable != null) {
            lastPageParam = (Map<String, String>) serializable;
        }

        mAdapter = new OfficeAdapter(mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh map per tap copies the previous parameters, so this screen's
                // lastPageParam stays untouched. Going back and picking another office then starts
                // from the same inputs.
                Map<String, String> map = new HashMap<String, String>();
                map.putAll(lastPageParam);
                map.put("office", jsonData.get(position));
                Intent intent = new Intent();
                // HashMap is Serializable; the next step reads it back with getSerializableExtra
                // and casts it to Map.
                intent.putExtra("lastPageParam", (Serializable) map);
                AppointController.goToNexStep(context, intent);
            }
        });

        // Only the presence of the extra matters, not its value.
        if (getIntent().getStringExtra("showProtected") != null) {
            // Loading is deferred until dialogClose fires, so nothing is fetched while the dialog
            // is open.
            new AppointProtectedView(context) {
                @Override
                public void dialogClose() {
                    initData();
                }
            };
        } else {
            initData();
        }
    }

    private void initData() {
        AppointPageOperator.getOffice(context, getRequestParam(), jsonData, new CallBackInterface<List<AppointOffice>>() {
            @Override
            public void callBack(List<AppointOffice> result) {
                // Cleared and refilled rather than reassigned, since OfficeAdapter holds this
                // exact list.
                mData.clear();
                mData.addAll(result);
                mAdapter.notifyDataSetChanged();
                // The body view is switched only here, so an empty result shows the no-data view
                // and any result shows the list.
                if (mData.isEmpty()) {
                    showNOData(R.drawable.no_appoint, "暂无可预约科室");
                } else {
                    showBodyView(BodyView.CONTENT_VIEW);
                }
            }
        });
    }

    /**
     * Each previous-step entry is put after the base fields, so a same-named key replaces them. A
     * date-first flow thus sends its chosen date, and a carried flowType overrides the
     * controller's.
     */
    private JSONObject getRequestParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            jsonObject.put("userId", UserManager.getInstance().getUser().getWebUserId());
            jsonObject.put("flowType", AppointController.getFlowType());
            jsonObject.put("platform", "app");
            // 日期优先的流程带上已选日期
            for (String key : lastPageParam.keySet()) {
                jsonObject.put(key, lastPageParam.get(key));
            }
        } catch (JSONException e) {
            // On JSONException the object built so far is still returned.
            e.printStackTrace();
        }
        return jsonObject;
    }

    private class OfficeAdapter extends ListAdapter<AppointOffice> {

        OfficeAdapter(List<AppointOffice> data) {
            super(AppointmentActivity.this, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; only the office name is rebound for each position.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.appointment_listview_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.office_name_txt)).setText(getItem(position).getOutpatientOfficeName());
            return convertView;
        }
    }
}
