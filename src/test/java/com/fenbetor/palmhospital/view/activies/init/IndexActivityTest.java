/*
 * Tests how the app starts and where it goes from its launcher activity. Each test launches the
 * LAUNCHER activity through AppStart and lets settle follow the activities it starts. Beforehand,
 * a hospital id or a saved account put in shared preferences picks the path. setUp points the
 * app's URLs at the hospital server, resets the server and logs out, so each test begins without a
 * user. The cases are: the hospital choice for a new user, the home class chosen for each
 * hospital, functions that do or don't need a login, login from a saved account, ads fetched only
 * once, and NeoHomeActivity with no hospital chosen.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.hospitalserver.HospitalServer;
import com.fenbetor.hospitalserver.StartArea;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorScheduleActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.NewsNoticeActivity;
import com.fenbetor.palmhospital.view.base.BaseApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lyhmobile.util.YHMd5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // HospitalServer.start returns the address the server listens on, and Urls.load sends the
        // app's requests there.
        Urls.load(app, HospitalServer.start());
        // Server data and any login are cleared, so bookings or an account from one test don't
        // reach the next.
        HospitalServer.reset();
        BaseApplication.logout();
    }

    /**
     * Launches the activity the package manager names for the launch intent, as a launcher would,
     * and returns the screen the started activities settle on.
     */
    private Activity start() throws Exception {
        return AppStart.settle(AppStart.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    @Test
    public void newUserChoosesHospitalAndSeesItsFunctions() throws Exception {
        // With no saved hospital id, the start settles on the hospital choice.
        Activity choice = start();
        assertSame(HospitalChoiceActivity.class, choice.getClass());

        AppStart.clickText(choice, "福州市中心医院");
        Activity home = AppStart.settle(choice);

        assertSame(HomeActivity.class, home.getClass());
        // Choosing a hospital stores its id under SELECT_HOSPITAL_ID; the later tests set that key
        // directly.
        assertEquals("350100", SharedPreferencesUtil.get("SELECT_HOSPITAL_ID"));
        RecyclerView functions = (RecyclerView) home.findViewById(R.id.function_layout);
        assertEquals(19, functions.getAdapter().getItemCount());
        assertEquals("未登录", ((TextView) home.findViewById(R.id.name_txt)).getText().toString());
    }

    @Test
    public void eachHospitalOpensTheHomeGoHomePicks() throws Exception {
        // The two arrays line up by index: each hospital id with the home class it should open.
        String[] ids = {"350100", "510101", "350125", "350203"};
        Class<?>[] homes = {HomeActivity.class, HomeActivity2.class, NeoHomeActivity.class, HomeTabActivity.class};
        for (int i = 0; i < ids.length; i++) {
            SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", ids[i]);
            Activity home = start();
            // The id is the assertion message, so a failure names the hospital.
            assertSame(ids[i], homes[i], home.getClass());
            assertEquals(ids[i], HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        }
    }

    @Test
    public void loggedOutUserTappingAFunctionThatNeedsLoginGoesToLogin() throws Exception {
        SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", "350203");
        Activity home = start();

        AppStart.clickText(home, "预约挂号");

        // With no login saved, a function that needs one starts LoginActivity instead of its own
        // page.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAccountLogsInOnStart() throws Exception {
        SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", "350125");
        SharedPreferencesUtil.add("user_name", "13800138000");
        // The saved password is the lower-case hex MD5 of the plain one.
        SharedPreferencesUtil.add("pass_word", YHMd5.MD5("abc12345").toLowerCase());

        Activity home = start();

        assertSame(NeoHomeActivity.class, home.getClass());
        // The name and masked card of the saved account show that the login happened during the
        // start.
        assertEquals("张三", ((TextView) home.findViewById(R.id.name_txt)).getText().toString());
        assertEquals("6100********0456(诊)", ((TextView) home.findViewById(R.id.cardNo_txt)).getText().toString());
    }

    @Test
    public void loggedOutUserOpensAFunctionWhoseLoginFlagIsEmptyOrMissing() throws Exception {
        SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", "350125");
        Activity home = start();
        // The flags are changed on the already loaded functions, so the click handler meets an
        // empty and a null flag without the server sending them.
        for (HospitalFunction function : HospitalManager.getInstance().getHospitalFunctionList()) {
            if ("新闻公告".equals(function.getFunName())) {
                function.setIsNeedLogin("");
            } else if ("专家排班".equals(function.getFunName())) {
                function.setIsNeedLogin(null);
            }
        }

        AppStart.clickText(home, "新闻公告");
        assertEquals(NewsNoticeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppStart.clickText(home, "专家排班");
        assertEquals(DoctorScheduleActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHospitalWithoutAdsIsAskedForThemOnce() throws Exception {
        // 永泰县总医院 without ads; each fetch of them would put a new list in HospitalManager
        Field hospitals = StartArea.class.getDeclaredField("hospitals");
        hospitals.setAccessible(true);
        ((Map<String, JsonObject>) hospitals.get(StartArea.get())).get("350125").add("ads", new JsonArray());
        try {
            SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", "350125");
            assertSame(NeoHomeActivity.class, start().getClass());
            // The list instance right after the start; assertSame below checks that no later fetch
            // replaced it.
            List<HospitalAd> ads = HospitalManager.getInstance().getAdList();
            // Both looper time and real time pass, then the looper runs again, so work queued
            // during the start has had time to finish and store a list.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(ads, HospitalManager.getInstance().getAdList());
        } finally {
            // The reset restores the ads even when an assertion fails.
            HospitalServer.reset();
        }
    }

    @Test
    public void theNeoHomeOpensBeforeAnyHospitalIsChosen() {
        // With neither a hospital id nor an ads list, the home must still build and show the
        // logged-out name.
        SharedPreferencesUtil.delete("SELECT_HOSPITAL_ID");
        HospitalManager.getInstance().setAdList(null);

        NeoHomeActivity home = Robolectric.buildActivity(NeoHomeActivity.class).setup().get();

        assertEquals("未登录", ((TextView) home.findViewById(R.id.name_txt)).getText().toString());
    }
}
