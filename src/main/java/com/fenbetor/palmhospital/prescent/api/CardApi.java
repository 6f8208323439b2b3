/*
 * Card wallet requests. Each public method starts from the current hospital and user ids, adds its
 * own fields to a JSON body and posts it through UserApi.post, with the normal-request flag off
 * and lifecycle binding on. Bind calls turn the reply's "entity" object into a card bean with
 * Gson. Unbind, default-card and upload calls reduce the reply to a Boolean through
 * UserApi.booleanCallBack, and queries pass the raw JSON on. buildCheck is the only method that
 * changes shared state: from one reply it replaces every card list and default card that
 * CardManager holds.
 */
package com.fenbetor.palmhospital.prescent.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡包相关请求，结果只通过回调返回：成功回调服务器数据，失败回调 null（或 false）
 */
public class CardApi {

    /**
     * Static methods only; no instances.
     */
    private CardApi() {

    }

    // 社保卡绑卡
    public static void bindSscardCard(final BaseActivity activity, Sscard sscard, String verifyCode, final CallBackInterface<Sscard> callBack) {
        // userParams already holds hospitalId and userId. A field put later under the same key
        // replaces that value.
        JSONObject params = userParams();
        try {
            params.put("sscardNo", sscard.getSscardNo());
            params.put("name", sscard.getName());
            params.put("idCard", sscard.getIdCard());
            params.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With showDialog and showMsg both true, a progress dialog is shown, and on failure the
        // message is toasted before the callback gets null.
        post(activity, Urls.BIND_SSCARD_URL, params, true, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A reply without an "entity" object also gives null, so the caller cannot tell it
                // from a failed request.
                callBack.callBack(result == null ? null : entity(result, Sscard.class));
            }
        });
    }

    // 就诊卡绑卡
    public static void bindHealthCard(final BaseActivity activity, HealthCard card, String verifyCode, final CallBackInterface<HealthCard> callBack) {
        JSONObject params = userParams();
        try {
            params.put("cardNo", card.getCardNo());
            params.put("name", card.getName());
            params.put("idCard", card.getIdCard());
            params.put("verifyCode", verifyCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.BIND_HEALTH_CARD_URL, params, true, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                callBack.callBack(result == null ? null : entity(result, HealthCard.class));
            }
        });
    }

    // 住院号绑卡
    public static void bindHealthIPCard(final BaseActivity activity, HealthCard card, String hospitalId, String cardno, String password, String cardtype, final CallBackInterface<HealthCard> callBack) {
        // The hospitalId argument replaces the current hospital's id, so this can bind a card at
        // another hospital.
        JSONObject params = userParams();
        try {
            params.put("hospitalId", hospitalId);
            params.put("cardNo", cardno);
            params.put("password", password);
            params.put("cardtype", cardtype);
            params.put("name", card.getName());
            params.put("idCard", card.getIdCard());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.BIND_HEALTH_IP_CARD_URL, params, true, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                callBack.callBack(result == null ? null : entity(result, HealthCard.class));
            }
        });
    }

    // 社保卡绑卡(验证码)
    public static void bindSscardCardWithCode(final BaseActivity activity, Sscard sscard, String cardNo, String sfzno, String userid, String verificationCode, final CallBackInterface<Sscard> callBack) {
        JSONObject params = userParams();
        try {
            params.put("sscardNo", cardNo);
            params.put("idCard", sfzno);
            // The userid argument replaces the logged-in user's id that userParams put in.
            params.put("userId", userid);
            params.put("name", sscard.getName());
            params.put("verifyCode", verificationCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.BIND_SSCARD_WITH_CODE_URL, params, true, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                callBack.callBack(result == null ? null : entity(result, Sscard.class));
            }
        });
    }

    // 实名认证照片上传
    public static void createFile(final BaseActivity activity, Map<String, Object> map, String type, final CallBackInterface<Boolean> callBack) {
        JSONObject params = userParams();
        try {
            // If put rejects a value, the loop ends early, and the remaining entries and "type"
            // are left out while the request is still sent. A map key "hospitalId" or "userId"
            // overrides the defaults, and "type" always wins over a map entry of that name.
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // true only means the request succeeded with a non-null reply; its content is not checked.
        post(activity, Urls.CARD_CREATE_FILE_URL, params, true, true, UserApi.booleanCallBack(callBack));
    }

    // 社保卡解绑
    public static void unBindSscard(final BaseActivity activity, String id, final CallBackInterface<Boolean> callBack) {
        JSONObject params = userParams();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.UNBIND_SSCARD_URL, params, true, true, UserApi.booleanCallBack(callBack));
    }

    // 就诊卡解绑
    public static void unBindHealthCard(final BaseActivity activity, String hospitalId, String cardId, final CallBackInterface<Boolean> callBack) {
        JSONObject params = userParams();
        try {
            params.put("hospitalId", hospitalId);
            params.put("cardId", cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.UNBIND_HEALTH_CARD_URL, params, true, true, UserApi.booleanCallBack(callBack));
    }

    // 设置默认卡
    public static void setDefaultCard(final BaseActivity activity, String hospitalID, String cardtype, String cardNo, final CallBackInterface<Boolean> callBack) {
        JSONObject params = userParams();
        try {
            params.put("hospitalId", hospitalID);
            params.put("cardtype", cardtype);
            params.put("cardNo", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.SET_DEFAULT_CARD_URL, params, true, true, UserApi.booleanCallBack(callBack));
    }

    /**
     * 卡片变动后与服务器核对当前医院的卡片（卡列表、默认卡及其建档状态、常用就诊卡），更新本地后回调 true；
     * 绑卡后默认卡未建档时提示
     */
    public static void buildCheck(final BaseActivity activity, final CallBackInterface<Boolean> callBack, final boolean isBind) {
        // Takes no arguments beyond the current hospital and user.
        post(activity, Urls.CARD_BUILD_CHECK_URL, userParams(), true, true, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A failed request, or a reply with no "entity", reports false and leaves
                // CardManager unchanged.
                JSONObject entity = result == null ? null : result.optJSONObject("entity");
                if (entity == null) {
                    callBack.callBack(false);
                    return;
                }
                Gson gson = new Gson();
                // The same List<HealthCard> type serves both outpatient and inpatient card lists.
                Type healthType = new TypeToken<List<HealthCard>>() {
                }.getType();
                CardManager cardManager = CardManager.getInstance();
                // The reply must hold all four arrays. optJSONArray returns null for a missing
                // key, and toString on it throws after the earlier lists have already been
                // replaced.
                cardManager.setHealthCardList(gson.<List<HealthCard>>fromJson(entity.optJSONArray("healthCardList").toString(), healthType));
                cardManager.setHealthIPCardList(gson.<List<HealthCard>>fromJson(entity.optJSONArray("healthCardList_zy").toString(), healthType));
                cardManager.setSsCardList(gson.<List<Sscard>>fromJson(entity.optJSONArray("sscardList").toString(),
                        new TypeToken<List<Sscard>>() {
                        }.getType()));
                cardManager.setFrequentCardList(gson.<List<DefaultCard>>fromJson(entity.optJSONArray("cardFrequentUsedList").toString(),
                        new TypeToken<List<DefaultCard>>() {
                        }.getType()));
                JSONObject card = entity.optJSONObject("defaultCard");
                JSONObject ipCard = entity.optJSONObject("defaultCard_zy");
                // A missing default card clears the stored default to null rather than keeping the
                // old one.
                cardManager.setDefaultCard(card == null ? null : gson.fromJson(card.toString(), DefaultCard.class));
                cardManager.setDefaultIPCard(ipCard == null ? null : gson.fromJson(ipCard.toString(), DefaultCard.class));
                // This runs only after every list and both default cards have been set, so it sees
                // the whole new set.
                cardManager.backUp();
                // The warning shows only after a bind, and only when a default card exists and its
                // isState() is false. The callback still reports true.
                if (isBind && cardManager.getDefaultCard() != null && !cardManager.getDefaultCard().isState()) {
                    activity.showToast("该卡尚未在医院建档，暂不能办理预约等业务");
                }
                callBack.callBack(true);
            }
        });
    }

    // 社保参保信息
    public static void getSscardInSuredInfo(final BaseActivity activity, String hospitalID, String uniqKey, String uniqID, boolean showTXInfo, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = userParams();
        try {
            params.put("hospitalId", hospitalID);
            params.put("uniqKey", uniqKey);
            params.put("uniqID", uniqID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The progress dialog always shows; showTXInfo only decides whether a failure is toasted.
        post(activity, Urls.SSCARD_INSURED_INFO_URL, params, true, showTXInfo, callBack);
    }

    /**
     * 卡基础信息(患者ID、预交金、现金账户等)，失败时不提示，由调用方处理 null
     *
     * @param category 门诊 outpatient / 住院 hospital，可为 null
     */
    public static void getCardBaseInfo(final BaseActivity activity, String cardNo, String cardtype, String name, String category, boolean hideProgress, boolean relativeLife, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = userParams();
        try {
            params.put("cardNo", cardNo);
            params.put("cardtype", cardtype);
            params.put("name", name);
            // With a null category the body has no categoryTag key at all.
            if (category != null) {
                params.put("categoryTag", category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This bypasses the local post helper. Failures are never toasted, the progress dialog is
        // the inverse of hideProgress, and lifecycle binding comes from relativeLife.
        UserApi.post(activity, Urls.CARD_BASE_INFO_URL, params, false, !hideProgress, false, relativeLife, callBack);
    }

    // 健康卡是否可用
    public static void checkHealthCardCanUse(final BaseActivity activity, String hospitalId, String cardNo, String patientId, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = userParams();
        try {
            params.put("hospitalId", hospitalId);
            params.put("cardNo", cardNo);
            params.put("patientId", patientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.HEALTH_CARD_CAN_USE_URL, params, true, true, callBack);
    }

    // 卡内余额
    public static void getJKTInfo(final BaseActivity activity, String cardNo, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = userParams();
        try {
            params.put("cardNo", cardNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No progress dialog, but failures are still toasted.
        post(activity, Urls.JKT_INFO_URL, params, false, true, callBack);
    }

    // 支持OCR的地区
    public static void getSupportOcrArea(final BaseActivity activity, final CallBackInterface<JSONObject> callBack) {
        // Fully silent: no dialog and no toast, so a failure reaches the caller only as null.
        post(activity, Urls.SUPPORT_OCR_AREA_URL, userParams(), false, false, callBack);
    }

    // 社保卡签发地查询
    public static void identifySscard(final BaseActivity activity, String idCard, String name, String fromType, final CallBackInterface<JSONObject> callBack) {
        JSONObject params = userParams();
        try {
            params.put("idCard", idCard);
            params.put("name", name);
            params.put("fromType", fromType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(activity, Urls.IDENTIFY_SSCARD_URL, params, true, true, callBack);
    }

    /**
     * 当前医院及用户
     */
    private static JSONObject userParams() {
        // Catching Exception lets a missing current hospital or user through. If the hospital
        // lookup throws, userId is skipped too, and the body goes out without those ids.
        JSONObject params = new JSONObject();
        try {
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            params.put("userId", UserManager.getInstance().getUser().getWebUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private static <T> T entity(JSONObject result, Class<T> clazz) {
        // A reply without an "entity" object maps to null.
        JSONObject entity = result.optJSONObject("entity");
        return entity == null ? null : new Gson().fromJson(entity.toString(), clazz);
    }

    private static void post(final BaseActivity activity, String url, JSONObject params, boolean showDialog,
                             final boolean showMsg, final CallBackInterface<JSONObject> callBack) {
        // isNormal is fixed to false and lifecycle binding to true for every request routed
        // through here.
        UserApi.post(activity, url, params, false, showDialog, showMsg, true, callBack);
    }
}
