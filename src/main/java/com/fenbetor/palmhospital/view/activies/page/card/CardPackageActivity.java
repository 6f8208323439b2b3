/*
 * Card wallet for the current hospital. It lists clinic cards and inpatient numbers whose hospital
 * matches, plus every social-security card, and lets the user bind from a form, unbind, or set a
 * default. Each row is a CardItem tagged "0" clinic, "1" social security or "2" inpatient, holding
 * either a HealthCard or an Sscard. Bind, unbind and set-default callbacks all call refresh(),
 * which rebuilds the rows from CardManager's lists whether the call succeeded or not. The type
 * radio group toggles the password field.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包：本院就诊卡、住院号和社保卡，绑卡、解绑、设为默认
 */
public class CardPackageActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.no_card_layout)
    private LinearLayout noCardLayout;
    @AFWInjectView(id = R.id.card_type_group)
    private RadioGroup cardTypeGroup;
    @AFWInjectView(id = R.id.card_no_et)
    private EditText cardNoEt;
    @AFWInjectView(id = R.id.name_et)
    private EditText nameEt;
    @AFWInjectView(id = R.id.idcard_et)
    private EditText idCardEt;
    @AFWInjectView(id = R.id.password_et)
    private EditText passwordEt;
    @AFWInjectView(id = R.id.bind_btn)
    private Button bindBtn;

    /**
     * Refilled in place by refresh(), because CardAdapter keeps this same list reference.
     */
    private List<CardItem> mData = new ArrayList<CardItem>();
    private CardAdapter mAdapter;
    /**
     * Wraps noCardLayout to switch between the empty-state message and the list.
     */
    private ExceptionView noCardView;

    @Override
    protected String setTitle() {
        return "我的卡包";
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        noCardView = new ExceptionView(noCardLayout, null);
        mAdapter = new CardAdapter(mData);
        listview.setAdapter(mAdapter);

        cardTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 住院号绑定需要密码
                passwordEt.setVisibility(checkedId == R.id.type_inpatient ? View.VISIBLE : View.GONE);
            }
        });
        bindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind();
            }
        });
        refresh();
    }

    private void refresh() {
        // Clearing first keeps repeated refreshes after each operation from duplicating rows.
        mData.clear();
        String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
        for (HealthCard card : CardManager.getInstance().getHealthCardList()) {
            // hospitalId is the receiver of equals, so a card whose hospital id is null is simply
            // excluded.
            if (hospitalId.equals(card.getHospitalId())) {
                mData.add(new CardItem("0", card, null));
            }
        }
        for (HealthCard card : CardManager.getInstance().getHealthIPCardList()) {
            if (hospitalId.equals(card.getHospitalId())) {
                mData.add(new CardItem("2", card, null));
            }
        }
        // Social-security cards are not tied to a hospital and are all listed.
        for (Sscard card : CardManager.getInstance().getSsCardList()) {
            mData.add(new CardItem("1", null, card));
        }
        mAdapter.notifyDataSetChanged();
        if (mData.isEmpty()) {
            noCardView.showNoData(R.drawable.no_data, "暂无卡片，请先绑卡");
        } else {
            noCardView.showContent();
        }
    }

    private void bind() {
        String cardNo = cardNoEt.getText().toString().trim();
        String name = nameEt.getText().toString().trim();
        String idCard = idCardEt.getText().toString().trim();
        // Card number and name are required; the id card may be empty, and the password is not
        // checked here.
        if (CharacterUtil.isNullOrEmpty(cardNo) || CharacterUtil.isNullOrEmpty(name)) {
            showToast("请输入卡号和姓名");
            return;
        }
        CallBackInterface<Boolean> callBack = new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean success) {
                // On success the card number and password are cleared, but name and id card are
                // kept for binding another card. On failure all input stays. Either way the list
                // is rebuilt.
                if (success) {
                    showToast("绑定成功");
                    cardNoEt.setText("");
                    passwordEt.setText("");
                }
                refresh();
            }
        };
        String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
        // With no radio checked this is -1, which falls to the final branch and binds a clinic
        // card, the same as choosing the clinic radio.
        int type = cardTypeGroup.getCheckedRadioButtonId();
        if (type == R.id.type_sscard) {
            Sscard sscard = new Sscard();
            sscard.setSscardNo(cardNo);
            sscard.setName(name);
            sscard.setIdCard(idCard);
            CardPageOperator.bindSscard(context, sscard, "", callBack);
        } else {
            HealthCard card = new HealthCard();
            card.setHospitalId(hospitalId);
            card.setCardNo(cardNo);
            card.setName(name);
            card.setIdCard(idCard);
            if (type == R.id.type_inpatient) {
                // Inpatient binding also sends the hospital, the card number, the untrimmed
                // password text and the type code "2".
                CardPageOperator.bindHealthIPCard(context, card, hospitalId, cardNo, passwordEt.getText().toString(), "2", callBack);
            } else {
                CardPageOperator.bindHealthCard(context, card, "", callBack);
            }
        }
    }

    private void unBind(final CardItem item) {
        // Unbinding happens only from confirmListener; cancel does nothing.
        new AlertDialogMsg(context, "温馨提示", "确定解绑该卡吗?") {
            @Override
            public void confirmListener(View v) {
                CallBackInterface<Boolean> callBack = new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean success) {
                        if (success) {
                            showToast("解绑成功");
                        }
                        refresh();
                    }
                };
                // A non-null sscard decides the kind. Otherwise the health card is unbound with
                // the current hospital id.
                if (item.sscard != null) {
                    CardPageOperator.unBindSscard(context, item.sscard, "", callBack);
                } else {
                    CardPageOperator.unBindHealthCard(context, item.healthCard,
                            HospitalManager.getInstance().getCurrentHospital().getHospitalId(), callBack);
                }
            }

            @Override
            public void cancleListener(View v) {
            }
        }.show();
    }

    private void setDefault(CardItem item) {
        // Sends the row's type code and number; after refresh, getView marks the new default by
        // comparing against CardManager's default.
        CardPageOperator.setDefaultCard(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(),
                item.cardtype, item.getCardNo(), new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean success) {
                        if (success) {
                            showToast("已设为默认卡");
                        }
                        refresh();
                    }
                });
    }

    /**
     * One row of the wallet. refresh() sets exactly one of healthCard and sscard, and getCardNo
     * and getName read sscard when present and healthCard otherwise.
     */
    private static class CardItem {
        String cardtype;
        HealthCard healthCard;
        Sscard sscard;

        CardItem(String cardtype, HealthCard healthCard, Sscard sscard) {
            this.cardtype = cardtype;
            this.healthCard = healthCard;
            this.sscard = sscard;
        }

        String getCardNo() {
            return sscard != null ? sscard.getSscardNo() : healthCard.getCardNo();
        }

        String getName() {
            return sscard != null ? sscard.getName() : healthCard.getName();
        }
    }

    private class CardAdapter extends ListAdapter<CardItem> {

        CardAdapter(List<CardItem> data) {
            super(CardPackageActivity.this, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.card_package_listview_item, parent, false);
            }
            final CardItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.card_name_txt)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.card_no_txt)).setText(RPCharactor.replace(item.getCardNo()));
            ((TextView) convertView.findViewById(R.id.card_type_txt)).setText(
                    "1".equals(item.cardtype) ? "社保卡" : "2".equals(item.cardtype) ? "住院号" : "就诊卡");

            // Inpatient rows are compared with the default inpatient card, others with the default
            // card. Both type code and number must match, so clinic card "123" is not marked when
            // the default is social card "123".
            DefaultCard defaultCard = "2".equals(item.cardtype) ? CardManager.getInstance().getDefaultIPCard()
                    : CardManager.getInstance().getDefaultCard();
            boolean isDefault = defaultCard != null && item.cardtype.equals(defaultCard.getCardtype())
                    && item.getCardNo().equals(defaultCard.getCardNo());
            TextView defaultTxt = (TextView) convertView.findViewById(R.id.set_default_txt);
            defaultTxt.setText(isDefault ? "默认卡" : "设为默认");
            // Disabled on the default row so tapping it does not resend the same request.
            defaultTxt.setEnabled(!isDefault);
            defaultTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefault(item);
                }
            });
            // 住院号不能在此解绑
            TextView unbindTxt = (TextView) convertView.findViewById(R.id.unbind_txt);
            // Rows are recycled, so visibility is set in both directions on every bind rather than
            // only hidden.
            unbindTxt.setVisibility("2".equals(item.cardtype) ? View.GONE : View.VISIBLE);
            unbindTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unBind(item);
                }
            });
            return convertView;
        }
    }
}
