/*
 * A generic base adapter for RecyclerView. Subclasses pick the row layout for each view type and
 * fill a row from its item, while the base inflates rows, keeps the item list and passes row taps
 * to an optional listener. refresh swaps in a new list and redraws every row, and the ViewHolder
 * caches child views by id, so binds after the first skip findViewById.
 */
package com.fenbetor.palmhospital.prescent.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 简单适配器：子类给出条目布局并填充数据，点击条目回调 OnItemClickListener
 */
public abstract class BaseSimpleRecyclerAdapter<T> extends RecyclerView.Adapter<BaseSimpleRecyclerAdapter.ViewHolder> {

    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * The adapter owns this list. refresh copies entries into it rather than keeping the caller's
     * list, so later edits to that list show only after another refresh.
     */
    protected List<T> mData = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public BaseSimpleRecyclerAdapter(RecyclerView recyclerView, Context context) {
        this.recyclerView = recyclerView;
        this.context = context;
    }

    protected abstract int getItemLayoutId(int viewType);

    protected abstract void bindData(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params that suit the
        // RecyclerView, without adding the row to it here.
        return new ViewHolder(LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final T item = mData.get(position);
        bindData(holder, item, position);
        // Each bind sets a new listener. The item is captured when the row is bound, but the
        // position comes from getAdapterPosition when the tap happens, and it can be -1 while the
        // row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after rows are bound still receives
                // taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void refresh(List<T> data) {
        mData.clear();
        // A null list just leaves the adapter empty.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            View view = views.get(id);
            if (view == null) {
                // An id missing from the row caches null, and SparseArray.get treats that as
                // absent, so every later call searches again; the unchecked cast fails at the
                // caller if V is the wrong view type.
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
