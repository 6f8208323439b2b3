/*
 * Connects HomeFragment's annotated fields and click handlers to the views of its layout. The
 * constructor looks up each required view by id, casts it to the field's type and stores it on the
 * target, then attaches debounced click listeners. card_msg_layout and ll_home_card_center both
 * call intentToCardCenter, and card_oper_layout calls showChoiceCardView. unbind reverses this by
 * nulling the target's fields and detaching each listener, and it may run only once.
 */
package com.fenbetor.palmhospital.view.fragment;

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

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These views are kept only so unbind can remove their click listeners. ll_home_card_center has
   * no field on the target, so this is its only reference.
   */
  private View cardMsgLayoutView;
  private View cardOperLayoutView;
  private View llHomeCardCenterView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout, so a layout change fails at bind time rather than later.
    target.mzTxt = Utils.findRequiredViewAsType(source, R.id.mz_txt, "field 'mzTxt'", TextView.class);
    target.zyTxt = Utils.findRequiredViewAsType(source, R.id.zy_txt, "field 'zyTxt'", TextView.class);
    target.categoryLayout = Utils.findRequiredViewAsType(source, R.id.category_layout, "field 'categoryLayout'", LinearLayout.class);
    target.nameTxt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'nameTxt'", TextView.class);
    target.cardNoTxt = Utils.findRequiredViewAsType(source, R.id.cardNo_txt, "field 'cardNoTxt'", TextView.class);
    // Looked up once and used both for the field and for the click method; the description names
    // both so an error message points at either use.
    view = Utils.findRequiredView(source, R.id.card_msg_layout, "field 'cardMsgLayout' and method 'intentToCardCenter'");
    target.cardMsgLayout = Utils.castView(view, R.id.card_msg_layout, "field 'cardMsgLayout'", LinearLayout.class);
    cardMsgLayoutView = view;
    // The debouncing listener drops rapid repeat taps, so one press leads to one call of the
    // handler.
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
    // This view has a click method but no field, so only its listener is attached.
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
    HomeFragment target = this.target;
    // Because target is cleared first, a second unbind fails with this exception instead of
    // running twice.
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

    // Removing the listeners stops these views from keeping the fragment reachable through the
    // click handlers.
    cardMsgLayoutView.setOnClickListener(null);
    cardMsgLayoutView = null;
    cardOperLayoutView.setOnClickListener(null);
    cardOperLayoutView = null;
    llHomeCardCenterView.setOnClickListener(null);
    llHomeCardCenterView = null;
  }
}
