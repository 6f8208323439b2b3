/*
 * Turns a list of models into recycled row views. The subclass gives a layout id and fills each
 * row. This base class inflates rows, reports row clicks and replaces the whole data set, all on
 * the mData list inherited from ListAdapter. getView inflates only when it gets no recycled view,
 * then calls bindView and attaches a click listener that reports the row's position and model to
 * the listener set through setItemCLickListener.
 */
package com.fenbetor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器：子类给出条目布局并填充条目，点击条目回调 ItemClickListener
 */
public abstract class BaseListAdapter<T> extends ListAdapter<T> {

    public interface ItemClickListener<T> {
        void onItemClick(int position, T model);
    }

    private ItemClickListener<T> itemClickListener;

    public BaseListAdapter(Context context, List<T> data) {
        super(context, data);
    }

    /**
     * 条目布局
     */
    protected abstract int getLayoutId();

    /**
     * 填充条目
     */
    protected abstract void bindView(View view, T model, int position);

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view still shows its previous row, so bindView must set every field it uses,
        // not only the ones that differ.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        final T model = getItem(position);
        bindView(convertView, model, position);
        // Each call replaces the recycled view's old listener, so a click reports this call's
        // position and model. The listener field is read at click time, so a listener set later
        // still applies to rows already shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, model);
                }
            }
        });
        return convertView;
    }

    public void setItemCLickListener(ItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 替换全部数据
     */
    public void replace(List<T> data) {
        // Refills the same list object the constructor received, so that list must be non-null and
        // mutable. A null argument leaves the adapter empty.
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}
