/*
 * Hosts the tabbed home screen: outpatient, inpatient and personal-centre pages in a ViewPager
 * kept in step with a CommonTabLayout. initView builds the header before the tabs, so getHeader is
 * ready when page changes toggle it. Selecting a tab moves the pager; a page change selects the
 * tab, hides the header on the personal page, records the in/outpatient choice globally and
 * refreshes that page's fragment. Back exits the app only on a quick second press.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.entity.TabEntity;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.base.BaseTabFragmentActivity;
import com.fenbetor.palmhospital.view.fragment.HomeFragment;
import com.fenbetor.palmhospital.view.fragment.PersonCenterFragment;
import com.fenbetor.palmhospital.view.fragment.base.BaseHomeFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeTabActivity extends BaseTabFragmentActivity {

    @BindView(R.id.vp_home_main)
    ViewPager mViewPager;
    @BindView(R.id.ctl_home_tab)
    CommonTabLayout tabLayout;

    /**
     * mTitles, mIconUnselectIds and mIconSelectIds are read by the same index, so all three must
     * keep the same length and order.
     */
    private String[] mTitles = {"门诊", "住院", "我的"};
    private int[] mIconUnselectIds = {
            R.drawable.icon_home_tab_outpatient_unselected, R.drawable.icon_home_tab_inpatient_unselected,
            R.drawable.icon_home_tab_mine_unselected};
    private int[] mIconSelectIds = {
            R.drawable.icon_home_tab_outpatient_selected, R.drawable.icon_home_tab_inpatient_selected,
            R.drawable.icon_home_tab_mine_selected};

    private HomeFragment outPatientFragment;
    private HomeFragment inPatientFragment;
    private PersonCenterFragment personCenterFragment;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Index i must line up with tab i, because onPageSelected refreshes fragments.get(position).
     */
    private List<BaseHomeFragment> fragments = new ArrayList<>();

    @Override
    protected void initView() {
        initHeader();
        initTabView();
        showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
    }

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_home_tab;
    }


    private void initTabView() {
        // Each TabEntity takes the title with its selected and unselected icons; the loop bound
        // assumes both icon arrays are at least as long as mTitles.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }

        outPatientFragment = HomeFragment.getInstance(0);
        inPatientFragment = HomeFragment.getInstance(1);
        personCenterFragment = PersonCenterFragment.getInstance();

        fragments.add(outPatientFragment);
        fragments.add(inPatientFragment);
        fragments.add(personCenterFragment);
        TabListPagerAdapter adapter = new TabListPagerAdapter(getSupportFragmentManager());
        // The same fragments list and titles back the adapter, so pager positions 0–2 match the
        // tab indices.
        adapter.setDatas(fragments, mTitles);
        mViewPager.setAdapter(adapter);

        tabLayout.setTabData(mTabEntities);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Position 2 is the personal-centre page, the only one shown without the header.
                getHeader().setVisibility(position == 2 ? View.GONE : View.VISIBLE);
                // Only positions 0 and 1 set GloableConfig.SELECTED_ID_IN_OR_UOT; moving to page 2
                // leaves the last in/outpatient choice in place.
                switch (position) {
                    case 0:
                        GloableConfig.SELECTED_ID_IN_OR_UOT = 0;
                        break;
                    case 1:
                        GloableConfig.SELECTED_ID_IN_OR_UOT = 1;
                        break;
                }
                if (!fragments.isEmpty()) {
                    fragments.get(position).refreshData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initHeader() {
        HeaderViewBar header = new HeaderViewBar(context);
        // Shows placeholder text first and replaces it only when HospitalManager has a current
        // hospital; otherwise the placeholder stays.
        header.addLeftView(HeaderViewBar.ViewType.txt, 0, "正在获取医院", null);
        addHeader(header);
        Hospital mCurrentHospital = HospitalManager.getInstance().getCurrentHospital();
        if (mCurrentHospital != null) {
            ((HeaderViewBar) getHeader()).setLeftTxt(0, mCurrentHospital.getHospitalName());
        }
    }


    @Override
    public void onBackPressed() {
        // The first press only shows a toast; AppExit runs when TouchFastUtil reports this press
        // as a quick repeat of the last one.
        if (TouchFastUtil.isFastDoubleClick()) {
            AFWAppManager.getAppManager().AppExit(this, true);
        } else {
            showToast("再按一次退出" + getResources().getString(R.string.app_name));
        }
    }
}
