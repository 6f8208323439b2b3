/*
 * Robolectric tests for three hospital information pages, each opened from a clean state without a
 * login. The news page splits its entries into a notice list and a grid, switches the list to news
 * on a tab tap, and opens an entry in a web page at the news view URL. The department page shows
 * the first department's team and clinic items, shows empty-state layouts for a department with
 * none, and opens an item's content page. The navigation page fills in its contacts and starts a
 * map view and a dialer.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.tap;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalNew;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HospitalInfoPagesTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from a clean state, and none of these pages is opened after a login.
        startClean();
    }

    @Test
    public void newsNoticeSplitsNoticesStopsAndNewsAndOpensTheNewsPage() throws Exception {
        NewsNoticeActivity page = Robolectric.buildActivity(NewsNoticeActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview);
        GridView grid = (GridView) page.findViewById(R.id.gridview);
        // Both adapters fill asynchronously, so waiting on only one of them could race the other.
        waitFor(() -> list.getAdapter().getCount() > 0 && grid.getAdapter().getCount() > 0);

        assertEquals(2, list.getAdapter().getCount());
        // Before the tab tap the list shows notices: two of them, the first with a type containing
        // 公告. The grid holds three entries.
        assertTrue(((HospitalNew) list.getAdapter().getItem(0)).getNewstype().contains("公告"));
        assertEquals(3, grid.getAdapter().getCount());

        // Tapping new_layout swaps the same list's contents to news items, so item 0 is read again
        // afterwards.
        tap(page.findViewById(R.id.new_layout));
        assertEquals("医院新闻", ((HospitalNew) list.getAdapter().getItem(0)).getNewstype());

        // performItemClick with a null view at position 0 goes through the list's item-click
        // listener, as a tap on the row would. The web intent carries the page URL.
        list.performItemClick(null, 0, 0);
        Intent web = nextStarted();
        assertEquals(WebContentActivity.class.getName(), web.getComponent().getClassName());
        // The expected URL joins Urls.SERVICE_BASE_URL with the news view path and the id of the
        // first news item.
        assertEquals(Urls.SERVICE_BASE_URL + "rest/news/view.json?id=N35010003", web.getStringExtra("url"));
    }

    @Test
    public void departmentIntroShowsTheFirstDepartmentThenTheChosenOneAndItsClinicItem() throws Exception {
        DepartmentIntroActivity page = Robolectric.buildActivity(DepartmentIntroActivity.class).setup().get();
        // The first department is shown without any tap, so the team text and the two clinic items
        // asserted next belong to it.
        waitFor(() -> page.departmentListView.getAdapter().getCount() > 0);

        assertEquals(3, page.departmentListView.getAdapter().getCount());
        assertEquals("陈建国 主任医师；李文 副主任医师；张敏 主治医师", page.teamInfoTv.getText().toString());
        assertEquals(2, page.clinicListView.getAdapter().getCount());

        // The row view is built through getView and clicked with performClick. The test therefore
        // relies on a click handler set on the row view itself rather than on the list's item
        // listener.
        page.departmentListView.getAdapter().getView(2, null, page.departmentListView).performClick();
        // The third department has no clinic items, intro or team. Once the first empty-state
        // layout shows, the other two are checked straight away.
        waitFor(() -> page.noClinicLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.noIntroLayout.getVisibility());
        assertEquals(View.VISIBLE, page.noTeamLayout.getVisibility());

        // Switching to the second department brings its clinic list back into view. A click on
        // that list's first item starts the content page.
        page.departmentListView.getAdapter().getView(1, null, page.departmentListView).performClick();
        waitFor(() -> page.clinicListView.getVisibility() == View.VISIBLE);
        page.clinicListView.getAdapter().getView(0, null, page.clinicListView).performClick();
        Intent item = nextStarted();
        // The started intent is replayed into a new ClinicItemContentActivity, whose intro text
        // loads asynchronously.
        ClinicItemContentActivity content = Robolectric.buildActivity(ClinicItemContentActivity.class, item).setup().get();
        waitFor(() -> content.introInfoTv.getText().toString().startsWith("微创治疗半月板损伤"));
    }

    @Test
    public void navigationShowsTheContactsAndNavigatesOrDials() throws Exception {
        HospitalNavigationActivity page = Robolectric.buildActivity(HospitalNavigationActivity.class).setup().get();
        // The contacts load asynchronously. The address text filling in is used as the sign that
        // they have arrived.
        waitFor(() -> page.hospitalAddrTV.getText().length() > 0);

        assertEquals("福州市中心医院", page.hospitalNameTV.getText().toString());
        assertEquals("0591-87550001", page.telTV.getText().toString());

        page.findViewById(R.id.geo_tv).performClick();
        Intent map = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent is an ACTION_VIEW whose data part is 0,0 followed by a query holding the
        // address shown on the page.
        assertEquals("0,0?q=福建省福州市鼓楼区东街134号", map.getData().getSchemeSpecificPart());

        // The main looper is idled so that any work posted by the first click runs before the
        // dialer icon is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(R.id.telephone_imageview).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the same number shown in telTV, as a tel: URI.
        assertEquals("tel:0591-87550001", dial.getData().toString());
    }
}
