/*
 * Lists departments as a single-selection menu. bindView colours rows from each entity's selected
 * flag, and the wrapped click listener moves that flag to the tapped row before the caller's
 * listener runs.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.common.adapter.BaseListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.remote.entitys.DepartmentIntroduceItemEntity;

import java.util.List;

/**
 * 科室列表：选中的科室高亮
 */
public class DepartmentListAdapter extends BaseListAdapter<DepartmentIntroduceItemEntity> {

    public DepartmentListAdapter(Context context, List<DepartmentIntroduceItemEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.department_list_item;
    }

    @Override
    protected void bindView(View view, DepartmentIntroduceItemEntity model, int position) {
        TextView nameTxt = (TextView) view.findViewById(R.id.name_txt);
        nameTxt.setText(model.getDepartmentName());
        // Both branches set text and background colour, so a recycled row never keeps the previous
        // department's highlight.
        if (model.isSelected()) {
            nameTxt.setTextColor(context.getResources().getColor(R.color.theme_color));
            view.setBackgroundColor(Color.WHITE);
        } else {
            nameTxt.setTextColor(Color.parseColor("#333333"));
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void setItemCLickListener(final ItemClickListener<DepartmentIntroduceItemEntity> itemClickListener) {
        // Wraps the caller's listener instead of replacing it, so the selection updates on every
        // click regardless of what the caller does.
        super.setItemCLickListener(new ItemClickListener<DepartmentIntroduceItemEntity>() {
            @Override
            public void onItemClick(int position, DepartmentIntroduceItemEntity model) {
                // 点击的科室设为选中
                for (DepartmentIntroduceItemEntity item : mData) {
                    // Identity comparison selects only the tapped object; the same object listed
                    // twice would highlight both rows.
                    item.setSelected(item == model);
                }
                notifyDataSetChanged();
                itemClickListener.onItemClick(position, model);
            }
        });
    }
}
