/*
 * Shows one paged list of articles in a RecyclerView, chosen by a list type and a type code passed
 * through the fragment's arguments. onCreateView reads those arguments, wires the adapter and its
 * callbacks, then builds a presenter for the list type and asks it for the first page. The
 * presenter reports back through onLoadNewDataSuccess and onLoadMoreDataSuccess. The adapter's
 * load-more callback asks for the next page with the same type code, and an empty page turns
 * load-more off and shows the end-of-list state.
 */
package com.fenbetor.palmhospital.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.contract.ArticalListFragmentContract;
import com.fenbetor.palmhospital.prescent.adapter.ArticalListAdapter;
import com.fenbetor.palmhospital.prescent.adapter.base.BasePullComplexRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.presenter.ArticalListFragmentPresenter;
import com.fenbetor.palmhospital.remote.entitys.ArticalListEntity;
import com.fenbetor.palmhospital.view.activies.init.ArticalDetailActivity;

import java.util.List;

public class ArticalListFragment extends Fragment implements ArticalListFragmentContract.View, BasePullComplexRecyclerAdapter.onLoadMoreListener {
    private static final String ARGUMENT_KEY_TYPE = "type";//fragment传参
    private static final String ARGUMENT_KEY_CODE = "code";//fragment传参

    private String typeCode = "";//类型编码
    private String listType = "";//列表类型

    private RecyclerView mRecyclerView;
    private ArticalListAdapter mAdapter;
    private ArticalListFragmentContract.Presenter mPresenter;

    /**
     * Both values go into the arguments bundle rather than into fields, so they are restored when
     * the system re-creates the fragment; onCreateView reads them back with the same two keys.
     */
    public static Fragment getInstance(String listType, String typeCode){
        ArticalListFragment fragment = new ArticalListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_KEY_TYPE, listType);
        bundle.putString(ARGUMENT_KEY_CODE, typeCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires arguments set by getInstance; a fragment built with the plain constructor has
        // none, and getArguments() then returns null.
        listType = getArguments().getString(ARGUMENT_KEY_TYPE);
        typeCode = getArguments().getString(ARGUMENT_KEY_CODE);

        // Inflated with no parent, so the layout parameters on the layout's root view are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_artical_list, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_artical_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ArticalListAdapter(mRecyclerView, getActivity());
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<ArticalListEntity>() {
            @Override
            public void onItemClick(View itemView, ArticalListEntity item, int position) {
                Intent intent = new Intent(getActivity(), ArticalDetailActivity.class);
                // Only the article id is passed to the detail screen.
                intent.putExtra("extract_artical_detail_id", item.getId());
                getActivity().startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        initData();
        return view;
    }

    private void initData(){
        // The presenter is created after the adapter exists, because every callback it triggers
        // works on mAdapter.
        mPresenter = new ArticalListFragmentPresenter(listType, this);
        mPresenter.loadData(typeCode);
    }

    @Override
    public void onLoadmore() {
        mPresenter.loadMoreData(typeCode);
    }

    @Override
    public void onLoadNewDataSuccess(List<ArticalListEntity> result) {
        // A first page replaces the whole list. If it is empty, the list goes straight to the
        // no-more state; otherwise paging stays enabled.
        mAdapter.refresh(result);
        if (result.isEmpty()){
            showNotMore();
        }else{
            mAdapter.setCanLoadMore(true);
        }
    }

    @Override
    public void onLoadMoreDataSuccess(List<ArticalListEntity> result) {
        // The loading state is ended before the page is checked, so it is cleared whether the page
        // has rows or not.
        mAdapter.loadMoreCompleted();
        if (result.isEmpty()){
            showNotMore();
        }else{
            // Rows are appended to what is already shown, and load-more is switched back on so the
            // next scroll to the end asks for another page.
            mAdapter.addAll(result);
            mAdapter.setCanLoadMore(true);
        }
    }

    @Override
    public void showNotMore() {
        mAdapter.setCanLoadMore(false);
        mAdapter.showNoMore();
    }
}
