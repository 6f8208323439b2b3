/*
 * Makes layout sizes given in pt scale with screen width, by rewriting the display metrics' xdpi.
 * The constructor only stores the Application and the design width. activate applies the change
 * once to the Application, then registers lifecycle callbacks that apply it again when an activity
 * is created or started, and again after a configuration change. A second activate call applies
 * the change again but registers nothing new, because the callbacks field is already set.
 */
package com.fenbetor.palmhospital.view.base;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计图宽度（pt）换算，使布局中 designWidth pt 恰好占满屏幕宽度
 */
public class DensityHelper {

    private final Application mApplication;
    /**
     * Screen width in pt that the layouts are designed against; it is used as a divisor, so it
     * must be non-zero.
     */
    private final float designWidth;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    public DensityHelper(Application application, float designWidth) {
        this.mApplication = application;
        this.designWidth = designWidth;
    }

    /**
     * 对应用和之后创建的每个界面生效
     */
    public void activate() {
        resetDensity(mApplication, designWidth);
        // Registration happens only on the first call, so repeated activate calls do not stack
        // duplicate callbacks.
        if (activityLifecycleCallbacks == null) {
            activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    resetDensity(activity, designWidth);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    // Applied again on start as well as create, so an activity's metrics are reset
                    // each time it comes back into view.
                    resetDensity(activity, designWidth);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };
            mApplication.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
            mApplication.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // After a configuration change such as a rotation, widthPixels can change, so
                    // the Application metrics are recomputed.
                    resetDensity(mApplication, designWidth);
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    /**
     * 1pt = 屏幕宽度 / designWidth 像素（pt 按 xdpi / 72 换算）
     */
    public static void resetDensity(Context context, float designWidth) {
        // Changes the shared metrics object in place; only xdpi changes, so dp and sp sizes are
        // not affected.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // One pt is xdpi/72 px, so this makes designWidth pt equal the full width. For example,
        // 1080 px and 360 give xdpi 216, so 1 pt is 3 px and 360 pt is 1080 px.
        metrics.xdpi = metrics.widthPixels / designWidth * 72f;
    }
}
