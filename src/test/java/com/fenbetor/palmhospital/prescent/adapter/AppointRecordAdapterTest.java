/*
 * Robolectric tests that bind appointment records into AppointRecordAdapter rows and check which
 * action views each row shows. The row rules depend on the current hospital and its config map, so
 * each test first sets them on the shared HospitalManager singleton. Records are built from JSON
 * with Gson. Rows are reused by passing an earlier view back into getView, which checks that
 * visibility is set for each record and not carried over from the last one.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppointRecordAdapterTest {

    /** At 350601 a registered record offers 立即取号, a booked one does not, also in a reused row. */
    @Test
    public void aRegisteredRecordOffersToTakeItsNumber() {
        Hospital hospital = new Hospital();
        hospital.setHospitalId("350601");
        HospitalManager.getInstance().setCurrentHospital(hospital);
        Gson gson = new Gson();
        AppointRecordAdapter adapter = new AppointRecordAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{appointmentState:'1',appointmentDate:'20261212',payOrNo:'1'}", AppointRecord.class),
                gson.fromJson("{appointmentState:'0',appointmentDate:'20261212'}", AppointRecord.class)));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // A null convertView makes the adapter inflate a fresh row for the record with state 1 and
        // payOrNo 1, which must leave tv_charge hidden.
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_charge).getVisibility());

        // The same row is passed back as convertView, so binding the state-0 record must turn
        // tv_charge visible again instead of keeping GONE.
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_charge).getVisibility());
    }

    /** The cancel area follows the bound record in a reused row, and never shows where the hospital does not support cancelling. */
    @Test
    public void theCancelAreaFollowsTheRecordAndTheHospitalConfig() {
        Hospital hospital = new Hospital();
        hospital.setHospitalId("350100");
        HospitalManager.getInstance().setCurrentHospital(hospital);
        // An empty config map has no cancel-support entry, and the checks below show that this
        // does not by itself hide the cancel area.
        HospitalManager.getInstance().setConfigMap(new HashMap<String, Object>());
        Gson gson = new Gson();
        AppointRecordAdapter adapter = new AppointRecordAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
                gson.fromJson("{appointmentState:'1',appointmentDate:'20261212',payOrNo:'1'}", AppointRecord.class),
                gson.fromJson("{appointmentState:'1',appointmentDate:'20261212'}", AppointRecord.class),
                gson.fromJson("{appointmentState:'1',appointmentDate:'20261212',payOrNo:'0'}", AppointRecord.class)));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // The record with payOrNo 1 hides the cancel area.
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.ll_cancel).getVisibility());
        // Record 1 has no payOrNo, so reusing the row must show ll_cancel again.
        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_cancel).getVisibility());

        // With cancel support set to NO, ll_cancel must stay hidden for record 2, which is bound
        // into a new row.
        HospitalManager.getInstance().getConfigMap().put(BusinessConfigCode.SUPPORT_APPOINTMENT_CANCEL, YesOrNo.NO);
        assertEquals(View.GONE, adapter.getView(2, null, list).findViewById(R.id.ll_cancel).getVisibility());
        // The config map lives in a singleton, so it is emptied again to keep this setting out of
        // later tests.
        HospitalManager.getInstance().setConfigMap(new HashMap<String, Object>());
    }
}
