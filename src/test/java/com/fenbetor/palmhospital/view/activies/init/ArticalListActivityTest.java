/*
 * Tests the article list page against the hospital server. Each tab is found by the tag a support
 * FragmentPagerAdapter gives its fragment: "android:switcher:", the pager id and the index. The
 * helpers list and footer read that tab's RecyclerView and the text of its last row. One test
 * scrolls the first tab until the footer says there is no more, then calls the fragment's private
 * presenter through reflection to show that a reload starts from the first page again. The other
 * test logs in, opens the second tab's first article, and checks the detail web view and the row's
 * read count.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.contract.ArticalListFragmentContract;
import com.fenbetor.palmhospital.view.fragment.ArticalListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ArticalListActivityTest {

    @Before
    public void setUp() throws Exception {
        startClean();
    }

    /** The article list of the page's tab at index, once its fragment has a view. */
    private static RecyclerView list(ArticalListActivity page, int index) {
        // The tag follows the pattern the support FragmentPagerAdapter uses for the page at each
        // position, so the lookup finds nothing until that page has been created.
        android.support.v4.app.Fragment tab = page.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tb_artical_list_view_pager + ":" + index);
        // Null while the fragment is not added or its view is not inflated yet, so the conditions
        // passed to waitFor can call this without throwing.
        return tab == null || tab.getView() == null ? null
                : (RecyclerView) tab.getView().findViewById(R.id.rv_fragment_artical_list);
    }

    private static String footer(RecyclerView list) {
        // The footer sits at the adapter's last position: with 11 items, position 10 is read. The
        // holder is null until that row is laid out, and then the empty string is returned.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(R.id.load_more_txt)).getText().toString();
    }

    @Test
    public void newsTabsPageThroughAllArticlesUntilTheLastPageSaysNoMore() throws Exception {
        ArticalListActivity page = Robolectric.buildActivity(ArticalListActivity.class, new Intent()
                .putExtra("receiveTitle", "健康资讯")).setup().get();
        // The pager adapter, the first tab's fragment and its rows all arrive later, so all three
        // must hold before any count below is read.
        waitFor(() -> page.tbArticalListViewPager.getAdapter() != null && list(page, 0) != null
                && list(page, 0).getAdapter().getItemCount() > 0);
        assertEquals(2, page.tbArticalListViewPager.getAdapter().getCount());
        assertEquals("医院新闻", page.tbArticalListViewPager.getAdapter().getPageTitle(0));

        RecyclerView list = list(page, 0);
        // The count includes the footer row at the last position, so 11 means ten rows of content
        // before the footer.
        assertEquals(11, list.getAdapter().getItemCount());
        waitFor(() -> {
            // Each round scrolls to the last position so the footer is laid out; the count rising
            // from 11 to 13 shows that further rows arrive while the footer is in view.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return "没有更多了".equals(footer(list));
        });
        assertEquals(13, list.getAdapter().getItemCount());

        // a refresh starts again from the first page
        ArticalListFragment tab = (ArticalListFragment) page.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.tb_artical_list_view_pager + ":0");
        // mPresenter and typeCode are private, so reflection reads them to repeat the load the tab
        // made for its own type.
        Field presenter = ArticalListFragment.class.getDeclaredField("mPresenter");
        Field typeCode = ArticalListFragment.class.getDeclaredField("typeCode");
        presenter.setAccessible(true);
        typeCode.setAccessible(true);
        ((ArticalListFragmentContract.Presenter) presenter.get(tab)).loadData((String) typeCode.get(tab));
        // Going back from 13 to 11 shows that loadData replaced the rows rather than adding to
        // them.
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void readingAnArticleShowsItAndCountsAView() throws Exception {
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        // Clicking the first row starts the detail activity, which is then built from the intent
        // nextStarted returns.
        secondTab().findViewHolderForAdapterPosition(0).itemView.performClick();
        ArticalDetailActivity article = Robolectric.buildActivity(ArticalDetailActivity.class, nextStarted()).setup().get();
        // The article reaches the WebView through loadDataWithBaseURL once it is fetched, so the
        // condition waits for the shadow to record that call before its data is read.
        waitFor(() -> shadowOf(article.mWebView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(article.mWebView).getLastLoadDataWithBaseURL().data.contains("门诊楼电梯检修通知"));

        // A new page is built so the list is fetched again; a date line ending in "阅读 1" shows
        // that opening the detail counted one read.
        TextView date = (TextView) secondTab().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.date_txt);
        assertTrue(date.getText().toString().endsWith("阅读 1"));
    }

    /** The article list of a new page's second tab, once its first article shows. */
    private static RecyclerView secondTab() throws Exception {
        // Built without the receiveTitle extra that the first test passes.
        ArticalListActivity page = Robolectric.buildActivity(ArticalListActivity.class).setup().get();
        waitFor(() -> page.tbArticalListViewPager.getAdapter() != null);
        // Switching to index 1 creates that tab's fragment, which list then finds by its tag.
        page.tbArticalListViewPager.setCurrentItem(1);
        waitFor(() -> list(page, 1) != null && list(page, 1).getAdapter().getItemCount() > 0
                && list(page, 1).findViewHolderForAdapterPosition(0) != null);
        return list(page, 1);
    }
}
