/*
 * Builds the home screen, or the self-service kiosk screen when created with any page type other
 * than 0, from data held in the hospital, user and card managers. initView sets up, in order, the
 * ad banner, the function grid, the grid's filtered items and the card header. The banner uses
 * cached ads; when none are usable and a hospital is chosen, it fetches them and runs its setup
 * again once they arrive. Card taps send the user to login, open the card center for the default
 * card, or open a card picker whose success re-renders the header. Each popup it opens is kept in
 * a field so onDestroyView can close it.
 */
package com.fenbetor.palmhospital.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.BannerImageLoader;
import com.fenbetor.palmhospital.common.IntentUtils;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.HospitalConfig;
import com.fenbetor.palmhospital.prescent.adapter.HomeFunctionRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.custom.ChoiceCardView;
import com.fenbetor.palmhospital.prescent.custom.HospitalChoiceView;
import com.fenbetor.palmhospital.prescent.custom.MoreFunctionView;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.remote.BaseObserver;
import com.fenbetor.palmhospital.remote.RequestBodyBuilder;
import com.fenbetor.palmhospital.remote.RxSchedulers;
import com.fenbetor.palmhospital.remote.ServiceFactory;
import com.fenbetor.palmhospital.view.activies.page.card.CardCenterActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.palmhospital.view.fragment.base.BaseHomeFragment;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

public class HomeFragment extends BaseHomeFragment {
    @BindView(R.id.mz_txt)
    TextView mzTxt;
    @BindView(R.id.zy_txt)
    TextView zyTxt;
    @BindView(R.id.category_layout)
    LinearLayout categoryLayout;
    @BindView(R.id.name_txt)
    TextView nameTxt;
    @BindView(R.id.cardNo_txt)
    TextView cardNoTxt;
    @BindView(R.id.card_msg_layout)
    LinearLayout cardMsgLayout;
    @BindView(R.id.card_oper_layout)
    LinearLayout cardOperLayout;
    @BindView(R.id.function_layout)
    RecyclerView functionLayout;
    @BindView(R.id.banner)
    Banner bannerLayout;

    private HospitalChoiceView hospitalChoiceView;//医院选择
    private MoreFunctionView moreFunctionView;//更多服务窗口
    private ChoiceCardView choiceCardView;

    private int pageType = 0; //page类型 0：首页，1：自助机

    private HomeFunctionRecyclerAdapter adapter;
    private List<HospitalFunction> mData = new ArrayList<>();

    /**
     * The page type is stored in the arguments so it survives re-creation; 0 gives the home grid,
     * and any other value gives the kiosk grid.
     */
    public static HomeFragment getInstance(int pageType){
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extract_home_tab_type", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        // Requires arguments from getInstance; without them getArguments() is null and this line
        // throws.
        pageType = getArguments().getInt("extract_home_tab_type");

        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    protected void initView() {
        // Order matters: setHomeFunctionData fills the adapter that initFunctionList creates and
        // relies on mData having just been cleared there.
        initBanner();
        initFunctionList();
        setHomeFunctionData();
        setData();
    }

    private void initBanner(){
        List<String> bannerList = new ArrayList<>();
        List<HospitalAd> localAdList = HospitalManager.getInstance().getAdList();
        // A missing list, an empty one, or one whose first entry is the default image all count as
        // no usable ads, and the banner is then left unstarted.
        if (localAdList == null || localAdList.isEmpty() || localAdList.get(0).getUrl().equals("assets://image/home_default.png")) {//默认显示广告图
            //还没有选择医院时不取广告图
            if (HospitalManager.getInstance().getCurrentHospital() != null) {
                getAdList();
            }
        } else {
            for (HospitalAd ad : localAdList) {
                bannerList.add(ad.getUrl());
            }
            // Starts the banner with indicator gravity 7, images loaded by BannerImageLoader, and
            // a 5000 ms delay between slides.
            bannerLayout.setIndicatorGravity(7).setImageLoader(new BannerImageLoader()).setImages(bannerList).setDelayTime(5000).start();
        }
    }

    /**
     * 广告图
     */
    private void getAdList(){
        // Assumes a current hospital exists; initBanner calls this only after checking for one.
        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                .build();
        ServiceFactory.getAppInfoService().getAdImageList(requestBody)
                .compose(RxSchedulers.<List<HospitalAd>>compose())
                .subscribe(new BaseObserver<List<HospitalAd>>() {
                    @Override
                    protected void onHandleSuccess(List<HospitalAd> data) {
                        // The fetched list is cached first, so the second initBanner call reads it
                        // and shows the banner. An empty list or only the default image is not
                        // shown, or initBanner would request it again without end.
                        HospitalManager.getInstance().setAdList(data);
                        if (data != null && !data.isEmpty() && !data.get(0).getUrl().equals("assets://image/home_default.png")) {
                            initBanner();
                        }
                    }
                });
    }

    private void initFunctionList() {
        adapter = new HomeFunctionRecyclerAdapter(functionLayout, getActivity());
        // Four columns per row.
        functionLayout.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        functionLayout.setAdapter(adapter);
        //添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_gray_f5));
        functionLayout.addItemDecoration(dividerItemDecoration);

        adapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<HospitalFunction>() {
            @Override
            public void onItemClick(View itemView, final HospitalFunction item, int position) {
                // Only a flag of "1" needs login; an empty or null flag does not.
                if ("1".equals(item.getIsNeedLogin()) && UserManager.getInstance().getUser() == null) {//需要登录但是未登录
                    IntentUtils.login(getActivity());
                    return;
                }
                // Other routing is handled by IntentUtils. Its more-functions callback opens a
                // popup of this item's children and keeps it, so onDestroyView can close it.
                IntentUtils.homeFunctionIntent(getActivity(), item, categoryTag, new IntentUtils.ShowMoreFunctionClickListener() {
                    @Override
                    public void onClick() {
                        moreFunctionView = new MoreFunctionView((BaseActivity) getActivity(), item.getChildren());
                    }
                });
            }
        });
        // Emptied so that the filter in setHomeFunctionData starts from nothing and repeated setup
        // does not add items twice.
        mData.clear();
    }

