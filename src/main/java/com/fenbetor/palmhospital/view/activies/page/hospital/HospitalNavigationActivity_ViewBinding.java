/*
 * Connects the hospital navigation screen's layout to its activity. The constructor looks up
 * thirteen views and stores them in the activity's fields. It also attaches click listeners to
 * three more views, which call back into the activity. unbind later reverses both steps. The views
 * with listeners are kept in this object's fields, because unbind must reach them to detach the
 * listeners and the activity has no field for them.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbetor.palmhospital.R;

public class HospitalNavigationActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and unbind uses that to refuse a second call.
   */
  private HospitalNavigationActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has no field for this view.
   */
  private View hospitalLayoutView;

  private View geoTvView;

  private View telephoneImageviewView;

  @UiThread
  public HospitalNavigationActivity_ViewBinding(HospitalNavigationActivity target) {
    // Uses the window's decor view as the search root, so every id is looked up across the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HospitalNavigationActivity_ViewBinding(final HospitalNavigationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is absent or the view is not of the given
    // class; the quoted text names the field in that error.
    target.hospitalIV = Utils.findRequiredViewAsType(source, R.id.hospital_iv, "field 'hospitalIV'", ImageView.class);
    target.hospitalNameTV = Utils.findRequiredViewAsType(source, R.id.hospital_name_tv, "field 'hospitalNameTV'", TextView.class);
    target.hospitalAddrTV = Utils.findRequiredViewAsType(source, R.id.hospital_addr_tv, "field 'hospitalAddrTV'", TextView.class);
    target.telTV = Utils.findRequiredViewAsType(source, R.id.tel_tv, "field 'telTV'", TextView.class);
    target.nearBusTV = Utils.findRequiredViewAsType(source, R.id.nearbus_tv, "field 'nearBusTV'", TextView.class);
    target.emailTV = Utils.findRequiredViewAsType(source, R.id.email_tv, "field 'emailTV'", TextView.class);
    target.faxTV = Utils.findRequiredViewAsType(source, R.id.fax_tv, "field 'faxTV'", TextView.class);
    target.webLink = Utils.findRequiredViewAsType(source, R.id.web_link, "field 'webLink'", TextView.class);
    target.nearBusLayout = Utils.findRequiredViewAsType(source, R.id.nearbus_layout, "field 'nearBusLayout'", LinearLayout.class);
    target.telLayout = Utils.findRequiredViewAsType(source, R.id.tel_layout, "field 'telLayout'", LinearLayout.class);
    target.faxLayout = Utils.findRequiredViewAsType(source, R.id.fax_layout, "field 'faxLayout'", LinearLayout.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.web_layout, "field 'webLayout'", LinearLayout.class);
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", LinearLayout.class);
    // This view and geo_tv below both lead to navigateClick, so either one starts navigation.
    view = Utils.findRequiredView(source, R.id.hospital_layout, "method 'navigateClick'");
    hospitalLayoutView = view;
    // The debouncing listener suppresses a rapid repeat tap before doClick runs, so one gesture
    // does not launch the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.geo_tv, "method 'navigateClick'");
    geoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigateClick();
      }
    });
    // The phone icon is the only view here wired to phoneCallClick.
    view = Utils.findRequiredView(source, R.id.telephone_imageview, "method 'phoneCallClick'");
    telephoneImageviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.phoneCallClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HospitalNavigationActivity target = this.target;
    // A second unbind call lands here and throws, because the first call nulled the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be freed even while the activity object
    // lives on.
    target.hospitalIV = null;
    target.hospitalNameTV = null;
    target.hospitalAddrTV = null;
    target.telTV = null;
    target.nearBusTV = null;
    target.emailTV = null;
    target.faxTV = null;
    target.webLink = null;
    target.nearBusLayout = null;
    target.telLayout = null;
    target.faxLayout = null;
    target.webLayout = null;
    target.emailLayout = null;

    // The anonymous listeners capture the activity, so detaching them breaks the view-to-activity
    // reference before the view fields are dropped.
    hospitalLayoutView.setOnClickListener(null);
    hospitalLayoutView = null;
    geoTvView.setOnClickListener(null);
    geoTvView = null;
    telephoneImageviewView.setOnClickListener(null);
    telephoneImageviewView = null;
  }
}
