/*
 * Shows the person centre as a home tab: a portrait chosen from the sex read off an ID card
 * number, the current card's name, phone and card number, a title naming the active outpatient or
 * inpatient mode, and a fixed grid of three shortcuts. initView builds the grid once, and
 * refreshData repaints the portrait, the card details and the mode title. initData and
 * setExchangeView both read the static GloableConfig.SELECTED_ID_IN_OR_UOT. Tapping the mode row
 * flips that flag and then calls refreshData, so every part redraws from the new mode.
 */
package com.fenbetor.palmhospital.view.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.HospitalConfig;
import com.fenbetor.palmhospital.prescent.adapter.HomeFunctionRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.other.FAQActivity;
import com.fenbetor.palmhospital.view.activies.page.person.SettingActivity;
import com.fenbetor.palmhospital.view.fragment.base.BaseHomeFragment;

import java.util.ArrayList;
import java.util.List;

// 个人中心
public class PersonCenterFragment extends BaseHomeFragment {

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

    /**
     * Created in initFunctionListView and filled with the three shortcut items from
     * getFunctionData.
     */
    private HomeFunctionRecyclerAdapter adapter;

    /**
     * Each call returns a new fragment with no arguments; all profile data is read from the
     * managers when the page refreshes.
     */
    public static PersonCenterFragment getInstance() {
        return new PersonCenterFragment();
    }

    @Override
    protected void initView() {
        // Only the shortcut grid is built here; the profile fields stay empty until refreshData
        // runs.
        initFunctionListView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // The default card is the fallback. It is replaced only when the hospital offers inpatient
        // functions and the mode flag is 1.
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        // 1 = in-patient mode selected
        if (HospitalConfig.isContantInPationFunction() && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
            card = CardManager.getInstance().getDefaultIPCard();
        }
        // When no card is found, the three text views are left untouched and keep whatever the
        // previous refresh wrote.
        if (card != null) {
            tvPersonCenterUserName.setText(card.getName());
            // A card without a phone shows the label alone, not the number of the card shown before.
            if (card.getPhone() != null) {
                tvPersonCenterUserTel.setText(String.format("%s%s", getString(R.string.person_center_tel_number), card.getPhone()));
            } else {
                tvPersonCenterUserTel.setText(getString(R.string.person_center_tel_number));
            }
            // The ID line is the label followed directly by the card number after
            // RPCharactor.replace, joined with no separator by %s%s.
            tvPersonCenterUserId.setText(String.format("%s%s", getString(R.string.person_center_id), RPCharactor.replace(card.getCardNo())));
        }
    }

    private void initPortrait() {
        // Resetting to the generic portrait first means a refresh that finds no sex shows the
        // default image instead of the previous person's.
        imgPersonCenterPortrait.setImageResource(R.drawable.user);
        String sex = "";
        // The ID number comes from the user's auth record first and from the default card
        // otherwise, and only when a user exists; in every other case sex stays empty.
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
        adapter = new HomeFunctionRecyclerAdapter(rvPersonCenterFunctions, getActivity());
        // Four columns, so the three shortcuts fill one row and leave one cell empty.
        rvPersonCenterFunctions.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvPersonCenterFunctions.setAdapter(adapter);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), OrientationHelper.VERTICAL);
        // Replaces the divider's default drawable with the light grey one.
        decoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.divider_gray_f5));
        rvPersonCenterFunctions.addItemDecoration(decoration);
        adapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<HospitalFunction>() {
            @Override
            public void onItemClick(View v, HospitalFunction item, int position) {
                // The keys match the activity strings set in getFunctionData, and an unknown key
                // does nothing. A String switch dereferences its key, so every item needs a
                // non-null activity.
                switch (item.getActivity()) {
                    case "CardPackages":
                        IntentUtil.startActivity(getActivity(), CardPackageActivity.class, null);
                        break;
                    case "CommonQuestion":
                        IntentUtil.startActivity(getActivity(), FAQActivity.class, null);
                        break;
                    case "Setting":
                        IntentUtil.startActivity(getActivity(), SettingActivity.class, null);
                        break;
                }
            }
        });

        adapter.refresh(getFunctionData());
    }

    /**
     * Builds the shortcuts in display order: card package, common questions, settings. funImage
     * holds a drawable name as a string, and activity holds the key the click handler switches on.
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
        return R.layout.fragment_person_center;
    }

    @Override
    public void refreshData() {
        // The three steps read the managers and the mode flag directly and don't depend on each
        // other's results. This same sequence runs again after every mode toggle.
        initPortrait();
        initData();
        setExchangeView();
    }

    @BindView(R.id.tv_person_center_io_title)
    TextView tvIOExchangeTitle;

    private void setExchangeView() {
        // The active mode is always listed first, so the title reads outpatient/inpatient unless
        // inpatient mode is on.
        String io = "门诊/住院";
        if (HospitalConfig.isContantInPationFunction()
                && GloableConfig.SELECTED_ID_IN_OR_UOT == 1) {
            io = "住院/门诊";
        }
        SpannableString ss = new SpannableString(io);
        // Sets the first two characters, the active mode, to 18 dp. In inpatient mode, for
        // example, "住院" is enlarged and "/门诊" keeps the view's own text size.
        ss.setSpan(new AbsoluteSizeSpan(18, true), 0, 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvIOExchangeTitle.setText(ss);
    }

    @OnClick(R.id.ll_person_center_io_exchange)
    public void onExchangeIOViewClick() {
        // toggle between out-patient (0) and in-patient (1)
        GloableConfig.SELECTED_ID_IN_OR_UOT = 1 - GloableConfig.SELECTED_ID_IN_OR_UOT;
        // Redraws the portrait, card details and title so the page matches the new mode at once.
        refreshData();
    }
}
