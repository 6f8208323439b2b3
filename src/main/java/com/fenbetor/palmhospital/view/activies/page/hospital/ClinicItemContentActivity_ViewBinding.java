/*
 * Connects ClinicItemContentActivity's single view field to the view with id intro_info_tv, found
 * under a root view, and clears the field again in unbind.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.palmhospital.R;

public class ClinicItemContentActivity_ViewBinding implements Unbinder {
  private ClinicItemContentActivity target;

  @UiThread
  public ClinicItemContentActivity_ViewBinding(ClinicItemContentActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClinicItemContentActivity_ViewBinding(ClinicItemContentActivity target, View source) {
    this.target = target;

    target.introInfoTv = Utils.findRequiredViewAsType(source, R.id.intro_info_tv, "field 'introInfoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClinicItemContentActivity target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introInfoTv = null;
  }
}
