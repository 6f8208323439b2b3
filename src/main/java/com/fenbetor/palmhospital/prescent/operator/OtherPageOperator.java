/*
 * Sends the requests behind the hospital's informational and service pages: about, FAQ, news and
 * stop notices, navigation, health knowledge, health education, the director mailbox, meal
 * ordering, parking, the visit guide and appointed checks. Most methods start from hospitalParams,
 * add their own keys with put, and pass them to entityRequest, which parses the response's entity
 * into the requested Gson Type for the callback. getHospitalNews and getHospitalNewsStop return
 * the built RequestFactory unsent, while the other methods execute at once. getHospitalAbout,
 * getFAQ and sendEmail build their own HttpJsonCallBackInterface instead.
 */
package com.fenbetor.palmhospital.prescent.operator;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.bean.AttendanceGuide;
import com.fenbetor.palmhospital.bean.HealthEduDisease;
import com.fenbetor.palmhospital.bean.HealthEduDoctor;
import com.fenbetor.palmhospital.bean.HealthEduEnvironment;
import com.fenbetor.palmhospital.bean.HealthKnowledge;
import com.fenbetor.palmhospital.bean.HealthKnowledgeType;
import com.fenbetor.palmhospital.bean.HospitalNew;
import com.fenbetor.palmhospital.bean.HospitalNewStop;
import com.fenbetor.palmhospital.bean.OrderMealDetail;
import com.fenbetor.palmhospital.bean.OrderMealType;
import com.fenbetor.palmhospital.bean.ParkDetail;
import com.fenbetor.palmhospital.bean.Question;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.check.AppointCheck;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 其他页面（关于我们、常见问题等）的请求
 */
public class OtherPageOperator {
    private OtherPageOperator() {

    }

