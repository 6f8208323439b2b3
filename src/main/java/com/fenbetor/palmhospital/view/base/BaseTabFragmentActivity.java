/*
 * Base page for ViewPager tabs; its adapter keeps the page fragments and the tab titles in
 * matching order.
 */
package com.fenbetor.palmhospital.view.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带 ViewPager 标签页的页面
 */
public abstract class BaseTabFragmentActivity extends BaseActivity {

    /**
     * 标签页适配器，fragment 与标题按下标一一对应
     */
    public class TabListPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private String[] titles = new String[0];

        public TabListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Replaces both lists, then notifies the pager; titles must be at least as long as
         * fragments, or getPageTitle runs past the end of the array.
         */
        public void setDatas(List<? extends Fragment> fragments, String[] titles) {
            this.fragments.clear();
            this.fragments.addAll(fragments);
            this.titles = titles;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from fragments only, so extra titles are ignored.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