    /**
     * 填充分类根节点
     */
    private void setHomeFunctionData() {
        List<HospitalFunction> tmpData = HospitalManager.getInstance().getHospitalFunctionList();
        // Page type 0 keeps items whose function type is null or "1", and any other page type
        // keeps only "2". For types null, "1", "2" and "3", the home grid shows the first two, the
        // kiosk grid shows the third, and "3" appears in neither.
        if (pageType == 0) {//首页
            for (HospitalFunction data : tmpData) {
                if (data.getFunctionType() == null || "1".equals(data.getFunctionType())) {
                    mData.add(data);
                }
            }
        } else {//自助机
            for (HospitalFunction data : tmpData) {
                if ("2".equals(data.getFunctionType())) {
                    mData.add(data);
                }
            }
        }
        adapter.refresh(mData);
    }

    /**
     * Renders the card header from the current login and card state. It runs at setup and again
     * after a card is picked.
     */
    public void setData() {
        if (UserManager.getInstance().getUser() == null) {
            cardNoTxt.setText("");
            nameTxt.setText("未登录");
        } else {
            DefaultCard dCard = CardManager.getInstance().getDefaultCard();
            // When HospitalConfig.isContantInPationFunction() holds and
            // GloableConfig.SELECTED_ID_IN_OR_UOT is 1, the card from getDefaultIPCard() is shown
            // in place of the one from getDefaultCard().
            if (HospitalConfig.isContantInPationFunction() && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
                dCard = CardManager.getInstance().getDefaultIPCard();
            }
            if (dCard != null) {
                // The card number goes through RPCharactor.replace and gets "(诊)" when the card
                // type is "0". Any other card type, "1" for example, gets "(社)".
                cardNoTxt.setText(RPCharactor.replace(dCard.getCardNo()) + (dCard.getCardtype().equals("0") ?
                        "(诊)" : "(社)"));
                nameTxt.setText(dCard.getName() + "");
            } else {
                cardNoTxt.setText("");
                nameTxt.setText("未选择");
            }
        }

        // A successful pick calls back into this method, so closing the picker here also dismisses
        // it after a selection.
        if (choiceCardView != null) {
            choiceCardView.close();
        }
    }

    @OnClick({R.id.card_msg_layout, R.id.ll_home_card_center})
    public void intentToCardCenter() {
        if (UserManager.getInstance().getUser() == null) {
            IntentUtils.login(getActivity());
        } else {
            // Uses the same card choice as setData, so the card center opens for the card shown in
            // the header.
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            if (HospitalConfig.isContantInPationFunction() && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
                defaultCard = CardManager.getInstance().getDefaultIPCard();
            }
            if (defaultCard != null) {
                Intent it = new Intent();
                it.putExtra("card", defaultCard);
                it.setClass(getActivity(), CardCenterActivity.class);
                IntentUtil.startActivity(getActivity(), it, null);
            } else {
                // With no default card, a picker opens instead. Its success re-renders the header,
                // which in turn closes the picker.
                choiceCardView = new ChoiceCardView((BaseActivity) getActivity()) {
                    @Override
                    public void success() {
                        setData();
                    }
                };
            }
        }
    }


    @OnClick({R.id.card_oper_layout})
    public void showChoiceCardView() {
        // Opens a picker even when a card is already set; a successful pick goes through
        // refreshData to setData.
        choiceCardView = new ChoiceCardView((BaseActivity) getActivity()) {
            @Override
            public void success() {
                refreshData();
            }
        };
    }

    @Override
    public void refreshData() {
        setData();
    }

    @Override
    public void onDestroyView() {
        // All three popups are closed before the superclass tears down the view, so none is left
        // open after the fragment's view is gone.
        if (hospitalChoiceView != null) {
            hospitalChoiceView.close();
        }
        if (moreFunctionView != null) {
            moreFunctionView.close();
        }
        if (choiceCardView != null) {
            choiceCardView.close();
        }
        super.onDestroyView();
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_home;
    }
}
