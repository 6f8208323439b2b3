/*
 * Keeps the context and data list shared with subclasses and answers BaseAdapter's count, item and
 * id queries from that list. Subclasses supply only getView.
 */
package com.fenbetor.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类只需实现 getView
 */
public abstract class ListAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> mData;

    public ListAdapter(Context context, List<T> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so no row is requested.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return position;
    }
}
