/*
 * Tests the satisfaction survey page after a login. Questions are read as children of
 * content_layout and rated through a RatingBar or the good option. Submit is then tapped, and
 * EvaluationArea's stored ratings show what reached the server. One test checks that a partly
 * rated survey is refused with a toast and nothing is stored. The other checks that rating the
 * first date sends one rating and moves the label on to the next date.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.login;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.startClean;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.tap;
import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.fenbetor.hospitalserver.EvaluationArea;
import com.fenbetor.palmhospital.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SatisfactionSurveyActivityTest {

    @Test
    public void aSurveyWithNoQuestionFullyRatedIsNotSent() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        SatisfactionSurveyActivity page = Robolectric.buildActivity(SatisfactionSurveyActivity.class,
                new Intent().putExtra("receiveTitle", "满意度调查")).setup().get();
        LinearLayout questions = (LinearLayout) page.findViewById(R.id.content_layout);
        // The two question rows are added only after the survey loads, so the test waits for both.
        waitFor(() -> questions.getChildCount() == 2);

        // the first of the two options of 检查服务 only; 报告服务 left unrated
        RatingBar first = (RatingBar) questions.getChildAt(0).findViewById(R.id.ratingBar);
        // Only one option of the first question is rated, which leaves no question fully rated.
        first.setRating(4);
        tap(page.submitBtn);

        assertEquals("您至少需要评价完一项才可提交哦", ShadowToast.getTextOfLatestToast());
        // Nothing stored shows the refusal came before any request.
        assertTrue(EvaluationArea.ratings().isEmpty());
    }

    @Test
    public void onceTheNewestDateIsRatedTheNextNewestOneLoads() throws Exception {
        startClean();
        assertTrue(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800138000", "abc12345"));
        SatisfactionSurveyActivity page = Robolectric.buildActivity(SatisfactionSurveyActivity.class,
                new Intent().putExtra("receiveTitle", "满意度调查")).setup().get();
        // The first date has to load before any option is tapped.
        waitFor(() -> "2024-05-20".equals(page.timeLabel.getText().toString()));

        // the server lists the dates oldest first; 2024-05-20 has its one visit only
        tap(page.goodLayout);
        tap(page.submitBtn);

        // The label moving on together with one stored rating shows that a single submission was
        // sent for the first date.
        waitFor(() -> "2024-05-08".equals(page.timeLabel.getText().toString()));
        assertEquals(1, EvaluationArea.ratings().size());
    }
}
