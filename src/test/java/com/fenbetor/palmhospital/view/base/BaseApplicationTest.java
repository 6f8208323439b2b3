package com.fenbetor.palmhospital.view.base;

import android.app.Application;
import android.content.Intent;

import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void processStartsFromManifestWithItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());

        assertTrue(LoggorUtil.isDebug);
        assertEquals("http://127.0.0.1:18090/", Urls.SERVICE_BASE_URL);
        assertEquals("http://127.0.0.1:18090/rest/user/login/init.json", Urls.LOGIN_INIT_POST_URL);
        assertEquals("", GloableConfig.HOSPITALId);
        assertFalse(GloableConfig.isSingleHospital);
        assertEquals("01", GloableConfig.UPPay_MODE);
        assertEquals("com.fenbetor.palmhospital", GloableConfig.AppPackageName);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppBackgroundService.class.getName(), service.getComponent().getClassName());
    }
}