    /**
     * 关于我们：成功返回服务器的 json，失败为 null
     */
    public static void getHospitalAbout(final BaseActivity context, final CallBackInterface<JSONObject> cbi) {
        // Any exception thrown while building or sending the request is only printed, and in that
        // case the callback is not called.
        try {
            JSONObject params = new JSONObject();
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            HttpJsonFactory.getRequestFactory(context, Urls.HOSPITAL_ABOUT_URL, params, true, true, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            cbi.callBack(result);
                        }

                        @Override
                        public void failed(String msg) {
                            // A failure reported by the server reaches the caller as null, with no
                            // toast here, unlike getFAQ.
                            cbi.callBack(null);
                        }

                        @Override
                        public void error(String msg) {
                            // A network error switches the page to BUSY_VIEW and does not invoke
                            // the callback.
                            context.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void complementRequest(boolean cachedResult) {
                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 常见问题
     */
    public static void getFAQ(final BaseActivity context, final CallBackInterface<List<Question>> cbi) {
        try {
            JSONObject params = new JSONObject();
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            HttpJsonFactory.getRequestFactory(context, Urls.FAQ_URL, params, true, true, true,
                    new HttpJsonCallBackInterface() {
                        @Override
                        public void success(JSONObject result) {
                            List<Question> questions = new ArrayList<>();
                            // Each array element is parsed separately with one shared Gson
                            // instance; a missing entity array yields an empty list.
                            JSONArray array = result.optJSONArray("entity");
                            if (array != null) {
                                Gson gson = new Gson();
                                for (int i = 0; i < array.length(); i++) {
                                    questions.add(gson.fromJson(array.optJSONObject(i).toString(), Question.class));
                                }
                            }
                            cbi.callBack(questions);
                        }

                        @Override
                        public void failed(String msg) {
                            context.showToast(msg);
                            // After the toast the caller gets an empty list, so to the caller a
                            // failure looks the same as an empty FAQ.
                            cbi.callBack(new ArrayList<Question>());
                        }

                        @Override
                        public void error(String msg) {
                            context.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                        }

                        @Override
                        public void complementRequest(boolean cachedResult) {
                        }
                    }).executeRequest(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公告与新闻（页面入队后统一发出）
     */
    public static RequestFactory getHospitalNews(BaseActivity context, CallBackInterface<List<HospitalNew>> cbi) {
        // Returned without executeRequest, so the page must send it; nothing is fetched until
        // then.
        return entityRequest(context, Urls.ANNOUNCEMENTS_LIST_URL, hospitalParams(), true,
                new TypeToken<List<HospitalNew>>() {}.getType(), cbi);
    }

    /**
     * 停诊通知（页面入队后统一发出）
     */
    public static RequestFactory getHospitalNewsStop(BaseActivity context, CallBackInterface<List<HospitalNewStop>> cbi) {
        // Same as getHospitalNews: the factory is returned unsent and the page sends it.
        return entityRequest(context, Urls.NEWS_STOP_LIST_URL, hospitalParams(), true,
                new TypeToken<List<HospitalNewStop>>() {}.getType(), cbi);
    }

    /**
     * 医院导航：地址与联系方式，成功返回服务器的 json
     */
    public static void getHospitalNavigation(BaseActivity context, CallBackInterface<JSONObject> cbi) {
        // JSONObject.class makes entityRequest pass the full response, so the caller reads the
        // navigation fields from it itself.
        entityRequest(context, Urls.HOSPITAL_NAVIGATION_URL, hospitalParams(), true, JSONObject.class, cbi).executeRequest(false);
    }

    /**
     * 健康百科分类
     */
    public static void healthKnowledgeList(BaseActivity context, CallBackInterface<List<HealthKnowledgeType>> cbi) {
        entityRequest(context, Urls.HEALTH_KNOWLEDGE_TYPE_URL, hospitalParams(), true,
                new TypeToken<List<HealthKnowledgeType>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 某分类下的健康百科文章
     */
    public static void healthKnowledgeListByType(BaseActivity context, String articletype, CallBackInterface<List<HealthKnowledge>> cbi) {
        // hospitalParams gives a fresh object, so adding articletype here affects only this
        // request.
        JSONObject params = hospitalParams();
        put(params, "articletype", articletype);
        entityRequest(context, Urls.HEALTH_KNOWLEDGE_LIST_URL, params, true,
                new TypeToken<List<HealthKnowledge>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 健康宣教：病区环境与作息
     */
    public static void getHealthEduArea(BaseActivity context, CallBackInterface<HealthEduEnvironment> cbi) {
        entityRequest(context, Urls.HEALTH_EDU_AREA_URL, hospitalParams(), true, HealthEduEnvironment.class, cbi).executeRequest(false);
    }

    /**
     * 健康宣教：病区医护人员
     */
    public static void getHealthEduDoctorsList(BaseActivity context, CallBackInterface<List<HealthEduDoctor>> cbi) {
        entityRequest(context, Urls.HEALTH_EDU_DOCTORS_URL, hospitalParams(), true,
                new TypeToken<List<HealthEduDoctor>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 健康宣教：住院须知
     */
    public static void getHealthRules(BaseActivity context, CallBackInterface<String> cbi) {
        // String.class, together with the quoting in entityRequest, makes the callback receive the
        // rules text itself.
        entityRequest(context, Urls.HEALTH_EDU_RULES_URL, hospitalParams(), true, String.class, cbi).executeRequest(false);
    }

    /**
     * 健康宣教：常见疾病
     */
    public static void getHealthEduDiseaseList(BaseActivity context, CallBackInterface<List<HealthEduDisease>> cbi) {
        entityRequest(context, Urls.HEALTH_EDU_DISEASE_URL, hospitalParams(), true,
                new TypeToken<List<HealthEduDisease>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 院长信箱：信件内容与图片（本地路径，以 base64 上传），isOn 为保密
     */
    public static void sendEmail(final BaseActivity context, boolean isOn, String content, List<String> localPaths, final CallBackInterface<Boolean> cbi) {
        JSONObject params = hospitalParams();
        // The confidentiality flag is sent as the string "1" or "0", not as a JSON boolean.
        put(params, "secret", isOn ? "1" : "0");
        put(params, "content", content);
        User user = UserManager.getInstance().getUser();
        // userName is the user's mobile number, and the key is left out entirely when no user is
        // logged in.
        if (user != null) {
            put(params, "userName", user.getTelMobile());
        }
        JSONArray images = new JSONArray();
        // Files are read and encoded in list order, so the images array keeps the caller's order;
        // an empty list sends an empty array.
        for (String path : localPaths) {
            try {
                // NO_WRAP keeps each base64 string on one line, with no line breaks inserted.
                images.put(Base64.encodeToString(readFile(path), Base64.NO_WRAP));
            } catch (IOException e) {
                // The first file that cannot be read stops the whole send: the caller gets false
                // and no request is made.
                context.showToast("图片读取失败");
                cbi.callBack(false);
                return;
            }
        }
        put(params, "images", images);
        HttpJsonFactory.getRequestFactory(context, Urls.DIRECTOR_EMAIL_URL, params, true, true, true,
                new HttpJsonCallBackInterface() {
                    @Override
                    public void success(JSONObject result) {
                        // Success ignores the response body and simply reports true.
                        cbi.callBack(true);
                    }

                    @Override
                    public void failed(String msg) {
                        context.showToast(msg);
                        cbi.callBack(false);
                    }

                    @Override
                    public void error(String msg) {
                        // Unlike the other requests here, a network error is reported by a toast
                        // and a false callback rather than by the busy view.
                        context.showToast(msg);
                        cbi.callBack(false);
                    }

                    @Override
                    public void complementRequest(boolean cachedResult) {
                    }
                }).executeRequest(false);
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks; the finally block closes the stream
     * even when a read throws.
     */
    private static byte[] readFile(String path) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file; n may be smaller than the buffer, so only the first
            // n bytes are copied each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 点餐：餐别
     */
    public static void getOrderTypeList(BaseActivity context, CallBackInterface<List<OrderMealType>> cbi) {
        entityRequest(context, Urls.ORDER_MEAL_TYPE_URL, hospitalParams(), true,
                new TypeToken<List<OrderMealType>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 点餐：某餐别的菜品
     */
    public static void getOrderDetailList(BaseActivity context, String typeId, CallBackInterface<List<OrderMealDetail>> cbi) {
        JSONObject params = hospitalParams();
        put(params, "typeId", typeId);
        entityRequest(context, Urls.ORDER_MEAL_DETAIL_URL, params, true,
                new TypeToken<List<OrderMealDetail>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 停车场车位
     */
    public static void getParkDetails(BaseActivity context, CallBackInterface<List<ParkDetail>> cbi) {
        entityRequest(context, Urls.PARK_DETAIL_URL, hospitalParams(), true,
                new TypeToken<List<ParkDetail>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 预约须知（就诊指引）
     */
    public static void getAttendanceGuide(BaseActivity context, CallBackInterface<List<AttendanceGuide>> cbi) {
        entityRequest(context, Urls.ATTENDANCE_GUIDE_URL, hospitalParams(), true,
                new TypeToken<List<AttendanceGuide>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 默认卡的预约检查
     */
    public static void getAppointCheckList(BaseActivity context, CallBackInterface<List<AppointCheck>> cbi) {
        JSONObject params = hospitalParams();
        // cardNo is sent only when a default card exists; without one the request carries just
        // hospitalId.
        if (CardManager.getInstance().getDefaultCard() != null) {
            put(params, "cardNo", CardManager.getInstance().getDefaultCard().getCardNo());
        }
        // This request passes false as isNormal, unlike the other entityRequest calls in this
        // class.
        entityRequest(context, Urls.APPOINT_CHECK_URL, params, false,
                new TypeToken<List<AppointCheck>>() {}.getType(), cbi).executeRequest(false);
    }

    /**
     * 当前医院的 hospitalId 参数
     */
    static JSONObject hospitalParams() {
        // Builds a new object on each call, so callers may add keys without affecting other
        // requests.
        JSONObject params = new JSONObject();
        put(params, "hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        return params;
    }

    /**
     * Wraps JSONObject.put so callers need no try block; a JSONException is only printed and the
     * key is skipped.
     */
    private static void put(JSONObject params, String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求的 entity 按 entityType 解析后回调（JSONObject 类型时回调整个返回）；失败时提示，不回调
     */
    @SuppressWarnings("unchecked")
    static <T> RequestFactory entityRequest(final BaseActivity context, String url, JSONObject params, boolean isNormal,
                                            final Type entityType, final CallBackInterface<T> cbi) {
        // Forwards the caller's isNormal flag and always passes true for the next two arguments;
        // the returned factory has not been executed yet.
        return HttpJsonFactory.getRequestFactory(context, url, params, isNormal, true, true,
                new HttpJsonCallBackInterface() {
                    @Override
                    public void success(JSONObject result) {
                        if (entityType == JSONObject.class) {
                            cbi.callBack((T) result);
                            return;
                        }
                        // opt returns the raw entity, which may be an object, an array, a string
                        // or JSONObject.NULL.
                        Object entity = result.opt("entity");
                        // Both a missing key and an explicit JSON null give the caller null.
                        if (entity == null || entity == JSONObject.NULL) {
                            cbi.callBack(null);
                        } else {
                            // A String entity is turned back into a JSON string literal before
                            // Gson reads it. For example, text containing a quote or a newline
                            // gets escaped, so Gson returns the same text for String.class.
                            // Objects and arrays use their own JSON text.
                            String json = entity instanceof String ? JSONObject.quote((String) entity) : entity.toString();
                            // The cast is unchecked: entityType must describe the T the caller's
                            // callback expects, and a mismatch shows up only where the caller uses
                            // the value.
                            cbi.callBack((T) new Gson().fromJson(json, entityType));
                        }
                    }

                    @Override
                    public void failed(String msg) {
                        context.showToast(msg);
                    }

                    @Override
                    public void error(String msg) {
                        // A network error also skips the callback and switches the page to
                        // BUSY_VIEW.
                        context.showBodyView(BaseActivity.BodyView.BUSY_VIEW);
                    }

                    @Override
                    public void complementRequest(boolean cachedResult) {
                    }
                });
    }
}
