/*
 * Pairs a paged article list view with its presenter. Both presenter calls take the news type, and
 * first-page and next-page results reach separate view callbacks.
 */
package com.fenbetor.palmhospital.contract;

import com.fenbetor.palmhospital.remote.entitys.ArticalListEntity;

import java.util.List;

public interface ArticalListFragmentContract {
    interface View {
        void onLoadNewDataSuccess(List<ArticalListEntity> result); // 第一页

        void onLoadMoreDataSuccess(List<ArticalListEntity> result); // 下一页

        void showNotMore(); // 没有更多数据
    }

    interface Presenter {
        void loadData(String newsType);

        void loadMoreData(String newsType);
    }
}
