/*
 * Lets the user pick one social security card from CardManager's list and returns the pick to the
 * caller. The result is the tapped row's position, sent as text under the "result" extra with
 * RESULT_OK. The caller must look the card up in the same list by that index. When there are no
 * cards, the page shows a no-data view and returns before the list is set up.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.RPCharactor;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.List;

/**
 * 用户认证-选择社保卡，返回所选卡在社保卡列表中的序号（"result"）
 */
public class UserAuthChoiceSscardCardActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "选择社保卡", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, null));

        // A null or empty list both lead to the no-data view, with no adapter or click listener
        // attached.
        List<Sscard> cards = CardManager.getInstance().getSsCardList();
        if (cards == null || cards.isEmpty()) {
            showNOData(R.drawable.no_data, "暂无社保卡，请先绑定社保卡");
            return;
        }
        // Rows are recycled: only a new row gets inflated and has its doctor image hidden, while
        // every row gets its text rebound.
        listview.setAdapter(new ListAdapter<Sscard>(context, cards) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.person_msg_list_item, parent, false);
                    convertView.findViewById(R.id.doctor_img).setVisibility(View.GONE);
                }
                // Line one is the card name; line two is the card number after
                // RPCharactor.replace.
                Sscard card = getItem(position);
                ((TextView) convertView.findViewById(R.id.text1)).setText(card.getName());
                ((TextView) convertView.findViewById(R.id.text2)).setText(RPCharactor.replace(card.getSscardNo()));
                return convertView;
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is sent as a String, so the caller must parse it back to an index
                // into the same card list.
                Intent intent = new Intent();
                intent.putExtra("result", String.valueOf(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // The content view is shown only when there are cards; the empty case returns before this.
        showBodyView(BodyView.CONTENT_VIEW);
    }
}
