package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.hospitalserver.HospitalServer;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.LoginPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.base.BaseApplication;
import com.lyhmobile.util.YHMd5;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Steps shared by the account and person-centre tests: a clean server and app, typing, clicking, waiting for answers.
 */
public class AccountTestSupport {

    /** The stand-in server with its seed, nobody logged in, 福州市中心医院 chosen. */
    public static void startClean() throws Exception {
        // Start the server first, then point the app at the address it returned, then reset its
        // data to the seed so no test sees another's changes.
        Urls.load(RuntimeEnvironment.getApplication(), HospitalServer.start());
        HospitalServer.reset();
        // Drops any user a previous test left logged in.
        BaseApplication.logout();
        // A fixed current hospital lets pages and login use its id without going through the
        // choice screen.
        Hospital hospital = new Hospital();
        hospital.setHospitalId("350100");
        hospital.setHospitalName("福州市中心医院");
        HospitalManager.getInstance().setCurrentHospital(hospital);
        // the click guard keeps the last click time across tests, while each test's clock starts anew
        Field last = TouchFastUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1L);
        // butterknife's click guard is let go by a post that an earlier test may have ended before
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** A tap a second after the last one (the pages ignore double taps). */
    public static void click(Activity page, int id) {
        // One second of main-looper time keeps the tap clear of any double-tap window; idling
        // afterwards runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch (down and up) a second after the last one, for views that act on touch rather than on click. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both events are at 0,0 inside the view; down and up together make one complete touch.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (answers of the server come on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock time, not looper time, because server answers arrive from other threads in
        // real time; the limit is 10 s.
        long until = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > until) {
                fail("timed out");
            }
            // Idling delivers the answers posted so far; the sleep gives the server threads time
            // to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Whether the view, or a shown view inside it, is a text view showing the text. */
    public static boolean shows(View view, String text) {
        // A hidden view hides everything inside it, so its children are not searched.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The next activity the app starts. */
    public static Intent nextStarted() throws Exception {
        // A one-element array because the lambda cannot assign to a local variable.
        Intent[] next = new Intent[1];
        // Each call takes the intent off the queue, so repeated calls return the activities in the
        // order they were started.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in at the current hospital through LoginPageOperator with the password as typed; returns its answer. */
    public static boolean login(BaseActivity page, String phone, String password) throws Exception {
        Boolean[] result = new Boolean[1];
        // The password goes out as lowercase MD5 hex, the same form the tests store under
        // pass_word.
        LoginPageOperator.login(page, phone, YHMd5.MD5(password).toLowerCase(),
                HospitalManager.getInstance().getCurrentHospital().getHospitalId(), false, data -> result[0] = data);
        // The callback fills the slot, so null means no answer has arrived yet.
        waitFor(() -> result[0] != null);
        return result[0];
    }
}
