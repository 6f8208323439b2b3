/*
 * Lists a department's clinic items by name through the base adapter's getLayoutId and bindView
 * hooks.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.adapter.BaseListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceItemEntity;

import java.util.List;

/**
 * 科室的诊疗项目
 */
public class DepartmentClinicAdapter extends BaseListAdapter<DepartmentIntroduceItemEntity> {

    public DepartmentClinicAdapter(Context context, List<DepartmentIntroduceItemEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.department_clinic_item;
    }

    /**
     * Shows itemName, whereas DepartmentListAdapter shows departmentName from the same entity
     * type.
     */
    @Override
    protected void bindView(View view, DepartmentIntroduceItemEntity model, int position) {
        ((TextView) view.findViewById(R.id.name_txt)).setText(model.getItemName());
    }
}
