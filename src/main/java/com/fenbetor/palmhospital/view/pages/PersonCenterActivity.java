/*
 * Shows the person centre as a standalone page, filling everything once from initView: the
 * portrait, the default card's name, phone and card number, and a grid of three shortcuts. Unlike
 * the home-tab fragment, it reads only the default card and has no outpatient/inpatient switch.
 * Tapping the header back view hands off to onBackPressed.
 */
package com.fenbetor.palmhospital.view.pages;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.prescent.adapter.HomeFunctionRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.other.FAQActivity;
import com.fenbetor.palmhospital.view.activies.page.person.SettingActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

// 个人中心
public class PersonCenterActivity extends BaseActivity {


    @BindView(R.id.tv_person_center_user_name)
    TextView tvPersonCenterUserName;
    @BindView(R.id.tv_person_center_user_tel)
    TextView tvPersonCenterUserTel;
    @BindView(R.id.tv_person_center_user_id)
    TextView tvPersonCenterUserId;
    @BindView(R.id.img_person_center_portrait)
    ImageView imgPersonCenterPortrait;
    @BindView(R.id.tv_person_center_health_care_balance)
    TextView tvPersonCenterHealthCareBalance;
    @BindView(R.id.rv_person_center_functions)
    RecyclerView rvPersonCenterFunctions;

    private HomeFunctionRecyclerAdapter adapter;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The portrait and card fields are filled only here; no method in this class repaints them
        // later.
        initPortrait();
        initData();
        initFunctionListView();
    }

    private void initData() {
        // Only the default card is used. With no card, the name, phone and ID views stay as the
        // layout defines them.
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        if (card != null) {
            tvPersonCenterUserName.setText(card.getName());
            // When the card has no phone, the phone view keeps its layout text and does not show
            // the label.
            if (card.getPhone() != null) {
                tvPersonCenterUserTel.setText(String.format("%s%s", getString(R.string.person_center_tel_number), card.getPhone()));
            }
            tvPersonCenterUserId.setText(String.format("%s%s", getString(R.string.person_center_id), RPCharactor.replace(card.getCardNo())));
        }

    }

    private void initPortrait() {
        // The generic portrait is set first so that it stays when no sex can be read.
        imgPersonCenterPortrait.setImageResource(R.drawable.user);
        String sex = "";
        // The ID number comes from the user's auth record first and from the default card
        // otherwise, and only when a user exists.
        if (UserManager.getInstance().getUser() != null) {
            if (UserManager.getInstance().getUserAuth() != null)
                sex = IDentityUtil.getSexFromIDcard(UserManager.getInstance().getUserAuth().getIdCard());
            else if (CardManager.getInstance().getDefaultCard() != null) {
                sex = IDentityUtil.getSexFromIDcard(CardManager.getInstance().getDefaultCard().getIdCard());
            }
        }
        // "女" picks the female portrait; any other non-empty result picks the male one.
        if (!sex.equals(""))
            imgPersonCenterPortrait.setImageResource(("女".equals(sex) ? R.drawable.sex_women : R.drawable.man));
    }

    private void initFunctionListView() {
        adapter = new HomeFunctionRecyclerAdapter(rvPersonCenterFunctions, this);
        // Four columns, so the three shortcuts sit in a single row.
        rvPersonCenterFunctions.setLayoutManager(new GridLayoutManager(this, 4));
        rvPersonCenterFunctions.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(this, OrientationHelper.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_gray_f5));
        rvPersonCenterFunctions.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<HospitalFunction>() {
            @Override
            public void onItemClick(View v, HospitalFunction item, int position) {
                // The keys match the activity strings set in getFunctionData; an unknown key does
                // nothing, and a null key would throw in the String switch.
                switch (item.getActivity()) {
                    case "CardPackages":
                        IntentUtil.startActivity(context, CardPackageActivity.class, null);
                        break;
                    case "CommonQuestion":
                        IntentUtil.startActivity(context, FAQActivity.class, null);
                        break;
                    case "Setting":
                        IntentUtil.startActivity(context, SettingActivity.class, null);
                        break;
                }
            }
        });

        adapter.refresh(getFunctionData());
    }

    /**
     * Shortcuts in display order: card package, common questions, settings, each keyed by the
     * string the click handler switches on.
     */
    private List<HospitalFunction> getFunctionData() {
        List<HospitalFunction> functions = new ArrayList<>();
        HospitalFunction function = new HospitalFunction();
        function.setFunImage("icon_person_center_card_package");
        function.setFunName("我的卡包");
        function.setActivity("CardPackages");
        functions.add(function);

        function = new HospitalFunction();
        function.setFunImage("icon_person_center_common_question");
        function.setFunName("常见问题");
        function.setActivity("CommonQuestion");
        functions.add(function);

        function = new HospitalFunction();
        function.setFunImage("icon_person_center_setting");
        function.setFunName("设置");
        function.setActivity("Setting");
        functions.add(function);

        return functions;
    }

    @Override
    protected int setContentLayoutId() {
        return R.layout.activity_person_center;
    }

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    /**
     * Tied to the header's back view; the tap goes through onBackPressed, so any override of it
     * also applies here.
     */
    @OnClick(R.id.view_header_back)
    public void onBackBtnClick() {
        onBackPressed();
    }
}
