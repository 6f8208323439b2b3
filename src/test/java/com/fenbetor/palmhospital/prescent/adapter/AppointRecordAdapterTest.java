package com.fenbetor.palmhospital.prescent.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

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
        View row = adapter.getView(0, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.tv_charge).getVisibility());

        adapter.getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_charge).getVisibility());
    }
}
