/*
 * Wires a NeoHomeActivity to its layout: the constructor looks up each required view in the given
 * root, assigns it to the activity's fields, and attaches click listeners that call
 * intentToCardCenter or showChoiceCardView. The three clickable views are kept in fields so that
 * unbind can detach their listeners and null every reference, and unbind may run only once per
 * binding.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbetor.palmhospital.R;
import com.youth.banner.Banner;

public class NeoHomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null afterwards marks the binding as
   * released.
   */
  private NeoHomeActivity target;

  /**
   * Kept only so unbind can remove this view's listener; cardOperLayoutView and
   * llHomeCardCenterView serve the same role.
   */
  private View cardMsgLayoutView;

  private View cardOperLayoutView;

  private View llHomeCardCenterView;

  @UiThread
  public NeoHomeActivity_ViewBinding(NeoHomeActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NeoHomeActivity_ViewBinding(final NeoHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type, so a layout
    // missing any of these views fails here rather than later with a null field.
    target.mzTxt = Utils.findRequiredViewAsType(source, R.id.mz_txt, "field 'mzTxt'", TextView.class);
    target.zyTxt = Utils.findRequiredViewAsType(source, R.id.zy_txt, "field 'zyTxt'", TextView.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", LinearLayout.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.cardNoTxt = Utils.findRequiredViewAsType(source, R.id.cardNo_txt, "field 'cardNoTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_msg_layout, "field 'cardMsgLayout' and method 'intentToCardCenter'");
    target.cardMsgLayout = Utils.castView(view, R.id.card_msg_layout, "field 'cardMsgLayout'", LinearLayout.class);
    cardMsgLayoutView = view;
    // The debouncing listener drops repeat taps that arrive before it re-arms, so a double tap
    // does not open the card center twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intentToCardCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.card_oper_layout, "field 'cardOperLayout' and method 'showChoiceCardView'");
    target.cardOperLayout = Utils.castView(view, R.id.card_oper_layout, "field 'cardOperLayout'", LinearLayout.class);
    cardOperLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChoiceCardView();
      }
    });
    target.functionLayout = Utils.findRequiredViewAsType(source, R.id.function_layout, "field 'functionLayout'", RecyclerView.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerLayout'", Banner.class);
    // This view gets no field, only a click handler, so both it and the card message layout lead
    // to intentToCardCenter.
    view = Utils.findRequiredView(source, R.id.ll_home_card_center, "method 'intentToCardCenter'");
    llHomeCardCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.intentToCardCenter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NeoHomeActivity target = this.target;
    // A second call fails at once, because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mzTxt = null;
    target.zyTxt = null;
    target.categoryLayout = null;
    target.nameTxt = null;
    target.cardNoTxt = null;
    target.cardMsgLayout = null;
    target.cardOperLayout = null;
    target.functionLayout = null;
    target.bannerLayout = null;

    // Detaching the listeners stops the anonymous classes, which hold the activity, from keeping
    // it reachable through the views.
    cardMsgLayoutView.setOnClickListener(null);
    cardMsgLayoutView = null;
    cardOperLayoutView.setOnClickListener(null);
    cardOperLayoutView = null;
    llHomeCardCenterView.setOnClickListener(null);
    llHomeCardCenterView = null;
  }
}
