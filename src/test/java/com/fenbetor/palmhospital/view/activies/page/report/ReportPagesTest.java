/*
 * Drives the lab and imaging report list, the report detail page, the report query form and the
 * health examination search, list and detail pages under Robolectric, each test starting from a
 * cleaned state with an account logged in by setUp. reportList builds the list intents, which
 * supply the month range the list loads, and tests wait for the asynchronous load with waitFor
 * before reading adapters. A row tap or confirm button is read back through nextStarted, and the
 * returned intent builds the next activity, so each page runs with the exact extras its
 * predecessor produced.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.click;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.shows;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.type;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReportPagesTest {

    @Before
    public void setUp() throws Exception {
        // startClean runs first so the login and every page below see no state left by an earlier
        // test; login's boolean result is asserted so a failed login stops the test here instead
        // of surfacing later as an empty list.
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
    }

    @Test
    public void labReportsAreGroupedByDayAndOneOpensAndSwitchesWithinItsDay() throws Exception {
        // reportList("test", 2) asks for three months, from two months ago through the current
        // one; the adapter then holds one row per day that has reports, not one row per report.
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, reportList("test", 2)).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() > 0);

        assertEquals(2, listView.getAdapter().getCount());
        // getView is called with a null convertView so the adapter inflates a fresh row; a day row
        // holds its reports as children of report_layout, two of them on the first day.
        LinearLayout day = (LinearLayout) listView.getAdapter().getView(0, null, listView).findViewById(R.id.report_layout);
        assertEquals(2, day.getChildCount());
        assertEquals("尿常规", ((TextView) ((ViewGroup) listView.getAdapter().getView(1, null, listView)
                .findViewById(R.id.report_layout)).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // The second report of the first day is tapped, so the started intent carries its index
        // within that day as the string "1", not a position across the whole list.
        tap(day.getChildAt(1));
        Intent show = nextStarted();
        assertEquals("1", show.getStringExtra("position"));
        ReportShowActivity page = Robolectric.buildActivity(ReportShowActivity.class, show).setup().get();
        assertEquals("血常规", text(page, R.id.tv_project_name));
        ListView items = (ListView) page.findViewById(R.id.listview);
        assertEquals(4, items.getAdapter().getCount());
        // The result text joins value, unit and a direction arrow into one string.
        assertEquals("11.2 10^9/L ↑", ((TextView) items.getAdapter().getView(0, null, items).findViewById(R.id.tv_result)).getText().toString());

        // The header's third child holds the control that opens a popup of reports from the same
        // day; picking its first entry swaps the shown report in place, so this same page now
        // names another project.
        ViewGroup header = (ViewGroup) ((ViewGroup) page.getRootView().findViewById(R.id.head_layout)).getChildAt(0);
        ((ViewGroup) header.getChildAt(2)).getChildAt(0).performClick();
        // The popup is not part of the activity's view tree, so it is reached through
        // Robolectric's record of the latest popup window.
        ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        more.performItemClick(null, 0, 0);
        assertEquals("肝功能", text(page, R.id.tv_project_name));
    }

    @Test
    public void imagingReportOpensWithItsFindings() throws Exception {
        // Imaging reports use type "medical", for which reportList also sets the matching list
        // title.
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, reportList("medical", 1)).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() > 0);

        tap(((ViewGroup) listView.getAdapter().getView(0, null, listView).findViewById(R.id.report_layout)).getChildAt(0));
        ReportShowActivity page = Robolectric.buildActivity(ReportShowActivity.class, nextStarted()).setup().get();
        assertEquals("胸部正位片", text(page, R.id.tv_project_name));
        // The imaging detail is checked on its conclusion text rather than on a list of result
        // items.
        assertEquals("诊断意见：心肺膈未见明显异常。", text(page, R.id.tv_conclusion));
    }

    @Test
    public void aRangeWithoutReportsShowsTheNoDataView() throws Exception {
        Intent intent = reportList("medical", 0);
        // The month list from reportList is replaced by a single month in 2020, so the requested
        // range holds no reports.
        DateGrid old = new DateGrid();
        old.setYear("2020");
        old.setMonth("03");
        ArrayList<DateGrid> months = new ArrayList<>();
        months.add(old);
        intent.putExtra("monthData", months);
        ReportListActivity list = Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();
        // The wait is on the no-data text because an empty adapter looks the same before and after
        // loading and cannot signal that the load finished.
        waitFor(() -> shows(list.getRootView(), "暂无检查报告"));
        assertEquals(0, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void queryReportOpensTheReportPageWithTheChosenDatesAndCard() throws Exception {
        QueryReportActivity page = Robolectric.buildActivity(QueryReportActivity.class).setup().get();
        // The start date is three months before today and the end is today; both are set through
        // the page's own date picker dialogs.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MONTH, -3);
        pickDate(page, R.id.rl_start, start);
        pickDate(page, R.id.rl_end, Calendar.getInstance());
        type(page, R.id.et_num, "6100350100000123");
        click(page, R.id.btn_confirm);

        Intent web = nextStarted();
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL carries the number typed into et_num, then both dates as yyyy-MM-dd,
        // built with the same DateUtil formatter.
        assertEquals("http://203.0.113.10:8077/batchPrint1.aspx?PatientNo=6100350100000123&startDate="
                + DateUtil.getDateByFormat(start.getTime(), "yyyy-MM-dd") + "&endDate="
                + DateUtil.getDateByFormat(Calendar.getInstance().getTime(), "yyyy-MM-dd"), web.getStringExtra("url"));
        assertEquals("检验报告单", web.getStringExtra("title"));
    }

    @Test
    public void queryReportWithoutDatesSendsThemEmpty() throws Exception {
        QueryReportActivity page = Robolectric.buildActivity(QueryReportActivity.class).setup().get();
        type(page, R.id.et_num, "6100350100000123");
        click(page, R.id.btn_confirm);
        // With no date picked, startDate and endDate are still present but empty, and the card
        // number is still sent.
        assertEquals("http://203.0.113.10:8077/batchPrint1.aspx?PatientNo=6100350100000123&startDate=&endDate=",
                nextStarted().getStringExtra("url"));
    }

    @Test
    public void healthExaminationsAreListedByYearAndADetailShowsEachItem() throws Exception {
        // The search form takes only a name here; its query button starts the report list, whose
        // intent is passed on unchanged.
        HealthExaminationSearchActivity search = Robolectric.buildActivity(HealthExaminationSearchActivity.class).setup().get();
        type(search, R.id.et_name, "张三");
        click(search, R.id.btn_query);
        HealthExaminationReportActivity list = Robolectric.buildActivity(HealthExaminationReportActivity.class, nextStarted()).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(() -> listView.getAdapter().getCount() > 1);

        // Six rows come back, with row 0 belonging to 2024 and row 3 to 2023, so the newest year
        // comes first.
        assertEquals(6, listView.getAdapter().getCount());
        assertEquals("2024", ((HealthExaminationReport) listView.getAdapter().getItem(0)).getYear());
        assertEquals("2023", ((HealthExaminationReport) listView.getAdapter().getItem(3)).getYear());
        // a row keeps its side when the list scrolls back over its year header
        int side = listView.getAdapter().getItemViewType(1);
        // Asking for row 0's type between two calls on row 1 catches an adapter that derives a
        // row's type from the row requested just before it.
        listView.getAdapter().getItemViewType(0);
        assertEquals(side, listView.getAdapter().getItemViewType(1));
        // The click listener sits on row 2's rlyt_main, not on the row itself, and opens the
        // detail of that examination.
        listView.getAdapter().getView(2, null, listView).findViewById(R.id.rlyt_main).performClick();

        HealthExaminationDetailActivity detail = Robolectric.buildActivity(HealthExaminationDetailActivity.class, nextStarted()).setup().get();
        waitFor(() -> text(detail, R.id.tv_content).startsWith("1. 总胆红素轻度升高"));
        ListView items = (ListView) detail.findViewById(R.id.listview);
        // Menu entry 3 adds one footer to the item list and fills tv_xiaojie; entry 4 then removes
        // that footer and shows two items, so switching entries must both add and remove footers.
        choose(detail, 3);
        assertEquals(1, items.getFooterViewsCount());
        assertEquals("血压偏高", text(detail, R.id.tv_xiaojie));
        choose(detail, 4);
        assertEquals(0, items.getFooterViewsCount());
        assertEquals(2, items.getAdapter().getCount());
    }

    @Test
    public void aMissingSummaryShowsNoData() throws Exception {
        // This detail opens straight from a report number, without the search and list pages; menu
        // entry 1 has no data for this report.
        Intent intent = new Intent().putExtra("reportNo", "TJ2023040503");
        HealthExaminationDetailActivity detail = Robolectric.buildActivity(HealthExaminationDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_content).startsWith("各项检查未见明显异常"));
        choose(detail, 1);
        assertTrue(shows(detail.getRootView(), "无此项数据"));
    }

    @Test
    public void aReportWithoutCheckItemsOpensOnItsSuggestion() throws Exception {
        // A second login as another account replaces the one from setUp; this account's report has
        // no check items, yet tv_content must still be filled.
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13500135000", "abc12345"));
        Intent intent = new Intent().putExtra("reportNo", "TJ2024030105");
        HealthExaminationDetailActivity detail = Robolectric.buildActivity(HealthExaminationDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail, R.id.tv_content).equals("各项检查未见明显异常。"));
    }

    /**
     * Builds a list intent with monthsBack + 1 DateGrid entries, oldest first, each holding the
     * four-digit year and two-digit month of today shifted back i months; e.g. monthsBack 1 in
     * March gives February then March. The title is chosen by type: "medical" gets the imaging
     * title and any other type the lab title.
     */
    private static Intent reportList(String type, int monthsBack) {
        ArrayList<DateGrid> months = new ArrayList<>();
        for (int i = monthsBack; i >= 0; i--) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, -i);
            DateGrid month = new DateGrid();
            month.setYear(DateUtil.getDateByFormat(c.getTime(), "yyyy"));
            month.setMonth(DateUtil.getDateByFormat(c.getTime(), "MM"));
            months.add(month);
        }
        return new Intent().putExtra("type", type).putExtra("monthData", months)
                .putExtra("receiveTitle", "medical".equals(type) ? "检查报告" : "检验报告");
    }

    private static void tap(View view) {
        // Sends a down and then an up event at (0,0) through dispatchTouchEvent, so the row reacts
        // through its touch handling rather than through performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Picks an entry of the detail's menu (opened from the header's arrow). */
    private static void choose(BaseActivity detail, int index) {
        // Runs a second of main-looper work first, so tasks posted or delayed by the page's
        // loading have finished before the header is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The header's second child holds the arrow as its third child; the entry is then picked
        // by position in the popup's list.
        ViewGroup header = (ViewGroup) ((ViewGroup) detail.getRootView().findViewById(R.id.head_layout)).getChildAt(0);
        ((ViewGroup) header.getChildAt(1)).getChildAt(2).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview)).performItemClick(null, index, 0);
    }

    private static void pickDate(Activity page, int id, Calendar date) throws Exception {
        // Clicks the row that opens the date dialog, sets the given date and confirms with the
        // positive button; Calendar.MONTH is zero-based like DatePicker's month, so it passes
        // unchanged.
        click(page, id);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getDatePicker().updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
