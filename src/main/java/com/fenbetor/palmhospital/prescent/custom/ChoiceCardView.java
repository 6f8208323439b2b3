/*
 * Bottom popup for choosing the patient card. It lists this hospital's health cards and every
 * social security card, each wrapped as a DefaultCard. Tapping a row asks CardPageOperator to make
 * it the default, with a loading dialog meanwhile, and calls the success() hook when that returns
 * true. The add button closes the popup and opens the card package through a login-gated function
 * entry. The list is built once at construction and is not refreshed while open.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.IntentUtils;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.prescent.adapter.base.BaseSimpleRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择就诊人：列出本院就诊卡和社保卡，选中的设为默认卡后回调 success()，构造即显示
 */
public class ChoiceCardView {

    private BaseActivity context;
    private PopupWindow pWindow;

    public ChoiceCardView(BaseActivity ctx) {
        context = ctx;
        View contentView = LayoutInflater.from(context).inflate(R.layout.choice_card_view, null);
        RecyclerView cardList = (RecyclerView) contentView.findViewById(R.id.choice_card_list);
        cardList.setLayoutManager(new LinearLayoutManager(context));
        CardAdapter adapter = new CardAdapter(cardList);
        cardList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseSimpleRecyclerAdapter.OnItemClickListener<DefaultCard>() {
            @Override
            public void onItemClick(View view, DefaultCard item, int position) {
                // The loading dialog is hidden whatever the result. The popup stays open unless
                // success() calls close().
                context.showLoadDialog();
                CardPageOperator.setDefaultCard(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(),
                        item.getCardtype(), item.getCardNo(), new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean data) {
                                context.hideLoadDialog();
                                if (data) {
                                    success();
                                }
                            }
                        });
            }
        });
        // A snapshot of CardManager at this moment; cards bound later show only in a new
        // ChoiceCardView.
        adapter.refresh(getCards());

        contentView.findViewById(R.id.choice_card_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                //去卡包添加，未登录时先登录
                HospitalFunction cardPackage = new HospitalFunction();
                cardPackage.setIsNeedLogin("1");
                cardPackage.setFunName("我的卡包");
                cardPackage.setActivity(IntentUtils.CARD_PACKAGE_ACTIVITY);
                IntentUtils.homeFunctionIntent(context, cardPackage, null, null);
            }
        });

        // Focusable true lets the popup take back presses. The transparent background drawable is
        // set because older Android versions dismiss a PopupWindow on an outside touch only if it
        // has a background.
        pWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pWindow.setOutsideTouchable(true);
        pWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pWindow.showAtLocation(context.getRootView(), Gravity.BOTTOM, 0, 0);
    }

    private List<DefaultCard> getCards() {
        List<DefaultCard> cards = new ArrayList<DefaultCard>();
        // The current hospital's id is the receiver of equals, so a health card with a null
        // hospital id is simply skipped.
        String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
        for (HealthCard healthCard : CardManager.getInstance().getHealthCardList()) {
            if (hospitalId.equals(healthCard.getHospitalId())) {
                DefaultCard card = new DefaultCard();
                card.initWithHealth(healthCard);
                cards.add(card);
            }
        }
        // Social security cards are added without any hospital filter and follow the health cards.
        for (Sscard sscard : CardManager.getInstance().getSsCardList()) {
            DefaultCard card = new DefaultCard();
            card.initWithSscard(sscard);
            cards.add(card);
        }
        return cards;
    }

    /**
     * Empty hook: override it to react once the chosen card is the default.
     */
    public void success() {

    }

    /**
     * Public, so a success() override or the caller can close the popup.
     */
    public void close() {
        if (pWindow != null) {
            pWindow.dismiss();
        }
    }

    private class CardAdapter extends BaseSimpleRecyclerAdapter<DefaultCard> {

        CardAdapter(RecyclerView recyclerView) {
            super(recyclerView, ChoiceCardView.this.context);
        }

        @Override
        protected int getItemLayoutId(int viewType) {
            return R.layout.item_choice_card;
        }

        @Override
        protected void bindData(ViewHolder holder, DefaultCard item, int position) {
            TextView cardTxt = holder.getView(R.id.choice_card_txt);
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            // The default is matched by card number alone, so a health card and a social security
            // card with the same number would both be marked current.
            boolean isDefault = defaultCard != null && item.getCardNo().equals(defaultCard.getCardNo());
            // A card type of "0" is tagged as a health card and any other value as a social
            // security card.
            cardTxt.setText(item.getName() + "  " + RPCharactor.replace(item.getCardNo())
                    + ("0".equals(item.getCardtype()) ? "(诊)" : "(社)") + (isDefault ? "  当前" : ""));
        }
    }
}
