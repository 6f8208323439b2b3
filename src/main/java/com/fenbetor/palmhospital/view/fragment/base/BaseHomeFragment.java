/*
 * Base home-tab fragment: it inflates the subclass layout, binds ButterKnife views, calls
 * initView, and unbinds when the view is destroyed.
 */
package com.fenbetor.palmhospital.view.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 首页标签页中的 fragment
 */
public abstract class BaseHomeFragment extends Fragment {

    protected String categoryTag = "outpatient";

    private Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentLayoutId(), container, false);
        // Binding happens before initView, so subclasses can use their bound views inside it.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binder is unbound and dropped once, and a second destroy finds it null and skips.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected abstract int setContentLayoutId();

    protected abstract void initView();

    /** 切换到该标签时刷新数据 **/
    public abstract void refreshData();
}
