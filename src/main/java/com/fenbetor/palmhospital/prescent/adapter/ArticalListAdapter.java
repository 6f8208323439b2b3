/*
 * Fills each article row from its entity through the base adapter's getItemLayoutId and bindData
 * hooks.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.adapter.base.BasePullComplexRecyclerAdapter;
import com.fenbetor.palmhospital.remote.entitys.ArticalListEntity;

/**
 * 文章列表：标题、发布日期与阅读次数
 */
public class ArticalListAdapter extends BasePullComplexRecyclerAdapter<ArticalListEntity> {

    public ArticalListAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Returned for every viewType, so all rows share this layout.
        return R.layout.item_artical_list;
    }

    @Override
    protected void bindData(ViewHolder holder, ArticalListEntity item, int position) {
        TextView titleTxt = holder.getView(R.id.title_txt);
        TextView dateTxt = holder.getView(R.id.date_txt);
        titleTxt.setText(item.getTitle());
        // Four spaces separate date and count: a date text D with 12 views prints as "D    阅读 12".
        dateTxt.setText(item.getCreateDate() + "    阅读 " + item.getCnView());
    }
}
