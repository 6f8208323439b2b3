/*
 * Drives the appointment booking flow: it picks the next screen from the current activity and a
 * configured flow type, checks the patient's default card, and submits the appointment, optionally
 * after a prepaid-balance check. goToNexStep relies on the static flowType and ghyylx values,
 * which it refreshes on each call from the incoming intent, shared preferences and the hospital
 * config map. appointRegister fetches the default card's patient info and adds birthday or sex
 * when the config asks for them. It then ends in appoint, which opens the result screen with a
 * success flag.
 */
package com.fenbetor.palmhospital.prescent.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointDateActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointDoctorActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRegisterActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointResultActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointTimeActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointmentActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorScheduleActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every method is static and takes the calling activity; the only state is the two static fields
 * below.
 */
@SuppressWarnings("all")
public class AppointController {

    /**
     * Cached flow type. goToNexStep sets it to "3" or clears it before each routing, so
     * getFlowType re-reads the config whenever it is null.
     */
    private static String flowType;
    /**
     * Registration type from the last intent that carried a ghyylx extra. getGhyylx falls back to
     * shared preferences, then "Y".
     */
    private static String ghyylx;

    public static String getFlowType() {
        if (flowType != null)
            return flowType;
        // The config value is turned into a string, e.g. an Integer 4 becomes "4". A missing key
        // gives the default.
        Object value = HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_FLOWTYPE);
        // 默认为2
        flowType = (value == null) ? "2" : ("" + value);

