/*
 * Lists the appointment records for one card, taken from the intent or the default card, and
 * reloads them on every resume. Each row can be cancelled after a confirmation dialog, or paid.
 * Two parallel lists back the rows: mData holds AppointRecord beans for display, and lists holds
 * the raw JSONObject for each record. Both are indexed by the adapter position. How payment works
 * depends on the current hospital id. Two ids forward the raw JSON to RegistrationPayActivity. One
 * creates an order and opens its payUrl in a web page. Every other id rebuilds a payment JSON from
 * the bean, and only within a 30-minute window.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.prescent.adapter.AppointRecordAdapter;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.activies.page.prepay.RegistrationPayActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointRecordActivity extends BaseActivity {

    @AFWInjectView(id=R.id.listview)
    private ListView listview;
    @AFWInjectView(id=R.id.tv_name)
    private TextView tvName;
    @AFWInjectView(id=R.id.no_appoint_record)
    private LinearLayout noAppointRecord;
    @AFWInjectView(id=R.id.duration_date_txt)
    private TextView durationDateTxt;
    /**
     * Wraps the noAppointRecord layout and switches it between loading, no-data and content
     * states; its retry action calls dequeAllRequest.
     */
    private ExceptionView noAppointRecordView;

    private List<AppointRecord> mData = new ArrayList<>();
    private AppointRecordAdapter mAdapter;
    private Card card;

    /**
     * Holds the raw JSON of each record, filled by getAppointRecord through the list passed to it
     * in loadData. Cancel and some payment branches read it by the same position as mData, so the
     * two lists must stay index-aligned.
     */
    private List<JSONObject> lists = new ArrayList<>();

    @Override
    protected void initView() {

        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context,"预约记录", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        },null));

        // A card passed in the intent takes precedence over the default card. The chosen card
        // supplies the name shown and the parameters of every request.
        Serializable s =getIntent().getSerializableExtra("card");
        if(s!=null){
            card = (Card)s;
        }else{
            card = CardManager.getInstance().getDefaultCard();
        }
        tvName.setText("患者："+card.getName());

        // Only for this hospital id is the duration label replaced; other hospitals keep whatever
        // the layout defines.
        if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
            durationDateTxt.setText("以下为60天内信息");
        }

        noAppointRecordView = new ExceptionView(noAppointRecord,new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                dequeAllRequest();
            }
        });

        // The anonymous subclass supplies the cancel and pay actions for each row's buttons.
        mAdapter = new AppointRecordAdapter(context,mData) {
            @Override
            public void cancleItemRecord(AppointRecord appointRecord, int position) {
                new AlertDialogMsg(context,"温馨提示","确定取消预约吗?") {
                    @Override
                    public void confirmListener(View view) {
                        cancleAllCancle();
                        // The cancel request sends the raw JSON of the row, not the display bean.
                        AppointPageOperator.cancleAppoint(AppointRecordActivity.this, card,lists.get(position) ,new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean isOK) {
                                if(isOK){
                                    showToast("取消成功");
                                    // Removes the row from both lists at the same position to keep
                                    // them aligned. For example, cancelling row 1 of 3 leaves two
                                    // rows, and the former row 2 moves to index 1 in both lists.
                                    mData.remove(position);
                                    lists.remove(position);
                                    mAdapter.notifyDataSetChanged();
                                    // Cancelling the last remaining record switches the page to
                                    // the no-data view.
                                    if(mData.isEmpty()){
                                        noAppointRecordView.showNoData(R.drawable.no_appoint,"暂无预约记录");
                                    }else{
                                        noAppointRecordView.showContent();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void cancleListener(View view) {
                    }
                }.show();
            }

            @Override
            public void payItemRecord(AppointRecord model, int position) {
                if("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                    Gson gson = new Gson();
                    // Converts the record's JSON text into a Map with Gson, then adds phone,
                    // ghyylx and hospitalCode before passing it as lastPageParam.
                    Map m = gson.fromJson(lists.get(position).toString(),Map.class);
                    m.put("phone",UserManager.getInstance().getUser().getUsername());
                    m.put("ghyylx","Y");
                    m.put("hospitalCode",HospitalManager.getInstance().getCurrentHospital().getHospitalCode());

                    Intent intent = new Intent(context, RegistrationPayActivity.class);
                    intent.putExtra("lastPageParam",(Serializable)m);
                    IntentUtil.startActivity(AppointRecordActivity.this,intent,null);
                }else if("130821".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                     // For this hospital, payment first creates an order through hbcdyyRegister
                     // instead of opening the pay screen directly.
                     hbcdyyRegister(lists.get(position).toString());
                }else if("350601".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                    Gson gson = new Gson();
                    Map m = gson.fromJson(lists.get(position).toString(),Map.class);
                    m.put("phone",UserManager.getInstance().getUser().getUsername());
                    m.put("ghyylx","Y");
                    m.put("hospitalCode",HospitalManager.getInstance().getCurrentHospital().getHospitalCode());

                    Intent intent = new Intent(context, RegistrationPayActivity.class);
                    intent.putExtra("lastPageParam",(Serializable)m);
                    IntentUtil.startActivity(AppointRecordActivity.this,intent,null);

                }else {
                    // For all other hospitals, the occupation time string is parsed with the
                    // pattern yyyy/MM/dd HH:mm:ss and compared to now in minutes by
                    // DateUtil.getSubMinute.
                    String str = mData.get(position).getOccupationTime();
                    int minute = 0;
                    try {
                        minute = DateUtil.getSubMinute(new Date(), DateUtil.dateFormat(str, "yyyy/MM/dd HH:mm:ss"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A difference of 20 minutes proceeds to payment. A difference of 45 shows the
                    // toast saying the held number has passed half an hour.
                    if(minute <= 30) {
                         Log.e("mData.toString()",""+mData.get(position).toString());
                        // Builds the payment JSON from the bean fields. Each value is prefixed
                        // with an empty string, so a null field becomes the text "null".
                        JSONObject json = new JSONObject();
                        try {
                            json.put("queueNo", "" + mData.get(position).getWaitNumber());
                            json.put("rowId", "" + mData.get(position).getDoctorName());
                            json.put("shiftName", "" + mData.get(position).getCommendTime());
                            json.put("amount", "" + mData.get(position).getAmount());
                            json.put("doctID", "");
                            json.put("userName", "" + mData.get(position).getName());
                            json.put("type", "appointment");
                            json.put("occupationTime","" + mData.get(position).getOccupationTime());
                            json.put("visitDate","" + mData.get(position).getAppointmentDate());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!CharacterUtil.isNullOrEmpty(json.toString())) {
                            // The pay screen receives the JSON text under jsonStr and the amount
                            // under KFJE.
                            Map map = new HashMap();
                            map.put("jsonStr", json.toString());
                            map.put("KFJE", "" + mData.get(position).getAmount());

                            Intent intent = new Intent(context, RegistrationPayActivity.class);
                            intent.putExtra("lastPageParam",(Serializable)map);
                            IntentUtil.startActivity(AppointRecordActivity.this,intent,null);
                        }
                    }else{
                        ToastUtil.showToast(context,"占用号源已超过半小时，不能缴费");
                    }
                }

            }

        };
        listview.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading in onResume refreshes the list whenever the user returns, for example from the
        // pay screen.
        loadData();
    }

    private void loadData() {
        // Clears the old rows and shows the empty state before the request, so stale records are
        // not visible while loading.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        noAppointRecordView.showEmpty();
        // 加载预约记录
        AppointPageOperator.getAppointRecord(context, card.getCardNo(), card.getCardtype(), card.getIdCard(),lists, new CallBackInterface<List<AppointRecord>>() {
            @Override
            public void callBack(List<AppointRecord> data) {
                mData.clear();
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                if(mData.isEmpty()){
                    noAppointRecordView.showNoData(R.drawable.no_appoint,"暂无预约记录");
                }else{
                    noAppointRecordView.showContent();
                }
            }
        });
    }

    private void hbcdyyRegister(String json){
        Gson gson = new Gson();
        Map m = gson.fromJson(json,Map.class);
        // Adds a takeNumber entry to the record's fields before submitting them to
        // AppointPageOperator.appoint.
        m.put("takeNumber","takeNumber");
        //生成订单
        AppointPageOperator.appoint(context, m, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject jsonObject) {
                // A null response does nothing, so the user stays on this page.
                if(jsonObject != null){
                    Intent intent = new Intent(getContext(), WebContentActivity.class);
                    intent.putExtra("onlyBack","true");
                    try {
                        // If entity or payUrl is missing, the exception is printed and the web
                        // page still opens without a url extra.
                        intent.putExtra("url",jsonObject.getJSONObject("entity").getString("payUrl"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            }
        });
    }
}
