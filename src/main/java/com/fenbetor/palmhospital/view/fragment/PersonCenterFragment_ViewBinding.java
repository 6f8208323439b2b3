/*
 * Connects PersonCenterFragment to its layout. The constructor looks up seven views under the
 * given root, stores them in the fragment's fields, and sends taps on the mode-switch row to
 * onExchangeIOViewClick. unbind undoes this by clearing the fields and the row's listener, and it
 * may run only once.
 */
package com.fenbetor.palmhospital.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenbetor.palmhospital.R;

public class PersonCenterFragment_ViewBinding implements Unbinder {
    private PersonCenterFragment target;

    /**
     * Kept so that unbind can remove the click listener set on this row.
     */
    private View view2131296801;

    @UiThread
    public PersonCenterFragment_ViewBinding(final PersonCenterFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, so a
        // layout mismatch fails here rather than later.
        target.tvPersonCenterUserName = Utils.findRequiredViewAsType(source, R.id.tv_person_center_user_name, "field 'tvPersonCenterUserName'", TextView.class);
        target.tvPersonCenterUserTel = Utils.findRequiredViewAsType(source, R.id.tv_person_center_user_tel, "field 'tvPersonCenterUserTel'", TextView.class);
        target.tvPersonCenterUserId = Utils.findRequiredViewAsType(source, R.id.tv_person_center_user_id, "field 'tvPersonCenterUserId'", TextView.class);
        target.imgPersonCenterPortrait = Utils.findRequiredViewAsType(source, R.id.img_person_center_portrait, "field 'imgPersonCenterPortrait'", ImageView.class);
        target.tvPersonCenterHealthCareBalance = Utils.findRequiredViewAsType(source, R.id.tv_person_center_health_care_balance, "field 'tvPersonCenterHealthCareBalance'", TextView.class);
        target.rvPersonCenterFunctions = Utils.findRequiredViewAsType(source, R.id.rv_person_center_functions, "field 'rvPersonCenterFunctions'", RecyclerView.class);
        target.tvIOExchangeTitle = Utils.findRequiredViewAsType(source, R.id.tv_person_center_io_title, "field 'tvIOExchangeTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_person_center_io_exchange, "method 'onExchangeIOViewClick'");
        view2131296801 = view;
        // A debouncing listener drops taps that arrive in quick succession, so a fast double tap
        // does not toggle the mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onExchangeIOViewClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonCenterFragment target = this.target;
        // Calling unbind a second time is an error rather than a silent repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPersonCenterUserName = null;
        target.tvPersonCenterUserTel = null;
        target.tvPersonCenterUserId = null;
        target.imgPersonCenterPortrait = null;
        target.tvPersonCenterHealthCareBalance = null;
        target.rvPersonCenterFunctions = null;
        target.tvIOExchangeTitle = null;

        // Removing the listener drops the fragment reference that the anonymous listener holds.
        view2131296801.setOnClickListener(null);
        view2131296801 = null;
    }
}