        return flowType;
    }

    /**
     * 实现按照流程
     */
    public static void goToNexStep(Activity activity, Intent intent) {
        // A ghyylx extra both updates the static field and persists it, so later calls without the
        // extra still see it.
        if (intent.hasExtra("ghyylx")) {
            ghyylx = intent.getStringExtra("ghyylx");
            SharedPreferencesUtil.add("ghyylx", ghyylx);
        }


        // Type "G" forces flow 3. Anything else clears flowType, so the branches below follow the
        // hospital config, which defaults to "2".
        if ("G".equals(AppointController.getGhyylx())) {
            flowType = "3";
        } else {
            flowType = null;
        }

        // Flow 3 order: department list (1/4), time (2/4), doctor (3/4), register. Any activity
        // not listed restarts at the department list with showProtected set.
        if ("3".equals(getFlowType())) {
            if (activity instanceof AppointmentActivity) {
                intent.putExtra("stepIndex", "2/4");
                intent.setClass(activity, AppointTimeActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointTimeActivity) {
                intent.putExtra("stepIndex", "3/4");
                intent.setClass(activity, AppointDoctorActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointDoctorActivity) {
                // 挂号界面
                intent.setClass(activity, AppointRegisterActivity.class);
                // The register screen gets no new stepIndex, so it keeps whatever value the intent
                // already carries, along with every other extra gathered so far.
                IntentUtil.startActivity(activity, intent, null);
            } else {
                // 没有值-->显示选择科室
                intent.putExtra("stepIndex", "1/4");
                intent.putExtra("showProtected", "true");
                intent.setClass(activity, AppointmentActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            }
        } else if ("1".equals(getFlowType())) {
            // Flow 1 starts with the date: date (1/5), department (2/5), doctor (3/5), time (4/5),
            // register.
            if (activity instanceof AppointDateActivity) {
                intent.putExtra("stepIndex", "2/5");
                intent.setClass(activity, AppointmentActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointmentActivity) {
                // 科室列表界面
                intent.putExtra("stepIndex", "3/5");
                intent.setClass(activity, AppointDoctorActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointDoctorActivity) {
                // 显示时间
                intent.putExtra("stepIndex", "4/5");
                intent.setClass(activity, AppointTimeActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointTimeActivity) {
                // 挂号界面
                intent.setClass(activity, AppointRegisterActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else {
                // 初始界面,显示日期
                intent.putExtra("stepIndex", "1/5");
                intent.putExtra("showProtected", "true");
                intent.setClass(activity, AppointDateActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            }
        } else if ("4".equals(getFlowType())) {
            // Flow 4 uses the department, doctor, time order with step labels out of five.
            // Arriving from a doctor schedule goes straight to time without touching stepIndex.
            if (activity instanceof AppointmentActivity) {
                intent.putExtra("stepIndex", "3/5");
                intent.setClass(activity, AppointDoctorActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointDoctorActivity) {
                intent.putExtra("stepIndex", "4/5");
                intent.setClass(activity, AppointTimeActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointTimeActivity) {
                // 挂号界面
                intent.setClass(activity, AppointRegisterActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof DoctorScheduleActivity) {
                // 再次选择时间
                intent.setClass(activity, AppointTimeActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else {
                // 没有值-->显示选择科室
                intent.putExtra("stepIndex", "1/5");
                intent.putExtra("showProtected", "true");
                intent.setClass(activity, AppointmentActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            }
        } else {
            // Flow 2 and any unrecognised value: department (1/4), doctor (2/4), time (3/4),
            // register. A doctor schedule jumps to time as step 3/4.
            if (activity instanceof AppointmentActivity) {
                intent.putExtra("stepIndex", "2/4");
                intent.setClass(activity, AppointDoctorActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointDoctorActivity) {
                intent.putExtra("stepIndex", "3/4");
                intent.setClass(activity, AppointTimeActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof AppointTimeActivity) {
                // 挂号界面
                intent.setClass(activity, AppointRegisterActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else if (activity instanceof DoctorScheduleActivity) {
                intent.putExtra("stepIndex", "3/4");
                intent.setClass(activity, AppointTimeActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            } else {
                // 没有值-->显示选择科室
                intent.putExtra("stepIndex", "1/4");
                intent.putExtra("showProtected", "true");
                intent.setClass(activity, AppointmentActivity.class);
                IntentUtil.startActivity(activity, intent, null);
            }
        }
    }


    /**
     * 预约挂号
     *
     * @param phone 手机号
     * @param requestParamMap
     */
    public static void appointRegister(final BaseActivity activity, final String phone,
                                       final Map<String, Object> requestParamMap) {
        // 查询医院配置信息中是否需要预存金额查询
        boolean needPreChargeBack = YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDPRECHAGREBACK));
        // Only a config string equal to YES enables the prepaid check; any other value takes the
        // direct path below.
        if (needPreChargeBack) {
            Object kfje = requestParamMap.get("KFJE");
            // An absent or empty KFJE is shown and compared as fee 0; e.g. a KFJE of 12.5 produces
            // a prompt showing 12.5.
            final Object fee = (kfje != null && ("" + kfje).length() > 0) ? kfje : "0";
            String msg = "该院预约将扣除预交金账户" + fee + "元(以实际扣费为准)，是否继续？";
            AlertDialogMsg alertDialogMsg = new AlertDialogMsg(activity, "温馨提示", msg) {
                @Override
                public void confirmListener(View v) {
                    // Assumes a default card exists. checkDefaultCard only calls back when one is
                    // set and its isState is true.
                    DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
                    CardPageOperator.getCardBaseInfo(activity, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
                        @Override
                        public void callBack(PatientBaseInfo info) {
                            float userPrepay = 0;
                            // A null info ends here: neither the balance message nor the
                            // appointment follows.
                            if (info != null) {
                                try {
                                    // The prepay parse comes first, so if it throws, birthday and
                                    // sex are not added and userPrepay stays 0.
                                    userPrepay = Float.parseFloat(info.getPrepay());
                                    boolean isNeedInputBirthday = YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTBIRTHDAY));
                                    if (isNeedInputBirthday) {
                                        requestParamMap.put("birthday", "" + info.getBirthday());
                                    }
                                    boolean isNeedInputSex = YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTSEX));
                                    if (isNeedInputSex) {
                                        requestParamMap.put("sexCode", "" + info.getSexCode());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The finally block runs after a parse failure too; e.g.
                                    // prepay "abc" against fee 12.5 compares 0 < 12.5 and reports
                                    // too little balance.
                                    float serverFee = Float.parseFloat("" + fee);
                                    // An equal balance passes: 12.5 against a fee of 12.5 goes on
                                    // to appoint.
                                    if (userPrepay < serverFee) {
                                        // A NO for SUPPORT_YJJCZ only shows a toast; any other
                                        // value offers a dialog whose confirm opens the prepayment
                                        // screen.
                                        if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ))) {
                                            ToastUtil.showLongToast(activity, "余额不足，请前往医院相关地点充值");
                                        } else {
                                            AlertDialogMsg alertDialogMsg = new AlertDialogMsg(activity, "温馨提示", "您的预交金余额不足,是否充值?") {

                                                @Override
                                                public void confirmListener(View v) {
                                                    IntentUtil.startActivity(activity, PrePaymentActivity.class, null);
                                                }

                                                @Override
                                                public void cancleListener(View v) {

                                                }
                                            };
                                            alertDialogMsg.show();
                                        }
                                    } else {
                                        // 余额足够时调用预约挂号
                                        appoint(activity, phone, requestParamMap);
                                    }
                                }
                            }
                        }
                    });
                }

                @Override
                public void cancleListener(View v) {

                }
            };
            alertDialogMsg.show();
        } else {

            // Without the prepaid check there is no fee prompt; the same default-card precondition
            // applies.
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            CardPageOperator.getCardBaseInfo(activity, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
                @Override
                public void callBack(PatientBaseInfo info) {
                    if (info != null) {
                        boolean isNeedInputBirthday = YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTBIRTHDAY));
                        if (isNeedInputBirthday) {
                            requestParamMap.put("birthday", "" + info.getBirthday());
                        }
                        boolean isNeedInputSex = YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDINPUTSEX));
                        if (isNeedInputSex) {
                            requestParamMap.put("sexCode", "" + info.getSexCode());
                        }
                    }
                    // Runs whether or not info was returned; a null info only means birthday and
                    // sex are left out.
                    appoint(activity, phone, requestParamMap);
                }
            });
        }
    }

    private static void appoint(final BaseActivity activity, final String phone,
                                final Map<String, Object> requestParamMap) {
        AppointPageOperator.appoint(activity, requestParamMap, phone, new CallBackInterface<JSONObject>() {

            @Override
            public void callBack(JSONObject retObject) {
                // 跳转到预约结果
                Map<String, Object> map = new HashMap<String, Object>();
                // Success is judged only by a non-null response object, passed to the result
                // screen as the success extra.
                map.put("success", retObject != null);
                IntentUtil.startActivity(activity, AppointResultActivity.class, map);
            }
        });
    }

    /**
     * 分时段预约挂号
     */
    public static void appointZhanyong(final BaseActivity activity, final String phone, final Map<String, Object> requestParamMap, final CallBackInterface<JSONObject> callBack) {
        // Whatever object the operator passes, including null, reaches callBack as is; no result
        // screen is opened here.
        AppointPageOperator.appointZhanyong(activity, requestParamMap, phone,
                new CallBackInterface<JSONObject>() {

                    /**
                     * 回调
                     */
                    @Override
                    public void callBack(JSONObject retObject) {
                        callBack.callBack(retObject);
                    }
                });
    }


    /**
     * 检测用户默认卡片
     *
     * @param activity
     * @param callBack
     */
    public static void checkDefaultCard(AppointRegisterActivity activity, CallBackInterface<Boolean> callBack) {
        // callBack is only ever invoked with true; every other outcome opens another screen
        // instead.
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        if (defaultCard == null) {
            // 账户下是否有卡
            if (CardManager.getInstance().getHealthCardList().size() + CardManager.getInstance().getSsCardList().size() > 0) {
                // 提示选择卡片
                ToastUtil.showLongToast(activity, "请先选择一张卡片");
                IntentUtil.startActivity(activity, CardPackageActivity.class, null);
            } else {
                // 前往关联就诊卡
                ToastUtil.showLongToast(activity, "请先关联一张卡片");
                IntentUtil.startActivity(activity, RelativeCardActivity.class, null);
            }
        } else if (!defaultCard.isState()) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("success", false);
            IntentUtil.startActivity(activity, AppointResultActivity.class, map);
        } else {
            callBack.callBack(true);
        }
    }

    public static String getGhyylx() {
        // Lookup order is memory, then shared preferences, then "Y". With neither giving a value
        // it returns "Y", which is not "G", so goToNexStep uses the configured flow.
        if (ghyylx == null) {
            ghyylx = SharedPreferencesUtil.get("ghyylx");
        }
        if (ghyylx == null) {
            ghyylx = "Y";
        }
        return ghyylx;
    }
}
