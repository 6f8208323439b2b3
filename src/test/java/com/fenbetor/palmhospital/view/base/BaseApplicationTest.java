/*
 * Confirms that Robolectric creates the application class named in the manifest, that getInstance
 * returns that same object, and that process start launches AppBackgroundService.
 */
package com.fenbetor.palmhospital.view.base;

import android.app.Application;
import android.content.Intent;

import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void processStartsFromManifestAndStartsItsService() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertSame(app, BaseApplication.getInstance());

        // getNextStartedService returns the earliest service start not yet consumed, so
        // AppBackgroundService must be the first service started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(AppBackgroundService.class.getName(), service.getComponent().getClassName());
    }
}
