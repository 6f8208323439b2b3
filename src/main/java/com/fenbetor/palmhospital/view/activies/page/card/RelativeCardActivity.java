/*
 * Frequent-patient picker. It lists CardManager's frequent cards, and tapping one asks the server
 * to make that card the default for the current hospital, closing the screen on success. The list
 * and its adapter are rebuilt in onResume, so returning from CardPackageActivity, opened by the
 * add button, shows the current list. The item listener reads mData, which only onResume assigns.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 常用就诊人：选择一位的卡作为默认卡，或去卡包添加
 */
public class RelativeCardActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.no_card_layout)
    private LinearLayout noCardLayout;
    @AFWInjectView(id = R.id.add_card_btn)
    private Button addCardBtn;

    private List<DefaultCard> mData;
    private ExceptionView noCardView;

    @Override
    protected String setTitle() {
        return "常用就诊人";
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        noCardView = new ExceptionView(noCardLayout, null);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mData, the same list handed to the adapter in the latest
                // onResume.
                DefaultCard card = mData.get(position);
                CardPageOperator.setDefaultCard(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(),
                        card.getCardtype(), card.getCardNo(), new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean success) {
                                // On failure the screen stays open, with no message shown from
                                // here.
                                if (success) {
                                    showToast("已设为默认就诊人");
                                    finish();
                                }
                            }
                        });
            }
        });
        addCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card wallet with no extras; this screen's list is reloaded when it
                // resumes.
                IntentUtil.startActivity(context, CardPackageActivity.class, null);
            }
        });
    }

    /**
     * 从卡包回来后常用就诊人可能已变
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A new adapter is built each time instead of notifying the old one, since CardManager may
        // return a different list object.
        mData = CardManager.getInstance().getFrequentCardList();
        listview.setAdapter(new RelativeAdapter(mData));
        // An empty list shows the no-data message; otherwise the list is shown.
        if (mData.isEmpty()) {
            noCardView.showNoData(R.drawable.no_data, "暂无常用就诊人");
        } else {
            noCardView.showContent();
        }
    }

    private class RelativeAdapter extends ListAdapter<DefaultCard> {

        RelativeAdapter(List<DefaultCard> data) {
            super(RelativeCardActivity.this, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.relative_card_listview_item, parent, false);
            }
            DefaultCard card = getItem(position);
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            // Matches on card number only, not type; with no default card no row is marked.
            boolean isDefault = defaultCard != null && card.getCardNo().equals(defaultCard.getCardNo());
            ((TextView) convertView.findViewById(R.id.card_name_txt)).setText(card.getName() + (isDefault ? "  (默认)" : ""));
            ((TextView) convertView.findViewById(R.id.card_no_txt)).setText(RPCharactor.replace(card.getCardNo())
                    + ("1".equals(card.getCardtype()) ? "(社)" : "(诊)"));
            return convertView;
        }
    }
}
