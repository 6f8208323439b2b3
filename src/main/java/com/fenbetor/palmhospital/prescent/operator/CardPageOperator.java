/*
 * Static helpers that send card requests through CardApi and, on success, bring the local card
 * state held by CardManager in line with the server before reporting to the caller. Bind, unbind
 * and default-card calls edit the default card, the frequent cards and the per-type card lists.
 * They then call CardManager.backUp so the changes persist, and only after that hand the caller's
 * callback to CardApi.buildCheck. Query calls turn the response's entity into beans with Gson and
 * report null, or an empty list, when the response is missing or unusable. Every result arrives
 * through a CallBackInterface callback.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.InSureInfo;
import com.fenbetor.palmhospital.bean.OcrAreaProvince;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.prescent.api.CardApi;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardPageOperator {
    /**
     * Private constructor, so the class is used only through its static methods.
     */
    private CardPageOperator() {

    }


    /**
     * 添加社保卡(绑卡)
     *
     * @param context
     * @param sscard
     * @param verifyCode
     * @param cbi
     */
    public static void bindSscard(final BaseActivity context, final Sscard sscard, String verifyCode, final CallBackInterface<Boolean> cbi) {
        // A non-null card from the server means success. The returned object, not the sscard
        // argument, is what gets stored locally.
        CardApi.bindSscardCard(context, sscard, verifyCode, new CallBackInterface<Sscard>() {
            @Override
            public void callBack(Sscard target) {

                if (target != null) {
                    DefaultCard defaultCard = new DefaultCard();
                    defaultCard.initWithSscard(target);
                    CardManager.getInstance().setDefaultCard(defaultCard);
                    CardManager.getInstance().addFrequentCard(defaultCard);
                    // Index 0 puts the newly bound card at the head of the cached list.
                    CardManager.getInstance().getSsCardList().add(0, target);
                    // Persisting happens before buildCheck, so the cache already holds the new
                    // card when control passes on.
                    CardManager.getInstance().backUp();
                    // The final result reaches cbi through buildCheck. Binding paths pass true
                    // here, while the unbind and default-card paths pass false.
                    CardApi.buildCheck(context,cbi,true);
                } else {
                    // A failed bind reports false directly and skips the follow-up check.
                    cbi.callBack(false);
                }
            }
        });
    }

    /**
     * 健康卡(绑卡)
     *
     * @param context
     * @param card
     * @param verifyCode
     * @param cbi
     */
    public static void bindHealthCard(final BaseActivity context, final HealthCard card, String verifyCode, final CallBackInterface<Boolean> cbi) {
        // Same sequence as bindSscard, but the card is initialised as a health card and added to
        // the head of the health card list.
        CardApi.bindHealthCard(context, card, verifyCode, new CallBackInterface<HealthCard>() {
            @Override
            public void callBack(HealthCard target) {

                if (target != null) {
                    DefaultCard defaultCard = new DefaultCard();
                    defaultCard.initWithHealth(target);
                    CardManager.getInstance().setDefaultCard(defaultCard);
                    CardManager.getInstance().addFrequentCard(defaultCard);
                    CardManager.getInstance().getHealthCardList().add(0, target);
                    CardManager.getInstance().backUp();
                    CardApi.buildCheck(context,cbi,true);
                } else {
                    cbi.callBack(false);
                }
            }
        });
    }


    /**
     * 住院患者(绑卡)
     *
     * @param activity
     * @param card
     * @param cardno
     * @param cardtype
     * @param cbi
     */
    public static void bindHealthIPCard(final BaseActivity activity, final HealthCard card, String hospitalId, String cardno, String password, final String cardtype, final CallBackInterface<Boolean> cbi) {
        // Unlike the other bind calls, success goes straight to cbi without buildCheck. The card
        // becomes the inpatient default rather than the general default.
        CardApi.bindHealthIPCard(activity, card, hospitalId, cardno, password, cardtype, new CallBackInterface<HealthCard>() {
            @Override
            public void callBack(HealthCard target) {

                if (target != null) {
                    DefaultCard defaultCard = new DefaultCard();
                    defaultCard.initWithHealth(target);
                    // The caller's cardtype and a true state are set on top of what initWithHealth
                    // copied from the returned card.
                    defaultCard.setCardtype(cardtype);
                    defaultCard.setState(true);
                    CardManager.getInstance().setDefaultIPCard(defaultCard);
                    CardManager.getInstance().addFrequentCard(defaultCard);
                    CardManager.getInstance().getHealthIPCardList().add(0, target);
                    CardManager.getInstance().backUp();
                    cbi.callBack(true);
                } else {
                    cbi.callBack(false);
                }
            }
        });
    }


    /**
     * 社保卡(绑卡)
     *
     * @param context
     * @param sscard
     * @param cardNo
     * @param sfzno
     * @param verificationCode
     * @param cbi
     */
    public static void bindSscardWithCode(final BaseActivity context, final Sscard sscard, String cardNo, String sfzno, String userid, String verificationCode, final CallBackInterface<Boolean> cbi) {
        // Follows bindSscard step for step; only the fields sent to CardApi differ.
        CardApi.bindSscardCardWithCode(context, sscard, cardNo, sfzno, userid, verificationCode, new CallBackInterface<Sscard>() {
            @Override
            public void callBack(Sscard target) {

                if (target != null) {
                    DefaultCard defaultCard = new DefaultCard();
                    defaultCard.initWithSscard(target);
                    CardManager.getInstance().setDefaultCard(defaultCard);
                    CardManager.getInstance().addFrequentCard(defaultCard);
                    CardManager.getInstance().getSsCardList().add(0, target);
                    CardManager.getInstance().backUp();
                    CardApi.buildCheck(context,cbi,true);
                } else {
                    cbi.callBack(false);
                }
            }
        });
    }

    /**
     * 实名认证(照片上传)
     *
     * @param context
     * @param params
     * @param type
     * @param cbi
     */
    public static void createFile(final BaseActivity context, Map<String, Object> params, String type, final CallBackInterface<Boolean> cbi) {
        // Pure pass-through: cbi receives CardApi's own result unchanged.
        CardApi.createFile(context, params, type, cbi);
    }


    /**
     * 解绑社保卡
     *
     * @param context
     * @param sscard
     * @param verificationCode
     * @param cbi
     */
    public static void unBindSscard(final BaseActivity context, final Sscard sscard, String verificationCode, final CallBackInterface<Boolean> cbi) {
        // Only the card id goes to the server. List.remove matches by equals, so the local entry
        // is dropped only if the passed sscard equals the cached one.
        CardApi.unBindSscard(context, sscard.getId(), new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean object) {
                if (object) {
                    CardManager.getInstance().deleteFrequentCard(sscard);
                    CardManager.getInstance().getSsCardList().remove(sscard);
                    CardManager.getInstance().backUp();
                    CardApi.buildCheck(context,cbi,false);
                } else {
                    cbi.callBack(false);
                }
            }
        });
    }


    /**
     * 就诊卡解绑
     *
     * @param context
     * @param healthCard
     * @param hospitalId
     * @param cbi
     */
    public static void unBindHealthCard(final BaseActivity context, final HealthCard healthCard, String hospitalId, final CallBackInterface<Boolean> cbi) {
        // hospitalId is sent along with the card id. The local cleanup mirrors unBindSscard, but
        // on the health card list.
        CardApi.unBindHealthCard(context, hospitalId, healthCard.getCardId(), new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean object) {
                if (object) {
                    CardManager.getInstance().deleteFrequentCard(healthCard);
                    CardManager.getInstance().getHealthCardList().remove(healthCard);
                    CardManager.getInstance().backUp();
                    CardApi.buildCheck(context,cbi,false);
                } else {
                    cbi.callBack(false);
                }
            }
        });
    }

    /**
     * 设置默认卡
     *
     * @param context
     * @param hospitalID
     * @param cardtype
     * @param cbi
     */
    public static void setDefaultCard(final BaseActivity context, final String hospitalID, final String cardtype, final String cardNo, final CallBackInterface<Boolean> cbi) {
        // The server call comes first, and local state changes only after it reports true.
        CardApi.setDefaultCard(context, hospitalID, cardtype, cardNo, new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean object) {
                if (object) {
                    DefaultCard defaultCard = new DefaultCard();
                    // The card type picks the lookup. "1" finds a social security card by number,
                    // "2" an inpatient card by number and hospital, and any other value a health
                    // card by number and hospital. This matches the mapping documented on
                    // getCardBaseInfo.
                    if (cardtype.equals("1")) {
                        Sscard sscard = CardManager.getInstance().getSscardBySscardNo(cardNo);
                        if (sscard != null) {
                            defaultCard.initWithSscard(sscard);
                        }
                    } else if (cardtype.equals("2")) {
                        HealthCard healthIPCard = CardManager.getInstance().getHealthIPCard(cardNo, hospitalID);
                        if (healthIPCard != null) {
                            defaultCard.initWithHealth(healthIPCard);
                        }
                    } else {
                        HealthCard healthCard = CardManager.getInstance().getHealthCard(cardNo, hospitalID);
                        if (healthCard != null) {
                            defaultCard.initWithHealth(healthCard);
                        }
                    }
                    // This runs even when the lookup found nothing, so in that case the stored
                    // default carries only the card type.
                    defaultCard.setCardtype(cardtype);
                    // Type "2" fills the inpatient default slot, and every other type replaces the
                    // general default. For example, cardtype "0" with a cached health card makes
                    // that card the general default.
                    if (cardtype.equals("2")) {
                        CardManager.getInstance().setDefaultIPCard(defaultCard);
                    } else {
                        CardManager.getInstance().setDefaultCard(defaultCard);
                    }

                    CardManager.getInstance().addFrequentCard(defaultCard);
                    CardManager.getInstance().backUp();
                    CardApi.buildCheck(context, cbi, false);
                } else {
                    cbi.callBack(false);
                }
            }
        });
    }


    /**
     * 获取社保参保信息,封装数据
     *
     * @param context
     * @param hospitalID
     * @param uniqKey
     * @param uniqID
     * @param cbi
     */
    public static void getSscardInSuredInfo(final BaseActivity context, final String hospitalID, String uniqKey, String uniqID, final CallBackInterface<InSureInfo> cbi) {
        // This overload sets showTXInfo to true.
        getSscardInSuredInfo(context, hospitalID, uniqKey, uniqID, true, cbi);
    }

    /**
     * 获取社保参保信息，封装数据
     *
     * @param context
     * @param hospitalID
     * @param uniqKey
     * @param uniqID
     * @param showTXInfo
     * @param cbi
     */
    public static void getSscardInSuredInfo(final BaseActivity context, final String hospitalID, String uniqKey, String uniqID, boolean showTXInfo, final CallBackInterface<InSureInfo> cbi) {
        CardApi.getSscardInSuredInfo(context, hospitalID, uniqKey, uniqID, showTXInfo,new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                // The result is null when there is no response, no entity key, or an entity that is
                // empty or not an object.
                if (object != null && object.has("entity")) {
                    Gson gson = new Gson();
                    try {
                        // The entity is parsed into a Map only to test for emptiness. "{}" gives
                        // an empty map and a null result, while any key leads to a second parse
                        // into InSureInfo.
                        Map info = gson.fromJson(object.getJSONObject("entity").toString(), Map.class);
                        if (!info.isEmpty()) {
                            cbi.callBack(gson.fromJson(object.getJSONObject("entity").toString(), InSureInfo.class));
                        } else {
                            cbi.callBack(null);
                        }
                    } catch (JSONException e) {
                        // getJSONObject throws when entity is not a JSON object, and that case
                        // ends as a null result.
                        e.printStackTrace();
                        cbi.callBack(null);
                    }

                } else {
                    cbi.callBack(null);
                }
            }
        });
    }

    /**
     * 查询卡基础信息
     *
     * @param context
     * @param cardNo
     * @param cardtype
     * @param name
     * @param cbi
     */
    public static void getCardBaseInfo(final BaseActivity context, String cardNo, String cardtype, String name, final CallBackInterface<PatientBaseInfo> cbi) {
        // This overload passes a null category and hideProgress set to true.
        getCardBaseInfo(context, cardNo, cardtype, name, null, true, cbi);
    }

    /**
     * cardType:0 就诊卡 1 社保卡 2 住院卡
     * 查询卡基础信息
     *
     * @param context
     * @param cardNo
     * @param cardtype
     * @param name
     * @param cbi
     */
    public static void getCardBaseInfo(final BaseActivity context, String cardNo, String cardtype, String name, String category, final CallBackInterface<PatientBaseInfo> cbi) {
        // This overload sets hideProgress to true.
        getCardBaseInfo(context, cardNo, cardtype, name, category, true, cbi);
    }

    /**
     * 查询卡基础信息
     *
     * @param context
     * @param cardNo
     * @param cardtype
     * @param name
     * @param category
     * @param hideProgress
     * @param cbi
     */
    public static void getCardBaseInfo(final BaseActivity context, String cardNo, String cardtype, String name, String category, boolean hideProgress, final CallBackInterface<PatientBaseInfo> cbi) {

        // Every overload ends here, so CardApi always receives the literal true that follows
        // hideProgress.
        CardApi.getCardBaseInfo(context, cardNo, cardtype, name, category, hideProgress,true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                if (object != null) {
                    Gson gson = new Gson();
                    try {
                        // There is no has("entity") check here, unlike the insured-info query. A
                        // missing entity throws JSONException and the caller gets null.
                        Map info = gson.fromJson(object.getJSONObject("entity").toString(), Map.class);
                        if (!info.isEmpty()) {
                            PatientBaseInfo p = gson.fromJson(object.getJSONObject("entity").toString(), PatientBaseInfo.class);
                            // The raw entity JSON is kept on the bean, so fields that
                            // PatientBaseInfo does not declare, which Gson skips, stay available
                            // from it.
                            p.setOrigin(object.getJSONObject("entity").toString());
                            cbi.callBack(p);
                        } else {
                            cbi.callBack(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        cbi.callBack(null);
                    }

                } else {
                    cbi.callBack(null);
                }
            }
        });
    }

    /**
     * 检查健康卡是否绑定有效
     *
     * @param context
     * @param hospitalId 院区编码
     * @param cardNo     卡号
     * @param patientId  患者ID
     * @param cb
     */
    public static void checkHealthCardCanUse(final BaseActivity context, final String hospitalId, final String cardNo, final String patientId,
                                             final CallBackInterface<Boolean> cb) {
        CardApi.checkHealthCardCanUse(context, hospitalId, cardNo, patientId, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                if (object != null) {
                    // Any non-null response counts as usable; its content is not inspected.
                    cb.callBack(true);
                } else {
                    cb.callBack(false);
                }
            }
        });
    }

    /**
     * 获取卡片余额
     *
     * @param context
     * @param cardNo   卡号
     * @param callBack 回调余额，无余额时回调null
     */
    public static void getJKTInfo(final BaseActivity context, final String cardNo, final CallBackInterface<String> callBack) {
        CardApi.getJKTInfo(context, cardNo, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                if (object != null) {
                    Gson gson = new Gson();
                    try {
                        // An untyped Map makes Gson read JSON numbers as Double. A balance of 12
                        // is therefore reported as "12.0", while a string "12.50" passes through
                        // as written.
                        Map targetMap = gson.fromJson(object.getJSONObject("entity").toString(), Map.class);
                        // A missing balance key reports null, as documented. A missing entity also
                        // reports null, through the catch below.
                        if (targetMap.containsKey("balance")) {
                            callBack.callBack(targetMap.get("balance") + "");
                        } else {
                            callBack.callBack(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.callBack(null);
                    }
                } else {
                    callBack.callBack(null);
                }
            }
        });
    }

    /**
     * 获取支持OCR的地区数据
     *
     * @param context
     * @param callBack 回调函数，回调List<OcrAreaProvince>类型数据
     */
    public static void getSupportOcrArea(final BaseActivity context,final CallBackInterface<List<OcrAreaProvince>> callBack){
        CardApi.getSupportOcrArea(context, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject object) {
                // The list is created before the null check, so the caller always receives a list,
                // which is empty when there is no response.
                List<OcrAreaProvince> listOcrAreaProvince = new ArrayList<>();
                if(null!=object){
                    Gson gson = new Gson();
                    try {
                        JSONArray jsonArray = object.getJSONArray("entity");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            OcrAreaProvince bean = gson.fromJson(jsonArray.getJSONObject(i).toString(), OcrAreaProvince.class);
                            listOcrAreaProvince.add(bean);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                callBack.callBack(listOcrAreaProvince);
            }
        });
    }

    /**
     * 社保卡签发地实时查询
     *
     * @param context
     * @param idCard    身份证号
     * @param name      姓名
     * @param fromType
     * @param callBack
     */
    public static void identifySscard(final BaseActivity context,String idCard,String name,final String fromType,final CallBackInterface<JSONObject> callBack){
        // Pure pass-through: callBack receives CardApi's raw JSON without any parsing here.
        CardApi.identifySscard(context, idCard, name, fromType, callBack);
    }
}
