/*
 * Butter Knife binding that fills the activity's sliding tab strip and ViewPager from the layout
 * on construction and clears both on unbind. findRequiredViewAsType throws if either id is missing
 * from the source view or has the wrong type.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenbetor.palmhospital.R;

public class ArticalListActivity_ViewBinding implements Unbinder {
  private ArticalListActivity target;

  @UiThread
  public ArticalListActivity_ViewBinding(ArticalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticalListActivity_ViewBinding(ArticalListActivity target, View source) {
    this.target = target;

    target.tbArticalListTab = Utils.findRequiredViewAsType(source, R.id.tb_artical_list_tab, "field 'tbArticalListTab'", SlidingTabLayout.class);
    target.tbArticalListViewPager = Utils.findRequiredViewAsType(source, R.id.tb_artical_list_view_pager, "field 'tbArticalListViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticalListActivity target = this.target;
    // A second unbind throws. Nulling target first means the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbArticalListTab = null;
    target.tbArticalListViewPager = null;
  }
}
