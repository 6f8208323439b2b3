/*
 * Lists the hospitals already held by HospitalManager. Tapping one stores it as the current
 * hospital and restarts IndexActivity, whose startup chain then finds a hospital and goes on to
 * login or functions, ads and the home page.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 医院选择：选中的医院成为当前医院，然后重新走启动流程进入该医院首页
 */
public class HospitalChoiceActivity extends BaseActivity {

    @AFWInjectView(id = R.id.hospital_list)
    private RecyclerView hospitalList;

    @Override
    protected void initView() {
        HeaderViewBar header = new HeaderViewBar(context);
        header.setTitleTxt("选择医院");
        //从首页进来的可以返回，启动时进来的没有返回
        if ("true".equals(getIntent().getStringExtra("needBack"))) {
            header.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    onBackPressed();
                }
            });
        }
        addHeader(header);

        // Vertical list with a divider between rows.
        hospitalList.setLayoutManager(new LinearLayoutManager(context));
        hospitalList.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        HospitalAdapter adapter = new HospitalAdapter(hospitalList);
        hospitalList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<Hospital>() {
            @Override
            public void onItemClick(View view, Hospital item, int position) {
                // The hospital is set before IndexActivity starts, so its check for a current
                // hospital passes on this run.
                HospitalManager.getInstance().setCurrentHospital(item);
                IntentUtil.startActivityWithFinishAndTop(HospitalChoiceActivity.this, IndexActivity.class, null);
            }
        });
        // The list is read once from memory and not refetched, so an empty list just shows an
        // empty content view.
        adapter.refresh(HospitalManager.getInstance().getHospitalList());
        showBodyView(BodyView.CONTENT_VIEW);
    }

    /**
     * Binds each hospital row to item_hospital_choice and shows only its name; clicks arrive
     * through the listener set in initView.
     */
    private class HospitalAdapter extends BaseSimpleRecyclerAdapter<Hospital> {

        HospitalAdapter(RecyclerView recyclerView) {
            super(recyclerView, HospitalChoiceActivity.this);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_hospital_choice;
        }

        @Override
        protected void bindData(ViewHolder holder, Hospital item, int position) {
            TextView nameTxt = holder.getView(R.id.hospital_name_txt);
            nameTxt.setText(item.getHospitalName());
        }
    }
}
