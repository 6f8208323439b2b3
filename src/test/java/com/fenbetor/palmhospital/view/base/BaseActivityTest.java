package com.fenbetor.palmhospital.view.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void pageGetsDerivedLayoutInjectedAndIsTheCurrentPage() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();

        // login_activity.xml is found from the class name; initView writes through an injected field
        TextView yjy = (TextView) login.findViewById(R.id.yjy_tv);
        assertEquals(login.getString(R.string.app_name), yjy.getText().toString());

        assertSame(login, AFWAppManager.getAppManager().currentActivity());
        controller.pause().stop().destroy();
        assertNotSame(login, AFWAppManager.getAppManager().currentActivity());
    }
}
