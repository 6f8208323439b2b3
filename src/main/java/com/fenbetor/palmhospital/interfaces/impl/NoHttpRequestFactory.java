/*
 * Builds and sends one JSON POST request per instance through a shared NoHttp queue; for URLs
 * under "/assets" it instead reads a bundled JSON file after a short delay. The constructor fixes
 * the URL, body and common headers. executeRequest hands network calls to init, which adds
 * per-user headers, queues the request and reads the reply's success flag to call the callback,
 * hide the dialog and lower the page's retry count. For non-common requests, errorCode 102 puts
 * the same instance into token mode: it resends with password headers, stores the returned token,
 * then resends the original call. errorCode 101, or a failed token fetch, logs the user out and
 * opens the login page.
 */
package com.fenbetor.palmhospital.interfaces.impl;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.AssetsFileUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.base.BaseApplication;
import com.fenbetor.palmhospital.view.base.BaseInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoHttpRequestFactory implements RequestFactory {

    /**
     * Rebuilt on every init call, so each resend (retry, token fetch, replay after the token) gets
     * fresh headers and body.
     */
    private Request<JSONObject> request;

    /**
     * Keeps the common headers for the life of the instance; initPrivateHeader removes and re-adds
     * the per-user keys on each send, so old values from an earlier attempt do not linger.
     */
    private Map<String, String> header = new HashMap<>(); //  公共请求头

    private String url; //  请求地址

    /**
     * Must not be null: the constructor calls has() on it. The caller's object is stored and
     * edited in place (cardNo, hospitalId).
     */
    private JSONObject param; // 请求参数

    private HttpJsonCallBackInterface callBack; // 请求回调

    private BaseInterface context; // base页面

    private boolean showDialog = false; // 是否显示进度条

    /**
     * When false, user credentials are sent and a non-success reply goes through errorCode
     * handling (101 logout, 102 token refresh) instead of a plain failed callback.
     */
    private boolean isNormal = true; // 是否公共的请求

    /**
     * When true, the request is tagged with the page tag so cancleByTag can cancel it, and the
     * loading dialog is shown and hidden; change it only before executeRequest.
     */
    public boolean relativeLife = true; // 绑定声明周期

    /**
     * Network replies read this key with getBoolean and turn it into "true" or "false" before
     * comparing it with responseSuccessCode. Asset replies read it with getString.
     */
    private String responseSuccess = "success"; // 返回成功key

    private String responseSuccessCode = "true"; // 返回成功code

    /**
     * Set after errorCode 102. While true, password headers are sent instead of the token, the
     * dialog is not toggled, and a success reply stores the token and resends the request.
     */
    public boolean requestToken = false; // 是否在向后台请求Token

    public NoHttpRequestFactory(BaseInterface context,
                                String url,
                                JSONObject param,
                                boolean isNormal,
                                boolean showDialog,
                                boolean relativeLife,
                                HttpJsonCallBackInterface callBack) {
        // SDK 18及以下链接中的[]需转义
        url = Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 ? url.replace("[", "%5B").replace("]", "%5D") : url;

        this.context = context;
        this.url = url;
        this.param = param;
        this.showDialog = showDialog;
        this.callBack = callBack;
        this.relativeLife = relativeLife;
        this.isNormal = isNormal;

        // 公共请求头
        header.put("versionName", GloableConfig.AppVersionName); // 版本号名字
        // Header values must be strings, so the int code is joined with "".
        header.put("versionCode", GloableConfig.AppVersionCode + ""); // 版本号
        header.put("packageInfo", GloableConfig.AppPackageName); // 包名
        header.put("platform", "Android"); // 手机
        CardManager cardManager = CardManager.getInstance();
        // cardNo is added only when a default card exists and the caller did not set one; an
        // explicit cardNo in param is kept.
        if (cardManager.getDefaultCard() != null) {
            if (!this.param.has("cardNo")) {
                try {
                    this.param.put("cardNo", cardManager.getDefaultCard().getCardNo());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // NoHttp 请求队列
    private static RequestQueue sRequestQueueInstance;

    /**
     * Get RequestQueue.
     *
     * @return RequestQueue
     */
    public static RequestQueue getRequestQueueInstance() {
        // Lazily creates one shared queue on first use; the synchronized re-check stops two
        // threads from each creating and starting a queue.
        if (sRequestQueueInstance == null) {
            synchronized (NoHttpRequestFactory.class) {
                if (sRequestQueueInstance == null)
                    sRequestQueueInstance = newRequestQueue();
            }
        }
        return sRequestQueueInstance;
    }

    public static RequestQueue newRequestQueue() {
        // Uses three worker threads by default.
        return newRequestQueue(3);
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        RequestQueue queue = new RequestQueue(threadPoolSize);
        // The queue must be started before queued requests are sent, so every queue returned here
        // is already running.
        queue.start();
        return queue;
    }

    /**
     * 请求头拼接
     */
    private void initPrivateHeader() {
        // Only non-common requests get user headers, and getUser() must then be non-null. Example:
        // after errorCode 102, requestToken is true, so username and password are sent. Once the
        // token is stored and requestToken is false again, the removal above drops password and
        // username plus token are sent.
        if (!isNormal) {
            header.remove("username");
            header.remove("token");
            header.remove("password");
            if (UserManager.getInstance().getToken() != null && !requestToken) {
                header.put("username", UserManager.getInstance().getUser().getTelMobile()); // 用户名
                header.put("token", UserManager.getInstance().getToken()); // token
            } else {
                header.put("username", UserManager.getInstance().getUser().getTelMobile()); // 用户名
                header.put("password", UserManager.getInstance().getUser().getPassword()); // 密码
            }
        }
    }

    /**
     * 初始化
     */
    private void init(final boolean isRetry) {
        // 加载请求头
        initPrivateHeader();

        // 标准json数据请求
        request = NoHttp.createJsonObjectRequest(url, RequestMethod.POST);

        // 添加通用请求头
        request.removeAllHeader();
        // Copies the common and per-user headers after removeAllHeader has cleared whatever the
        // new request started with.
        Iterable<String> headerKeys = header.keySet();
        for (String key : headerKeys) {
            request.addHeader(key, header.get(key));
        }

        // Endpoints in this list keep the hospitalId the caller sent.
        List<String> hosptialListenUrl = new ArrayList<String>();
        hosptialListenUrl.add(Urls.QUERY_HOSPITAL_POST_URL); // 根据城市医院查询
        hosptialListenUrl.add(Urls.HOSPITALFUNCTION_POST_URL); // 获取医院功能权限信息
        hosptialListenUrl.add(Urls.GET_HOSPITAL_IMAGELIST_URL); // 获取医院图片列表

        /*科室介绍*/
        hosptialListenUrl.add(Urls.DEPARTMENT_INTRO_INIT_PAGE);
        hosptialListenUrl.add(Urls.GET_DEPARTMENT_INTRO);

        /*楼层导览*/
        hosptialListenUrl.add(Urls.FLOOR_GUIDE_INIT_PAGE);
        hosptialListenUrl.add(Urls.FLOOR_GUIDE_FLOOR);
        hosptialListenUrl.add(Urls.FLOOR_GUIDE_SEARCH);

        /*就诊指引*/
        hosptialListenUrl.add(Urls.ATTENDANCE_GUIDE_URL);
        /*公告列表以及详情*/
        hosptialListenUrl.add(Urls.ANNOUNCEMENTS_LIST_URL);
        hosptialListenUrl.add(Urls.ANNOUNCEMENTS_DETAIL_URL);

        hosptialListenUrl.add(Urls.DOCTOR_LIST_URL); // 医生列表
        hosptialListenUrl.add(Urls.LOGIN_INIT_POST_URL); // 登录页面初始化

        // 版本号为340时，不在上述列表中的接口统一替换医院id
        if (GloableConfig.AppVersionCode == 340 && !hosptialListenUrl.contains(this.url) && param.has("hospitalId")) {
            // Only applies when the body already has hospitalId. The write changes param itself,
            // so later resends of this instance carry the replaced value too.
            try {
                param.put("hospitalId", "350101");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 添加请求参数
        request.setDefineRequestBodyForJson(param);

        // 设置NoHttp请求为不使用缓存
        request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        // 绑定声明周期
        if (relativeLife) {
            // Lets cancleByTag(context) cancel every tagged request from this page; untagged
            // requests are not cancelled.
            request.setCancelSign(context.getPageTag());
        }

        // 添加到请求队列排队
        LoggorUtil.v("[开始]NoHttp" + context.getPageTag(), url + " " + param.toString());
        // The "what" id is always 0, and the listener never reads it.
        getRequestQueueInstance().add(0, request, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
                // The dialog is shown only for page-bound, dialog-enabled requests, and never for
                // the token fetch.
                if (relativeLife && showDialog && !requestToken) {
                    NoHttpRequestFactory.this.context.showLoadDialog();
                }
            }

            @Override
            public void onFailed(int what, Response<JSONObject> response) {
                LoggorUtil.i("[结束]NoHttp（" + response.getNetworkMillis() / 1000 + "秒）请求错误 返回_" + context.getPageTag(), "请求异常，稍后再试!");

                // 线程-1
                if (isRetry) {
                    NoHttpRequestFactory.this.context.dequeRequestCount();
                }

                // Both branches do the same thing: the request is registered with the page for a
                // later retry, then error and complementRequest(false) are called. With a null
                // callBack nothing is registered.
                if (response.getException() != null) {
                    if (callBack != null) {
                        NoHttpRequestFactory.this.context.addRequest(NoHttpRequestFactory.this);
                        callBack.error("请求异常，稍后再试!");
                        callBack.complementRequest(false);
                    }
                } else {
                    if (callBack != null) {
                        NoHttpRequestFactory.this.context.addRequest(NoHttpRequestFactory.this);
                        callBack.error("请求异常，稍后再试!");
                        callBack.complementRequest(false);
                    }
                }

                // 判断是否关闭提示框
                if (relativeLife && showDialog && !isRetry && !requestToken) {
                    context.hideLoadDialog();
                }
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                final JSONObject result = response.get();

                LoggorUtil.v("[结束]NoHttp（" + response.getNetworkMillis() / 1000 + "秒)" + context.getPageTag(), url + " " + param.toString());

                LoggorUtil.i("-->NoHttp[结果]", response.get().toString());

                try {
                    // 根据success字段判断是否有数据
                    if (result.has(responseSuccess)
                            && responseSuccessCode.equals(result.getBoolean(responseSuccess) + "")) {
                        if (requestToken) {
                            // The flag is cleared before the resend so the replay sends the token
                            // header and uses the normal reply handling. The dialog from the first
                            // attempt stays open until that replay finishes.
                            requestToken = false;
                            final String token = result.getString("token");
                            UserManager.getInstance().setToken(token);
                            executeRequest(isRetry);
                        } else {
                            // 请求成功，返回json
                            if (callBack != null) {
                                LoggorUtil.i("CARDBUILDCHECK", url);
                                callBack.success(result);
                                callBack.complementRequest(true);
                            }

                            // 线程-1
                            if (isRetry) {
                                NoHttpRequestFactory.this.context.dequeRequestCount();
                            }

                            // 判断是否关闭提示框
                            if (relativeLife && showDialog && !isRetry && !requestToken) {
                                context.hideLoadDialog();
                            }
                        }
                    } else {
                        // For common requests a failure reply reports the server's message, or
                        // "数据异常" when it has none. With a null callBack the retry count and the
                        // dialog are left untouched here.
                        if (isNormal) {
                            // 公共请求的异常
                            if (callBack != null) {
                                NoHttpRequestFactory.this.context.addRequest(NoHttpRequestFactory.this);
                                callBack.failed((result.has("message") ? result.getString("message") : "数据异常"));
                                callBack.complementRequest(false);

                                // 线程-1
                                if (isRetry) {
                                    NoHttpRequestFactory.this.context.dequeRequestCount();
                                }

                                // 判断是否关闭提示框
                                if (relativeLife && showDialog && !isRetry && !requestToken) {
                                    context.hideLoadDialog();
                                }
                            }
                        } else {
                            // 授权过期
                            if (result.has("errorCode") && "101".equals(result.get("errorCode").toString())) {
                                // 清除用户
                                BaseApplication.logout();

                                context.hideLoadDialog();
                                if (!(AFWAppManager.getAppManager().currentActivity() instanceof LoginActivity)) {
                                    // 跳转前先取消当前页面的请求
                                    cancleByTag(context);

                                    // 并跳转至登录页面
                                    IntentUtil.startActivityWithFinishAndTop((Activity) context, LoginActivity.class, null);
                                }
                            } else {
                                // A non-success reply while requestToken is true means the
                                // password-based token fetch failed, so it is handled like an
                                // expired login.
                                if (requestToken) {
                                    // 清除用户
                                    BaseApplication.logout();

                                    context.hideLoadDialog();
                                    if (!(AFWAppManager.getAppManager().currentActivity() instanceof LoginActivity)) {
                                        // 并跳转至登录页面
                                        cancleByTag(context);
                                        IntentUtil.startActivityWithFinishAndTop((Activity) context, LoginActivity.class, null);
                                    }
                                } else {
                                    if (result.has("errorCode")) {

                                        // errorCode 102 releases the stored token and resends this
                                        // same instance in token mode; initPrivateHeader then
                                        // swaps the token header for the password.
                                        if ("102".equals(result.get("errorCode").toString())) {
                                            // token失效，重新获取token后再请求
                                            UserManager.getInstance().backToken(null);
                                            requestToken = true;
                                            executeRequest(isRetry);
                                        } else {
                                            // 非公共接口，非授权过期
                                            NoHttpRequestFactory.this.context.addRequest(NoHttpRequestFactory.this);
                                            callBack.failed(result.has("message") ? result.getString("message") : "数据异常");
                                            callBack.complementRequest(false);

                                            // 线程-1
                                            if (isRetry) {
                                                NoHttpRequestFactory.this.context.dequeRequestCount();
                                            }

                                            // 判断是否关闭提示框
                                            if (relativeLife && showDialog && !isRetry && !requestToken) {
                                                context.hideLoadDialog();
                                            }
                                        }
                                    } else {
                                        NoHttpRequestFactory.this.context.addRequest(NoHttpRequestFactory.this);
                                        callBack.failed(result.has("message") ? result.getString("message") : "数据异常");
                                        callBack.complementRequest(false);

                                        // 线程-1
                                        if (isRetry) {
                                            NoHttpRequestFactory.this.context.dequeRequestCount();
                                        }

                                        // 判断是否关闭提示框
                                        if (relativeLife && showDialog && !isRetry && !requestToken) {
                                            context.hideLoadDialog();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parsing error (for example a missing "token" field) only hides the dialog.
                    // The callback receives nothing, and the retry count is not lowered.
                    e.printStackTrace();

                    // 判断是否关闭提示框
                    if (relativeLife && showDialog && !isRetry && !requestToken) {
                        context.hideLoadDialog();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
            }
        });

        request.start();
    }

    /**
     * 执行请求
     */
    @Override
    public void executeRequest(final boolean isRetry) {
        // Asset URLs never reach the network. The reply is read from a bundled file, and the 750
        // ms delay lets the dialog show as it would for a real call.
        if (this.url.startsWith("/assets")) {
            LoggorUtil.i("NoHttp请求" + context.getPageTag(), url + param + header);
            if (relativeLife && showDialog) {
                context.showLoadDialog();
            }
            // new Handler() binds to the calling thread's Looper, so executeRequest must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 从本地获取json
                    String result = AssetsFileUtil.readAssetFileContent(NoHttpRequestFactory.this.context.getContext(), url);
                    if (result != null) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // 根据success字段判断是否有数据
                            if (json.has(responseSuccess)) {
                                // getString returns "true" for both a boolean true and the string
                                // "true", so either form matches the default code.
                                if (responseSuccessCode.equals(json.getString(responseSuccess))) {
                                    if (callBack != null) {
                                        // 请求成功，返回json
                                        callBack.success(json);
                                        callBack.complementRequest(true);
                                    }
                                } else {
                                    // 请求失败
                                    if (callBack != null) {
                                        NoHttpRequestFactory.this.context.addRequest(NoHttpRequestFactory.this);
                                        callBack.failed(json.has("message") ? json.getString("message") : "数据异常");
                                        callBack.complementRequest(false);
                                    }
                                }
                            } else {
                                // 返回数据不符合接口格式
                                if (callBack != null) {
                                    NoHttpRequestFactory.this.context.addRequest(NoHttpRequestFactory.this);
                                    callBack.failed(json.has("message") ? json.getString("message") : "数据异常");
                                    callBack.complementRequest(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON is reported as failed but not registered for retry,
                            // unlike the other failure paths.
                            if (callBack != null) {
                                callBack.failed("数据格式有问题");
                                callBack.complementRequest(false);
                            }
                        }
                    } else if (callBack != null) {
                        // 找不到资源
                        callBack.error("找不到数据");
                        callBack.complementRequest(false);
                    }
                    // Here the dialog is hidden whatever the result, without checking isRetry or
                    // requestToken.
                    if (relativeLife && showDialog) {
                        NoHttpRequestFactory.this.context.hideLoadDialog();
                    }
                }
            }, 750);
        } else {
            // Non-asset URLs rebuild and send the network request. isRetry is passed on so the
            // listener knows whether to lower the page's retry count.
            init(isRetry);
        }
    }

    /**
     * 取消页面关联的请求
     *
     * @param context 页面
     */
    public static void cancleByTag(BaseInterface context) {
        // Cancels every queued or running request tagged with this page's tag; requests created
        // with relativeLife false are not tagged and keep running.
        getRequestQueueInstance().cancelBySign(context.getPageTag());
    }

    @Override
    public void setRelativeLife(boolean relativeLife) {
        this.relativeLife = relativeLife;
    }

    public String getResponseSuccess() {
        return responseSuccess;
    }

    @Override
    public void setResponseSuccess(String responseSuccess) {
        // Takes effect only for replies received after the change, so set it before
        // executeRequest.
        this.responseSuccess = responseSuccess;
    }

    public String getResponseSuccessCode() {
        return responseSuccessCode;
    }

    @Override
    public void setResponseSuccessCode(String responseSuccessCode) {
        this.responseSuccessCode = responseSuccessCode;
    }
}
