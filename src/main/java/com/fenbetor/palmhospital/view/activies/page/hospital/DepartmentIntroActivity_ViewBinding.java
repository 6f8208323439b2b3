/*
 * Connects DepartmentIntroActivity's eight public view fields to views found by id under a root
 * view, and sets them back to null in unbind. The one-argument constructor uses the activity
 * window's decor view as the root. unbind may run only once per binding; a second call throws.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.palmhospital.R;

public class DepartmentIntroActivity_ViewBinding implements Unbinder {
  private DepartmentIntroActivity target;

  @UiThread
  public DepartmentIntroActivity_ViewBinding(DepartmentIntroActivity target) {
    // Searches the whole window, so the activity's content must already be set, or the lookups
    // below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DepartmentIntroActivity_ViewBinding(DepartmentIntroActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, with the field name
    // in the message.
    target.departmentListView = Utils.findRequiredViewAsType(source, R.id.department_list_view, "field 'departmentListView'", ListView.class);
    target.departmentInfoTv = Utils.findRequiredViewAsType(source, R.id.department_info_tv, "field 'departmentInfoTv'", TextView.class);
    target.teamInfoTv = Utils.findRequiredViewAsType(source, R.id.team_info_tv, "field 'teamInfoTv'", TextView.class);
    target.clinicListView = Utils.findRequiredViewAsType(source, R.id.clinic_list_view, "field 'clinicListView'", ListView.class);
    target.introLayout = Utils.findRequiredViewAsType(source, R.id.intro_layout, "field 'introLayout'", LinearLayout.class);
    target.noIntroLayout = Utils.findRequiredViewAsType(source, R.id.no_intro_layout, "field 'noIntroLayout'", LinearLayout.class);
    target.noTeamLayout = Utils.findRequiredViewAsType(source, R.id.no_team_layout, "field 'noTeamLayout'", LinearLayout.class);
    target.noClinicLayout = Utils.findRequiredViewAsType(source, R.id.no_clinic_layout, "field 'noClinicLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartmentIntroActivity target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind throws above instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and any later code that touches them without
    // a check will fail.
    target.departmentListView = null;
    target.departmentInfoTv = null;
    target.teamInfoTv = null;
    target.clinicListView = null;
    target.introLayout = null;
    target.noIntroLayout = null;
    target.noTeamLayout = null;
    target.noClinicLayout = null;
  }
}
