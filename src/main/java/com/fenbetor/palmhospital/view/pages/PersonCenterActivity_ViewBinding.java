/*
 * Connects PersonCenterActivity to its views. It looks up six views under a root, assigns them to
 * the activity's fields, and routes taps on the header back view to onBackBtnClick. unbind clears
 * those fields and that listener, and throws if it is called a second time.
 */
package com.fenbetor.palmhospital.view.pages;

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

public class PersonCenterActivity_ViewBinding implements Unbinder {
    private PersonCenterActivity target;

    /**
     * Kept so that unbind can detach the back listener.
     */
    private View view2131297403;

    @UiThread
    public PersonCenterActivity_ViewBinding(PersonCenterActivity target) {
        // With only the activity given, the window's decor view is the search root, so any view in
        // the window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonCenterActivity_ViewBinding(final PersonCenterActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is of another type, so a
        // layout mismatch fails at binding time.
        target.tvPersonCenterUserName = Utils.findRequiredViewAsType(source, R.id.tv_person_center_user_name, "field 'tvPersonCenterUserName'", TextView.class);
        target.tvPersonCenterUserTel = Utils.findRequiredViewAsType(source, R.id.tv_person_center_user_tel, "field 'tvPersonCenterUserTel'", TextView.class);
        target.tvPersonCenterUserId = Utils.findRequiredViewAsType(source, R.id.tv_person_center_user_id, "field 'tvPersonCenterUserId'", TextView.class);
        target.imgPersonCenterPortrait = Utils.findRequiredViewAsType(source, R.id.img_person_center_portrait, "field 'imgPersonCenterPortrait'", ImageView.class);
        target.tvPersonCenterHealthCareBalance = Utils.findRequiredViewAsType(source, R.id.tv_person_center_health_care_balance, "field 'tvPersonCenterHealthCareBalance'", TextView.class);
        target.rvPersonCenterFunctions = Utils.findRequiredViewAsType(source, R.id.rv_person_center_functions, "field 'rvPersonCenterFunctions'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.view_header_back, "method 'onBackBtnClick'");
        view2131297403 = view;
        // The debouncing listener ignores taps that arrive in quick succession, so a fast double
        // tap does not trigger two back presses.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonCenterActivity target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPersonCenterUserName = null;
        target.tvPersonCenterUserTel = null;
        target.tvPersonCenterUserId = null;
        target.imgPersonCenterPortrait = null;
        target.tvPersonCenterHealthCareBalance = null;
        target.rvPersonCenterFunctions = null;

        // Detaching the listener releases the activity reference held by the anonymous listener.
        view2131297403.setOnClickListener(null);
        view2131297403 = null;
    }
}
