/*
 * Card-centre screen for the DefaultCard passed in the "card" extra. Name, card type, card number
 * passed through RPCharactor.replace, and hospital are shown at once. Two independent requests
 * then follow: one for the card balance, and one for base info with patient id, prepayment and
 * cash-account status. Each callback fills only its own fields, so they may arrive in either order
 * and fail separately.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 卡中心：卡片信息、卡内余额、预交金余额
 */
public class CardCenterActivity extends BaseActivity {

    @AFWInjectView(id = R.id.name_txt)
    private TextView nameTxt;
    @AFWInjectView(id = R.id.card_type_txt)
    private TextView cardTypeTxt;
    @AFWInjectView(id = R.id.card_no_txt)
    private TextView cardNoTxt;
    @AFWInjectView(id = R.id.hospital_txt)
    private TextView hospitalTxt;
    @AFWInjectView(id = R.id.patient_id_txt)
    private TextView patientIdTxt;
    @AFWInjectView(id = R.id.balance_txt)
    private TextView balanceTxt;
    @AFWInjectView(id = R.id.prepay_txt)
    private TextView prepayTxt;
    @AFWInjectView(id = R.id.cash_account_txt)
    private TextView cashAccountTxt;

    @Override
    protected String setTitle() {
        return "卡中心";
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        DefaultCard card = (DefaultCard) getIntent().getSerializableExtra("card");
        nameTxt.setText(card.getName());
        // "1" means social-security card and "2" inpatient number; anything else, including null,
        // reads as clinic card, since "1".equals is null-safe.
        cardTypeTxt.setText("1".equals(card.getCardtype()) ? "社保卡" : "2".equals(card.getCardtype()) ? "住院号" : "就诊卡");
        cardNoTxt.setText(RPCharactor.replace(card.getCardNo()));
        hospitalTxt.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());

        CardPageOperator.getJKTInfo(context, card.getCardNo(), new CallBackInterface<String>() {
            @Override
            public void callBack(String balance) {
                // A null balance shows a failure text; otherwise it is parsed and shown with two
                // decimals, e.g. "12.5" becomes "12.50".
                balanceTxt.setText(balance == null ? "获取失败" : String.format("%.02f", Float.parseFloat(balance)));
            }
        });
        CardPageOperator.getCardBaseInfo(context, card.getCardNo(), card.getCardtype(), card.getName(), new CallBackInterface<PatientBaseInfo>() {
            @Override
            public void callBack(PatientBaseInfo info) {
                // Only the prepay field reports the failure; patient id and cash-account text stay
                // as laid out.
                if (info == null) {
                    prepayTxt.setText("获取失败");
                    return;
                }
                patientIdTxt.setText(info.getPatientId());
                prepayTxt.setText(String.format("%.02f", Float.parseFloat(info.getPrepay())));
                // Only "1" counts as opened; any other value, including null, reads as not opened.
                cashAccountTxt.setText("1".equals(info.getHasCashAccount()) ? "已开通" : "未开通");
            }
        });
    }
}
