/*
 * Drives the home screen: a header with hospital choice, hospital name and user icon, an ad
 * banner, a four-column grid of hospital functions and a default-card summary. initView builds
 * these in a fixed order, and flushCardMessage must run after the header is added because it casts
 * getHeader() to HeaderViewBar. Hospital, user, card and ad state come from the shared
 * HospitalManager, UserManager and CardManager singletons, and login() is the common gate that
 * needs a selected hospital before it opens LoginActivity. Popup views are kept in fields so later
 * refreshes and onDestroy can close them. Back must be pressed twice quickly to exit the app.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalAd;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.BannerImageLoader;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;
import com.fenbetor.palmhospital.common.IntentUtils;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.HomeFunctionRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.custom.ChoiceCardView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.HospitalChoiceView;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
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
import com.fenbetor.palmhospital.view.pages.PersonCenterActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 首页
 */
public class NeoHomeActivity extends BaseHomeActivity {

    /**
     * Compared with the inherited categoryTag: this value selects the outpatient functions, and
     * any other value selects the inpatient list when category division is switched on.
     */
    public static final String CATEGORY_MZ = "outpatient";

    @BindView(R.id.banner)
    Banner bannerLayout;
    @BindView(R.id.zy_txt)
    TextView zyTxt;
    @BindView(R.id.mz_txt)
    TextView mzTxt;
    @BindView(R.id.category_layout)
    LinearLayout categoryLayout;
    @BindView(R.id.card_oper_layout)
    LinearLayout cardOperLayout;
    @BindView(R.id.card_msg_layout)
    LinearLayout cardMsgLayout;
    @BindView(R.id.name_txt)
    TextView nameTxt;
    @BindView(R.id.cardNo_txt)
    TextView cardNoTxt;
    @BindView(R.id.function_layout)
    RecyclerView functionLayout;

    /**
     * The three popup fields hold the latest popup opened; each new open replaces the reference,
     * and onDestroy closes whichever ones are still set.
     */
    private HospitalChoiceView hospitalChoiceView;
    private MoreFunctionView moreFunctionView;
    private ChoiceCardView choiceCardView;
    /**
     * Cleared and refilled on each initFunctionList call, then handed to the adapter.
     */
    private List<HospitalFunction> mData = new ArrayList<>();
    private HomeFunctionRecyclerAdapter adapter;

    @Override
    protected void initView() {
        // The header must be added before flushCardMessage, which reads it back through
        // getHeader() to set the hospital name and user icon.
        initHeader();
        initBanner();
        initFunctionList();
        flushCardMessage();
        showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
        requestPermissions();
    }

    private void initHeader() {
        HeaderViewBar header = new HeaderViewBar(context);
        bodyLayout.setBackgroundColor(Color.WHITE);
        // The hospital-choice button exists only in multi-hospital builds; the check inside the
        // callback repeats the same guard.
        if (!GloableConfig.isSingleHospital) {//true，单医院版，否则，多医院版
            header.addLeftView(HeaderViewBar.ViewType.image, R.drawable.choice, "", new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    if (GloableConfig.isSingleHospital) {
                        return;
                    }
                    // A logged-in user gets the in-page HospitalChoiceView; otherwise the full
                    // HospitalChoiceActivity opens with needBack set to "true".
                    if (UserManager.getInstance().getUser() != null) {
                        showHospitalChoiceView();
                    } else {
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("needBack", "true");
                        //跳转到医院列表页面
                        IntentUtil.startActivity(NeoHomeActivity.this.context, HospitalChoiceActivity.class, params);
                    }
                }
            });

