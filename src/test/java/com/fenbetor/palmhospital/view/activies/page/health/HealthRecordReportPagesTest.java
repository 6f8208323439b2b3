/*
 * Checks the health record report pages without a login. An exam row from JmjkdaMzExamAdapter,
 * touched, starts the exam report page, which the test builds from that intent. A lab check object
 * built from JSON is handed straight to the check page as the "health" extra. Each test asserts
 * how the fields are shown: trimmed names, dates cut or given dashes, and result joined with its
 * unit.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzExamReport;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaMzExamAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordReportPagesTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a clean state, which the exam report page relies on for the
        // hospital name it shows.
        startClean();
    }

    @Test
    public void anExamRowOpensItsReport() throws Exception {
        // A plain Activity is enough to host the adapter and give it a context.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Health> exams = new ArrayList<>();
        // The exam name keeps its spaces on both sides: the row shows it raw, and the report page
        // shows it trimmed.
        exams.add(new Gson().fromJson("{\"examName\":\" 头颅CT \",\"participantTime\":\"2024-03-05 10:20:00\","
                + "\"patientCondition\":\"未见异常\",\"description\":\"脑实质密度均匀\"}", HealthMzExamReport.class));
        View row = new JmjkdaMzExamAdapter(host, exams).getView(0, null, new FrameLayout(host));
        assertEquals(" 头颅CT ", ((TextView) row.findViewById(R.id.label_txt)).getText().toString());
        // A raw down and up pair, not performClick, opens the report; the intent it starts is read
        // with nextStarted.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        HealthExamReportActivity page = Robolectric.buildActivity(HealthExamReportActivity.class, nextStarted()).setup().get();
        assertEquals("头颅CT", text(page, R.id.project_name));
        // The date is the first ten characters of participantTime; the time of day is dropped.
        assertEquals("2024-03-05", text(page, R.id.date));
        assertEquals("未见异常", text(page, R.id.conclusionTV));
        assertEquals("福州市中心医院", text(page, R.id.hospital_name));
    }

    @Test
    public void aLabReportShowsItsResults() {
        // Here participantTime is the compact eight-digit form, and the page shows it with dashes
        // after the year and the month.
        HealthMzCheck check = new Gson().fromJson("{\"className\":\"血常规\",\"participantTime\":\"20240305\","
                + "\"mzCheckSubItems\":[{\"itemName\":\"白细胞计数\",\"result\":\"6.1\",\"unit\":\"10^9/L\",\"reference\":\"3.5-9.5\"},"
                + "{\"itemName\":\"血红蛋白\",\"result\":\"140\",\"unit\":\"g/L\",\"reference\":\"130-175\"}]}", HealthMzCheck.class);
        HealthCheckActivity page = Robolectric.buildActivity(HealthCheckActivity.class,
                new Intent().putExtra("health", check)).setup().get();
        assertEquals("血常规", text(page, R.id.project_name));
        assertEquals("2024-03-05", text(page, R.id.date));
        ListView list = (ListView) page.findViewById(R.id.report_detail_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 joins the result and the unit with one space, so "140" and "g/L" become "140 g/L".
        assertEquals("140 g/L", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_result)).getText().toString());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
