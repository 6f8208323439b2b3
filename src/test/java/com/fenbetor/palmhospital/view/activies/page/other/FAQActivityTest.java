/*
 * Robolectric test of the question-and-answer page. From a clean state it waits for the list to
 * fill, then checks for five entries, the first question's text, and an answer that is not empty.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void listsTheHospitalsQuestionsAndAnswers() throws Exception {
        // No login is set up; the page is opened straight after startClean.
        startClean();
        FAQActivity page = Robolectric.buildActivity(FAQActivity.class).setup().get();
        ListView list = (ListView) page.findViewById(R.id.listview);
        // The list fills asynchronously. The count of five is asserted only after the first item
        // has arrived.
        waitFor(() -> list.getAdapter().getCount() > 0);

        assertEquals(5, list.getAdapter().getCount());
        Question first = (Question) list.getAdapter().getItem(0);
        assertEquals("如何在福州市中心医院预约挂号？", first.getQuestion());
        assertTrue(first.getAnswer().length() > 0);
    }
}
