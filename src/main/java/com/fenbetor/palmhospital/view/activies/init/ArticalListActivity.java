/*
 * Shows a tabbed article list. initView reads the section type from the intent, asks
 * ArticalTabActivityPresenter for that type's tabs and shows a loading dialog. The presenter
 * answers through onLoadTabComplete. That method builds one ArticalListFragment per tab and
 * attaches the adapter to the ViewPager and the sliding tab strip.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.contract.ArticalListTabContract;
import com.fenbetor.palmhospital.presenter.ArticalTabActivityPresenter;
import com.fenbetor.palmhospital.remote.entitys.ArticalTabEntity;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.base.BaseTabFragmentActivity;
import com.fenbetor.palmhospital.view.fragment.ArticalListFragment;

import java.util.ArrayList;
import java.util.List;

public class ArticalListActivity extends BaseTabFragmentActivity implements ArticalListTabContract.View {

    @BindView(R.id.tb_artical_list_tab)
    SlidingTabLayout tbArticalListTab;
    @BindView(R.id.tb_artical_list_view_pager)
    ViewPager tbArticalListViewPager;

    private TabListPagerAdapter mAdapter;

    /**
     * Stays "01" when the intent has no extras or no type extra. The same value is passed to every
     * fragment.
     */
    private String type = "01"; //新闻公告

    private ArticalListTabContract.Presenter mPresenter;

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_artical_list;
    }

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected String setTitle() {
        return "新闻公告";
    }

    @Override
    protected void initView() {

        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("extract_artical_list_type", type);
        }
        // The adapter is created before loadTabs because onLoadTabComplete uses it.
        mAdapter = new TabListPagerAdapter(getSupportFragmentManager());
        mPresenter = new ArticalTabActivityPresenter(this);
        mPresenter.loadTabs(type);
        showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
        showLoadDialog();
    }


    @Override
    public void onLoadTabComplete(List<ArticalTabEntity> tabEntityList) {
        hideLoadDialog();
        List fragments = new ArrayList<>();
        // Titles and fragments share the same index order. For example, tabs A and B give tabs[0]
        // as A's code name, paired with A's fragment. An empty list yields an empty pager.
        String tabs[] = new String[tabEntityList.size()];
        for (int i = 0; i < tabEntityList.size(); i++) {
            tabs[i] = tabEntityList.get(i).getCodeName();
            fragments.add(ArticalListFragment.getInstance(type, tabEntityList.get(i).getId()));
        }
        mAdapter.setDatas(fragments, tabs);
        tbArticalListViewPager.setAdapter(mAdapter);
        tbArticalListTab.setViewPager(tbArticalListViewPager);
    }
}
