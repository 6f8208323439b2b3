/*
 * Binds HomeTabActivity's pager and tab layout from the window's decor view and clears them on
 * unbind. Both views are required, so findRequiredViewAsType fails if either ID is missing or has
 * the wrong type.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.fenbetor.palmhospital.R;

public class HomeTabActivity_ViewBinding implements Unbinder {
  private HomeTabActivity target;

  @UiThread
  public HomeTabActivity_ViewBinding(HomeTabActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeTabActivity_ViewBinding(HomeTabActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_home_main, "field 'mViewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.ctl_home_tab, "field 'tabLayout'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeTabActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.tabLayout = null;
  }
}
