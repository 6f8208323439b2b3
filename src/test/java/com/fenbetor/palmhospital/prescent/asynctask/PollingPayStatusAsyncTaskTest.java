package com.fenbetor.palmhospital.prescent.asynctask;

import static com.fenbetor.palmhospital.view.activies.init.AccountTestSupport.waitFor;
import static org.junit.Assert.assertFalse;

import android.os.AsyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PollingPayStatusAsyncTaskTest {

    /** SettlementActivity settles in onSuccess; cancelling the loading dialog cancels the poll of an unpaid page order. */
    @Test
    public void aCancelledPollDoesNotReportAPayment() throws Exception {
        boolean[] settled = {false};
        PollingPayStatusAsyncTask task = new PollingPayStatusAsyncTask("ZSYY" + System.currentTimeMillis() + "123",
                () -> settled[0] = true);
        task.execute();
        task.cancel(true);
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(settled[0]);
    }
}
