/*
 * Connects DepartmentIntroContentActivity's text field to department_info_tv and its image field
 * to iv_head, found under a root view that defaults to the window's decor view, and clears both
 * fields in unbind.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.palmhospital.R;

public class DepartmentIntroContentActivity_ViewBinding implements Unbinder {
  private DepartmentIntroContentActivity target;

  @UiThread
  public DepartmentIntroContentActivity_ViewBinding(DepartmentIntroContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartmentIntroContentActivity_ViewBinding(DepartmentIntroContentActivity target,
      View source) {
    this.target = target;

    // Both views are required; a missing id or a view of the wrong type throws, and the message
    // names the field.
    target.departmentInfoTv = Utils.findRequiredViewAsType(source, R.id.department_info_tv, "field 'departmentInfoTv'", TextView.class);
    target.headIv = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'headIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentIntroContentActivity target = this.target;
    // Because target is set to null first, calling unbind twice throws here rather than clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.departmentInfoTv = null;
    target.headIv = null;
  }
}
