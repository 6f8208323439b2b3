/*
 * Binds the survey activity's annotated view fields for ButterKnife. The constructor looks up each
 * id in the given source view and stores the casted view in the matching activity field. unbind
 * nulls those fields and clears the target, so it can run only once per binding.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.palmhospital.R;

public class SatisfactionSurveyActivity_ViewBinding implements Unbinder {
  private SatisfactionSurveyActivity target;

  @UiThread
  public SatisfactionSurveyActivity_ViewBinding(SatisfactionSurveyActivity target) {
    // Without an explicit source, views are searched in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SatisfactionSurveyActivity_ViewBinding(SatisfactionSurveyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong type. The field name
    // string is used in that error.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    target.arrowLayout = Utils.findRequiredViewAsType(source, R.id.arrow_layout, "field 'arrowLayout'", RelativeLayout.class);
    target.goodLayout = Utils.findRequiredViewAsType(source, R.id.good_layout, "field 'goodLayout'", LinearLayout.class);
    target.timeLabel = Utils.findRequiredViewAsType(source, R.id.time_label, "field 'timeLabel'", TextView.class);
    target.typeLabel = Utils.findRequiredViewAsType(source, R.id.type_label, "field 'typeLabel'", TextView.class);
    target.officeLabel = Utils.findRequiredViewAsType(source, R.id.office_label, "field 'officeLabel'", TextView.class);
    target.galleyScrollView = Utils.findRequiredViewAsType(source, R.id.galleyScrollView, "field 'galleyScrollView'", GalleyScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SatisfactionSurveyActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.submitBtn = null;
    target.contentLayout = null;
    target.commentEt = null;
    target.arrowLayout = null;
    target.goodLayout = null;
    target.timeLabel = null;
    target.typeLabel = null;
    target.officeLabel = null;
    target.galleyScrollView = null;
  }
}
