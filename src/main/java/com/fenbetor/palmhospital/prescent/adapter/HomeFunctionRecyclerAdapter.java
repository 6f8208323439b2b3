/*
 * Binds home screen function entries into recycler cells, each showing the function name and an
 * icon. The icon is found at runtime from a drawable resource name carried by the item, with a
 * default icon when no match exists.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;

/**
 * 首页功能宫格：图标按 funImage 名称取 drawable，找不到时用默认图标
 */
public class HomeFunctionRecyclerAdapter extends BaseSimpleRecyclerAdapter<HospitalFunction> {

    public HomeFunctionRecyclerAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_home_function;
    }

    @Override
    protected void bindData(ViewHolder holder, HospitalFunction item, int position) {
        TextView nameTxt = holder.getView(R.id.function_name_txt);
        ImageView iconImg = holder.getView(R.id.function_icon_img);
        nameTxt.setText(item.getFunName());
        // getIdentifier returns 0 when no drawable of that name exists in the app package; a null
        // name maps straight to 0 without the lookup.
        int resId = item.getFunImage() == null ? 0
                : context.getResources().getIdentifier(item.getFunImage(), "drawable", context.getPackageName());
        // Any 0 id falls back to the default menu icon, so an unknown or misspelled name still
        // shows an icon.
        iconImg.setImageResource(resId != 0 ? resId : R.drawable.home_menu_default);
    }
}
