/*
 * Robolectric tests for the health-knowledge page, where a row of category tabs chooses which
 * articles the list shows. One test checks the three tabs and the first category's two articles.
 * It then checks that a tab tap loads that category's single article and colors the tab with the
 * theme color, and that an article opens with its title and HTML body as extras. The other test
 * checks that after two quick tab switches the list holds the last chosen category's articles,
 * even when an earlier answer is delayed.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.nextStarted;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthKnowledge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthKnowledgeActivityTest {

    @Test
    public void categoriesShowTheirArticlesAndAnArticleOpensAsAWebPage() throws Exception {
        startClean();
        HealthKnowledgeActivity page = Robolectric.buildActivity(HealthKnowledgeActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) page.findViewById(R.id.scrollview);
        ListView list = (ListView) page.findViewById(R.id.listview);
        // The first category's articles arrive asynchronously, and the tab and article counts are
        // asserted only once they are in.
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(3, tabs.getChildCount());
        assertEquals(2, list.getAdapter().getCount());

        tabs.getChildAt(1).performClick();
        // Waiting on a count of exactly 1 tells the second category's answer apart from the first
        // category's two articles.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("抗生素不是消炎药", ((HealthKnowledge) list.getAdapter().getItem(0)).getTitle());
        // The chosen tab's text takes the theme color, read back through the page's own resources
        // for the comparison.
        assertEquals(page.getResources().getColor(R.color.theme_color), ((TextView) tabs.getChildAt(1)).getCurrentTextColor());

        list.performItemClick(null, 0, 0);
        Intent web = nextStarted();
        assertEquals("健康百科", web.getStringExtra("title"));
        // The article body is passed whole as the data extra, so the HTML string must match
        // exactly.
        assertEquals("<p>抗生素只对细菌感染有效，病毒性感冒不需要使用抗生素，请遵医嘱用药。</p>", web.getStringExtra("data"));
    }

    @Test
    public void aLateAnswerForAnEarlierCategoryDoesNotReplaceTheChosenOnesArticles() throws Exception {
        startClean();
        HealthKnowledgeActivity page = Robolectric.buildActivity(HealthKnowledgeActivity.class).setup().get();
        LinearLayout tabs = (LinearLayout) page.findViewById(R.id.scrollview);
        ListView list = (ListView) page.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);

        // 合理用药's answer waits on the main thread when 饮食营养 is chosen; the answers then come one by one
        tabs.getChildAt(1).performClick();
        // The pause gives the second category's request time to start before the third tab is
        // chosen.
        Thread.sleep(1500);
        tabs.getChildAt(2).performClick();
        long until = System.currentTimeMillis() + 10000;
        // Main-looper tasks are run one at a time, for up to ten seconds, until the list has
        // items. This way the answers are delivered separately, in the order they were posted.
        while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        // The third category's first title is expected. A title from the second category here
        // would mean the late answer had replaced the chosen one.
        assertEquals("每天吃多少盐合适", ((HealthKnowledge) list.getAdapter().getItem(0)).getTitle());
    }
}