            // Index 0 is the choice image just added, since it goes in before the hospital-name
            // text; the left margin is a raw -5 pixels while the top margin is converted from 3
            // dp.
            View view = header.getLeftView(0);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.setMargins(-5, DensityUtil.dip2px(context, 3), 0, 0);
            view.setLayoutParams(lp);
            //设置按钮背景
            view.setBackgroundDrawable(ImageBitmapUtils.newSelector(context, R.drawable.choice, R.drawable.choice_));
        }

        // A placeholder that flushCardMessage replaces with the hospital name once a current
        // hospital exists.
        header.addLeftView(HeaderViewBar.ViewType.txt, 0, "正在获取医院", null);

        // Without a user the icon leads to login(), which may stop at a toast; with a user it
        // opens the personal center.
        header.addRightView(HeaderViewBar.ViewType.image, R.drawable.user, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                if (UserManager.getInstance().getUser() == null) {
                    NeoHomeActivity.this.login();
                } else {
                    IntentUtil.startActivity(NeoHomeActivity.this.context, PersonCenterActivity.class, null);
                }
            }
        });
        addHeader(header);
    }

    private void initBanner() {
        List<String> urls = new ArrayList<>();
        List<HospitalAd> adList = HospitalManager.getInstance().getAdList();
        // The cached list counts as real only if it is non-empty and its first URL is not the
        // bundled default image; a list such as [default, x] is treated as empty because only the
        // first entry is checked.
        if (adList != null && !adList.isEmpty() && !adList.get(0).getUrl().equals("assets://image/home_default.png")) {
            for (HospitalAd ad : adList) {
                urls.add(ad.getUrl());
            }
        } else {
            //还没有选择医院时不取广告图
            if (HospitalManager.getInstance().getCurrentHospital() != null) {
                getAdList();
            }
            return;
        }
        // Swaps images every 5000 ms; the URLs keep the order of the ad list.
        bannerLayout//指示器居右
                .setIndicatorGravity(7)
                .setImageLoader(new BannerImageLoader())
                .setImages(urls)
                .setDelayTime(5000)
                .start();
    }
    private void getAdList() {
        // Dereferences the current hospital without a check, so callers must ensure one is
        // selected, as initBanner does.
        RequestBody requestBody = new RequestBodyBuilder()
                .addParams("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                .build();
        ServiceFactory.getAppInfoService().getAdImageList(requestBody)
                .compose(RxSchedulers.compose())
                .subscribe(new BaseObserver<List<HospitalAd>>() {
                    @Override
                    protected void onHandleSuccess(List<HospitalAd> adList) {
                        // The result is cached whatever it holds, so a later initBanner that finds
                        // only the default image will request again.
                        HospitalManager.getInstance().setAdList(adList);
                        //取到广告图才重新显示，否则 initBanner 会再次请求，无休止
                        if (adList != null && !adList.isEmpty() && !adList.get(0).getUrl().equals("assets://image/home_default.png")) {
                            initBanner();
                        }
                    }
                });
    }

    private void initFunctionList() {
        // The adapter is created with no items; the filtered list is supplied through refresh at
        // the end of this method.
        adapter = new HomeFunctionRecyclerAdapter(functionLayout, this);
        //四列网格
        functionLayout.setLayoutManager(new GridLayoutManager(this, 4));
        functionLayout.setAdapter(adapter);
        // The divider is laid out vertically, so it draws between grid rows.
        DividerItemDecoration decoration = new DividerItemDecoration(this, GridLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_gray_f5));
        functionLayout.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<HospitalFunction>() {
            @Override
            public void onItemClick(View view, HospitalFunction item, int position) {
                // Functions flagged "1" require a signed-in user; the rest open through
                // homeFunctionIntent with the current category, and its more-functions callback
                // builds a MoreFunctionView from the item's children and keeps it so onDestroy can
                // close it.
                if ("1".equals(item.getIsNeedLogin()) && UserManager.getInstance().getUser() == null) {
                    NeoHomeActivity.this.login();
                } else {
                    IntentUtils.homeFunctionIntent(NeoHomeActivity.this,item,categoryTag,new IntentUtils.ShowMoreFunctionClickListener() {
                        @Override
                        public void onClick() {
                            moreFunctionView = new MoreFunctionView(NeoHomeActivity.this, item.getChildren());
                        }
                    });
                }
            }
        });
        mData.clear();
        //是否支持就诊分类
        if(YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE)+"")){
            // Outpatient shows functions whose type is null or "1"; inpatient shows only type "2"
            // plus a locally built discharge entry.
            if(CATEGORY_MZ.equals(categoryTag)){
                for(HospitalFunction hf:HospitalManager.getInstance().getHospitalFunctionList()){
                    if (hf.getFunctionType() == null || "1".equals(hf.getFunctionType())){
                        mData.add(hf);
                    }
                }
            }else{
                for(HospitalFunction hf:HospitalManager.getInstance().getHospitalFunctionList()){
                    if("2".equals(hf.getFunctionType())){
                        mData.add(hf);
                    }
                }
                //住院就诊区增加申请出院的菜单
                HospitalFunction hf = new HospitalFunction();
                hf.setIsNeedLogin("1");
                hf.setIsNeedCard("1");
                hf.setFunName("申请出院");
                hf.setFunImage("home_menu_lite_guide");
                hf.setActivity("com.fenbetor.palmhospital.view.activies.page.health.ApplyOutHospitalActivity");
                mData.add(hf);
            }

        }else{
            for(HospitalFunction hf:HospitalManager.getInstance().getHospitalFunctionList()){
                if (hf.getFunctionType() == null|| "1".equals(hf.getFunctionType())){
                    mData.add(hf);
                }
            }
        }
        // The same list instance is passed on each refresh, so the adapter sees the latest
        // filtering.
        adapter.refresh(mData);
    }

    /**
     * 跳转登录
     */
    public void login() {
        // LoginActivity sends the current hospital id, so login is offered only when a hospital is
        // selected; otherwise a "please choose a hospital first" toast is shown.
        if (HospitalManager.getInstance().getCurrentHospital() != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("needBack", "true");
            IntentUtil.startActivity(context, LoginActivity.class, params);
        } else {
            showToast("请先选择一家医院");
        }
    }

    private void showHospitalChoiceView() {
        // success refreshes the page through notifyDataSetChanged; setMarginTop pushes bodyLayout
        // down while the chooser is shown and resets the padding to 0 when it is not.
        hospitalChoiceView = new HospitalChoiceView(context) {
            @Override
            public void success() {
                NeoHomeActivity.this.notifyDataSetChanged();
            }

            @Override
            public void failed() {
            }

            @Override
            public void setMarginTop(boolean isOn) {
                if (isOn) {
                    NeoHomeActivity.this.bodyLayout.setPadding(0, DensityUtil.getHeight(NeoHomeActivity.this.context, 300), 0, 0);
                } else {
                    NeoHomeActivity.this.bodyLayout.setPadding(0, 0, 0, 0);
                }
            }
        };
    }

    @OnClick(R.id.card_oper_layout)
    public void showChoiceCardView() {
        // A successful choice re-runs flushCardMessage, which redraws the card summary and closes
        // this chooser.
        choiceCardView = new ChoiceCardView(context) {
            @Override
            public void success() {
                NeoHomeActivity.this.flushCardMessage();
            }
        };
    }

    @OnClick({R.id.ll_home_card_center, R.id.card_msg_layout})
    public void intentToCardCenter() {
        // Without a user this goes to login(); with a default card it opens CardCenterActivity
        // carrying that card; otherwise it opens the card chooser and assigns a new progress
        // dialog to the inherited loadDialogUtil.
        if (UserManager.getInstance().getUser() == null) {
            login();
        } else {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            if (card != null) {
                Intent intent = new Intent();
                intent.putExtra("card", card);
                intent.setClass(context, CardCenterActivity.class);
                IntentUtil.startActivity(context, intent, null);
            } else {
                choiceCardView = new ChoiceCardView(context) {
                    @Override
                    public void success() {
                        NeoHomeActivity.this.flushCardMessage();
                    }
                };
                loadDialogUtil = new IProgressDialog(context);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any popup still referenced so none outlives the activity.
        super.onDestroy();
        if (hospitalChoiceView != null) {
            hospitalChoiceView.close();
        }
        if (moreFunctionView != null) {
            moreFunctionView.close();
        }
        if(choiceCardView != null){
            choiceCardView.close();
        }
    }

    @Override
    protected int setContentLayoutId() {
        // The layout must contain every view named in the BindView annotations above, because
        // butterKnifeEnable returns true.
        return R.layout.activity_home;
    }

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 获取当前就诊人信息
     */
    @Override
    public void flushCardMessage() {
        //清空就诊记状态
        SharedPreferencesUtil.delete("JSXX");

        //刷新当前医院
        Hospital h = HospitalManager.getInstance().getCurrentHospital();
        // With no current hospital the "正在获取医院" placeholder text stays in the header.
        if (h != null) {
            ((HeaderViewBar) getHeader()).setLeftTxt(0, h.getHospitalName());
        }

        //刷新用户信息
        if (UserManager.getInstance().getUser() == null) {
            ((HeaderViewBar) getHeader()).setRightIcon(0, R.drawable.user);
        } else {
            ((HeaderViewBar) getHeader()).setRightIcon(0, R.drawable.user);
            //刷新头像
            String sex = "";
            // Sex is taken from the authenticated user's identity card first and from the default
            // card second; an empty result keeps the generic icon, "女" picks the women icon and
            // any other value picks the man icon.
            if(UserManager.getInstance().getUserAuth() != null){
                sex = IDentityUtil.getSexFromIDcard(UserManager.getInstance().getUserAuth().getIdCard());
            }else if(CardManager.getInstance().getDefaultCard() != null){
                sex = IDentityUtil.getSexFromIDcard(CardManager.getInstance().getDefaultCard().getIdCard());
            }
            if(!sex.equals("")){
                ((HeaderViewBar) getHeader()).setRightIcon(0, "女".equals(sex)?R.drawable.sex_women:R.drawable.man);
            }
        }

        //刷新卡信息
        if (UserManager.getInstance().getUser() == null) {
            // Signed out shows "未登录"; signed in without a default card shows "未选择" with an empty
            // number.
            cardNoTxt.setText("");
            nameTxt.setText("未登录");
        } else {
            DefaultCard card = CardManager.getInstance().getDefaultCard();
            if (card != null) {
                //就诊人卡号脱敏显示
                cardNoTxt.setText(RPCharactor.replace(card.getCardNo()) + (card.getCardtype().equals("0") ? "(诊)" : "(社)"));
                nameTxt.setText(card.getName() + "");
            } else {
                cardNoTxt.setText("");
                nameTxt.setText("未选择");
            }
        }
        // Closing here means each ChoiceCardView success both refreshes the summary and dismisses
        // the chooser.
        if (choiceCardView != null) {
            choiceCardView.close();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press shows a "press again to exit" toast; a press that TouchFastUtil judges
        // to follow it quickly exits the whole app through AFWAppManager.
        if (TouchFastUtil.isFastDoubleClick()) {
            AFWAppManager.getAppManager().AppExit(this, true);
        } else {
            showToast("再按一次退出" + getResources().getString(R.string.app_name));
        }
    }

    /**
     * Left empty so this screen does not load a card by itself; the card summary comes only from
     * CardManager's current default card.
     */
    @Override
    public void initCard() {
        //不自动拉卡
    }
}
