/*
 * Extends the simple recycler adapter with a footer row after the data that reads a loading or
 * no-more message. A scroll listener checks after each scroll whether the footer is visible; when
 * loading is allowed, nothing is in flight and a listener is set, it marks loading and calls
 * onLoadmore. Callers add the page with addAll, then call loadMoreCompleted to allow the next
 * request or showNoMore to switch the footer text. setCanLoadMore(true) also clears the no-more
 * state.
 */
package com.fenbetor.palmhospital.prescent.adapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;

import java.util.List;

/**
 * 带“加载更多”底栏的列表适配器：底栏滑入可见时回调 onLoadMoreListener
 */
public abstract class BasePullComplexRecyclerAdapter<T> extends BaseSimpleRecyclerAdapter<T> {

    /**
     * The footer is always at position mData.size(), one past the last data item.
     */
    private static final int TYPE_FOOTER = -1;

    private onLoadMoreListener onLoadMoreListener;
    private boolean canLoadMore = false;
    private boolean loading = false;
    private boolean noMore = false;

    public BasePullComplexRecyclerAdapter(RecyclerView recyclerView, Context context) {
        super(recyclerView, context);
        // Added once per adapter on the given RecyclerView, so each scroll event, however small,
        // runs the check.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        // An empty list has no footer, so nothing loads from it; the loading flag stops repeated
        // scroll events from firing again until loadMoreCompleted or showNoMore clears it.
        if (!canLoadMore || loading || onLoadMoreListener == null || mData.isEmpty()) {
            return;
        }
        // The cast needs a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException here.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 底栏可见即加载下一页
        if (manager.findLastVisibleItemPosition() >= getItemCount() - 1) {
            loading = true;
            onLoadMoreListener.onLoadmore();
        }
    }

    @Override
    public int getItemCount() {
        // The footer is added only when there is data, so an empty list shows nothing at all.
        return mData.isEmpty() ? 0 : mData.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below mData.size() keep the parent's view type.
        return position == mData.size() ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_load_more, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Footer rows get only their text and skip the parent's data binding, which has no item at
        // this position.
        if (getItemViewType(position) == TYPE_FOOTER) {
            TextView footerTxt = holder.getView(R.id.load_more_txt);
            footerTxt.setText(noMore ? "没有更多了" : "正在加载...");
            return;
        }
        super.onBindViewHolder(holder, position);
    }

    public void setOnLoadMoreListener(onLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Enabling clears noMore so the footer shows the loading text again; disabling leaves
        // noMore unchanged.
        if (canLoadMore) {
            noMore = false;
        }
    }

    /**
     * Only clears the flag; data still has to be added through addAll, which refreshes the list.
     */
    public void loadMoreCompleted() {
        loading = false;
    }

    /**
     * Refreshes so the footer is rebound with the no-more text; it also clears loading.
     */
    public void showNoMore() {
        noMore = true;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * Appends to the shared mData and refreshes every row; it does not reset loading, so
     * loadMoreCompleted is still needed before the next page.
     */
    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public interface onLoadMoreListener {
        void onLoadmore();
    }
}
