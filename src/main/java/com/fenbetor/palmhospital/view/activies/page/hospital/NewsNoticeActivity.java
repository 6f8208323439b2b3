/*
 * Displays hospital news under three tabs, with two lists fetched when the screen opens. One
 * request fills hospitalNewList, and switchGG or switchDT copy part of it into mData, chosen by
 * whether each item's newstype contains "公告". The list view shows mData. The other request fills
 * hospitalNewStopList, which backs the grid. Touching a tab restyles the three labels and toggles
 * which of the list and grid is visible. Tapping a list row opens a web page for that item.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalNew;
import com.fenbetor.palmhospital.bean.HospitalNewStop;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.adapter.NewsNoticeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.NewsNoticeStopAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsNoticeActivity extends BaseActivity {

    @AFWInjectView(id = R.id.notice_txt)
    TextView mNotice_txt;
    @AFWInjectView(id = R.id.stop_txt)
    TextView mStop_txt;
    @AFWInjectView(id = R.id.new_txt)
    TextView mNew_txt;
    @AFWInjectView(id = R.id.notice_layout)
    LinearLayout mNotice_ll;
    @AFWInjectView(id = R.id.stop_layout)
    LinearLayout mStop_ll;
    @AFWInjectView(id = R.id.new_layout)
    LinearLayout mNew_ll;
    @AFWInjectView(id = R.id.gridview)
    GridView mGridview;
    @AFWInjectView(id = R.id.listview)
    ListView listview;
    /**
     * Holds the same mData list instance, so mData must be changed in place and then notified, not
     * reassigned.
     */
    private NewsNoticeAdapter mAdapter;
    private NewsNoticeStopAdapter mGAdapter;
    /**
     * The filtered subset shown by the list view; the row-click handler indexes into it, so it
     * must match what the adapter shows.
     */
    private List<HospitalNew> mData = new ArrayList<>();
    /**
     * Unfiltered response from the news request; both tab filters read from it.
     */
    private List<HospitalNew> hospitalNewList = new ArrayList<>();
    private List<HospitalNewStop> hospitalNewStopList = new ArrayList<>();


    @Override
    protected void initView() {
        // The header's callback, with a back icon, delegates to the normal back handling.
        addHeader(new HeaderViewBar(context, "新闻公告", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View params) {
                onBackPressed();
            }
        }, null));
        mData.clear();
        mAdapter = new NewsNoticeAdapter(context, mData);
        listview.setAdapter(mAdapter);
        mGAdapter = new NewsNoticeStopAdapter(context, hospitalNewStopList);
        mGridview.setAdapter(mGAdapter);

        // On response the full list is kept and the notice filter is applied, so the list opens on
        // the notice tab's entries.
        addRequest(OtherPageOperator.getHospitalNews(context, new CallBackInterface<List<HospitalNew>>() {
            public void callBack(List<HospitalNew> params) {
                hospitalNewList.clear();
                hospitalNewList.addAll(params);
                switchGG();
            }
        }));
        // The grid adapter wraps this exact list, so addAll followed by notify is enough to
        // refresh it.
        addRequest(OtherPageOperator.getHospitalNewsStop(context, new CallBackInterface<List<HospitalNewStop>>() {
            public void callBack(List<HospitalNewStop> params) {
                hospitalNewStopList.clear();
                hospitalNewStopList.addAll(params);
                mGAdapter.notifyDataSetChanged();
            }
        }));

        dequeAllRequest(true);
        listener();
    }

    /**
     * Each tab handler highlights its own label with white text and the week_date_bg background,
     * and greys out the other two with a transparent background. It resets the highlighted label's
     * horizontal padding after setting the background resource, since a background drawable can
     * change the view's padding.
     */
    public void listener() {
        mNotice_ll.setOnTouchListener(new OnTouchListenerImp(mNotice_ll, new CallBackInterface<View>() {
            @Override
            public void callBack(View params) {
                mNotice_txt.setTextColor(Color.WHITE);
                mStop_txt.setTextColor(Color.parseColor("#959595"));
                mNew_txt.setTextColor(Color.parseColor("#959595"));
                mNotice_txt.setBackgroundResource(R.drawable.week_date_bg);
                mStop_txt.setBackgroundColor(Color.TRANSPARENT);
                mNew_txt.setBackgroundColor(Color.TRANSPARENT);
                mNotice_txt.setPadding(DensityUtil.getWidth(context, 30), 0, DensityUtil.getWidth(context, 30), 0);
                mGridview.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                switchGG();
            }
        }));

        // Only swaps visibility to the grid; mData and the hidden list keep whatever tab content
        // they last had.
        mStop_ll.setOnTouchListener(new OnTouchListenerImp(mStop_ll, new CallBackInterface<View>() {
            @Override
            public void callBack(View params) {
                mNotice_txt.setTextColor(Color.parseColor("#959595"));
                mStop_txt.setTextColor(Color.WHITE);
                mNew_txt.setTextColor(Color.parseColor("#959595"));
                mStop_txt.setBackgroundResource(R.drawable.week_date_bg);
                mNotice_txt.setBackgroundColor(Color.TRANSPARENT);
                mNew_txt.setBackgroundColor(Color.TRANSPARENT);
                mStop_txt.setPadding(DensityUtil.getWidth(context, 30), 0, DensityUtil.getWidth(context, 30), 0);
                listview.setVisibility(View.GONE);
                mGridview.setVisibility(View.VISIBLE);

            }
        }));
        // Reuses the same list view as the notice tab, refilled with the complementary subset.
        mNew_ll.setOnTouchListener(new OnTouchListenerImp(mNew_ll, new CallBackInterface<View>() {
            @Override
            public void callBack(View params) {
                mNotice_txt.setTextColor(Color.parseColor("#959595"));
                mStop_txt.setTextColor(Color.parseColor("#959595"));
                mNew_txt.setTextColor(Color.WHITE);
                mNotice_txt.setBackgroundColor(Color.TRANSPARENT);
                mStop_txt.setBackgroundColor(Color.TRANSPARENT);
                mNew_txt.setBackgroundResource(R.drawable.week_date_bg);
                mNew_txt.setPadding(DensityUtil.getWidth(context, 30), 0, DensityUtil.getWidth(context, 30), 0);
                mGridview.setVisibility(View.GONE);
                listview.setVisibility(View.VISIBLE);
                switchDT();
            }
        }));
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position refers to mData, the current filter, not to hospitalNewList. For
                // example, the third row on the notice tab is the third notice, whatever its index
                // in the full list.
                HospitalNew hn = mData.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("title", "新闻公告");
                // With id 42 the URL becomes SERVICE_BASE_URL + "rest/news/view.json?id=42"; the
                // map's title and url entries are handed to WebContentActivity.
                map.put("url", Urls.SERVICE_BASE_URL + "rest/news/view.json?id=" + hn.getId());
                IntentUtil.startActivity(context, WebContentActivity.class, map);
            }
        });

    }

    /**
     * Keeps items whose newstype contains "公告". An item typed "医院公告" passes, while an item typed
     * with any other text goes to switchDT instead.
     */
    public void switchGG() {
        mData.clear();
        for (HospitalNew hn : hospitalNewList) {
            if(hn.getNewstype().contains("公告")){
                mData.add(hn);
            }
        }
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Exact complement of switchGG, so every fetched item appears on exactly one of the two list
     * tabs.
     */
    public void switchDT() {
        mData.clear();
        for (HospitalNew hn : hospitalNewList) {
            if(!hn.getNewstype().contains("公告")){
                mData.add(hn);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs the base class's completion handling, then swaps the body to the content view.
     */
    @Override
    public void requestFinishCallBack() {
        super.requestFinishCallBack();
        showBodyView(BodyView.CONTENT_VIEW);
    }
}
