/*
 * Shows the hospital's name, picture, address and contact details, loaded by a single request in
 * initView. setRow writes each contact value and hides its whole row when the value is empty. Two
 * click handlers read back the address and phone text already on screen, so they do nothing until
 * the load has filled those views. Tapping the address opens a map search and tapping the phone
 * icon opens the dialer.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

/**
 * 医院导航：地址、联系方式，点击地址用地图导航，点击电话拨号
 */
public class HospitalNavigationActivity extends BaseActivity {

    @BindView(R.id.hospital_iv)
    ImageView hospitalIV;
    @BindView(R.id.hospital_name_tv)
    TextView hospitalNameTV;
    @BindView(R.id.hospital_addr_tv)
    TextView hospitalAddrTV;
    @BindView(R.id.tel_tv)
    TextView telTV;
    @BindView(R.id.nearbus_tv)
    TextView nearBusTV;
    @BindView(R.id.email_tv)
    TextView emailTV;
    @BindView(R.id.fax_tv)
    TextView faxTV;
    @BindView(R.id.web_link)
    TextView webLink;
    @BindView(R.id.nearbus_layout)
    LinearLayout nearBusLayout;
    @BindView(R.id.tel_layout)
    LinearLayout telLayout;
    @BindView(R.id.fax_layout)
    LinearLayout faxLayout;
    @BindView(R.id.web_layout)
    LinearLayout webLayout;
    @BindView(R.id.email_layout)
    LinearLayout emailLayout;

    @Override
    protected boolean butterKnifeEnable() {
        return true;
    }

    @Override
    protected String setTitle() {
        return "医院导航";
    }

    @Override
    protected void initView() {
        OtherPageOperator.getHospitalNavigation(context, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A null result returns early, so the body view is never switched to the content
                // view.
                if (result == null) {
                    return;
                }
                // The fields are read with optString, which gives an empty string for a missing
                // key, so a missing contact value leads to a hidden row.
                JSONObject entity = result.optJSONObject("entity");
                hospitalNameTV.setText(entity.optString("hospitalName"));
                hospitalAddrTV.setText(entity.optString("address"));
                NetImageUtils.loadImage(context, hospitalIV, entity.optString("image"), R.drawable.syshospital_default, R.drawable.syshospital_default);
                // 没有的联系方式整行隐藏
                setRow(telLayout, telTV, entity.optString("tel"));
                // Each call sets both the text and the row visibility, so the rows stay consistent
                // if the callback runs again.
                setRow(nearBusLayout, nearBusTV, entity.optString("bus"));
                setRow(emailLayout, emailTV, entity.optString("email"));
                setRow(faxLayout, faxTV, entity.optString("fax"));
                setRow(webLayout, webLink, entity.optString("website"));
                // The content view is shown only after every field has been filled.
                showBodyView(BodyView.CONTENT_VIEW);
            }
        });
    }

    /**
     * Writes value into textView, then shows layout only when value is non-empty and otherwise
     * removes it from layout with GONE.
     */
    private void setRow(LinearLayout layout, TextView textView, String value) {
        textView.setText(value);
        layout.setVisibility(CharacterUtil.isNullOrEmpty(value) ? View.GONE : View.VISIBLE);
    }

    /**
     * 地图导航到医院地址
     */
    @OnClick({R.id.hospital_layout, R.id.geo_tv})
    void navigateClick() {
        // Reads the displayed address instead of keeping the response, so the handler returns
        // until the load has set a non-empty address.
        String address = hospitalAddrTV.getText().toString();
        if (CharacterUtil.isNullOrEmpty(address)) {
            return;
        }
        // The geo URI with 0,0 coordinates and a q query asks a map app to search for the encoded
        // address text.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    /**
     * 拨打医院电话
     */
    @OnClick(R.id.telephone_imageview)
    void phoneCallClick() {
        // Uses the displayed phone number, which is empty until the load fills it.
        String tel = telTV.getText().toString();
        if (CharacterUtil.isNullOrEmpty(tel)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
