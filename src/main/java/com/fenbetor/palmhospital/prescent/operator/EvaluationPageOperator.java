/*
 * Builds and sends the visit-evaluation requests: the dates still awaiting review, the visit types
 * and questions for one date, the questions for one type, and the submission of answers. Each
 * public method fills a JSONObject with categoryTag plus its own keys, then hands it to request,
 * which adds the current hospitalId and posts it through AppointPageOperator.post. The anonymous
 * callbacks treat a null JSON result as failure. They turn the response's entity into beans with
 * Gson, so callers get a typed value, null, an empty list or a boolean rather than raw JSON.
 */
package com.fenbetor.palmhospital.prescent.operator;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation.JiuZhenEvaluationItem;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation.JiuZhenEvaluationType;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就诊评价、满意度调查的请求
 */
public class EvaluationPageOperator {
    /**
     * Private, so the class is used only through its static request methods.
     */
    private EvaluationPageOperator() {

    }

    /**
     * 待评价的就诊日期，失败回调 null
     */
    public static void getJiuZhenEvaluationInitList(final BaseActivity context, String categoryTag, final CallBackInterface<JiuZhenEvaluation> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("categoryTag", categoryTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, Urls.JIUZHEN_EVALUATION_INIT_URL, params, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // A non-null response can still give null here, because toEvaluation returns null
                // when the entity object is absent.
                cbi.callBack(result == null ? null : toEvaluation(result));
            }
        });
    }

    /**
     * 某日待评价的就诊类型及第一个类型的评价问题，失败回调 null
     */
    public static void getJiuZhenEvaluationListByTime(final BaseActivity context, String categoryTag, String date, final CallBackInterface<JiuZhenEvaluation> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("categoryTag", categoryTag);
            params.put("date", date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, Urls.JIUZHEN_EVALUATION_BY_TIME_URL, params, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                cbi.callBack(result == null ? null : toEvaluation(result));
            }
        });
    }

    /**
     * 某次就诊的评价问题，失败回调空列表
     */
    public static void getJiuZhenEvaluationListByType(final BaseActivity context, String categoryTag, String type, final CallBackInterface<List<JiuZhenEvaluationItem>> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("categoryTag", categoryTag);
            params.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, Urls.JIUZHEN_EVALUATION_BY_TYPE_URL, params, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // Starts as an empty list, so a failed request or a response without an entity
                // array reaches the caller as an empty list, never null.
                List<JiuZhenEvaluationItem> items = new ArrayList<>();
                JSONArray array = result == null ? null : result.optJSONArray("entity");
                if (array != null) {
                    // The whole entity array is parsed in one Gson call through a TypeToken,
                    // because a plain List class would lose the element type and give maps instead
                    // of JiuZhenEvaluationItem beans.
                    items = new Gson().fromJson(array.toString(), new TypeToken<List<JiuZhenEvaluationItem>>() {
                    }.getType());
                }
                cbi.callBack(items);
            }
        });
    }

    /**
     * 提交一次就诊的评价：evaluateList 为 [{titleId, optionId, result}]
     */
    public static void submitJiuZhenEvaluation(final BaseActivity context, String categoryTag, JiuZhenEvaluationType type, String comment, JSONArray evaluateList, final CallBackInterface<Boolean> cbi) {
        JSONObject params = new JSONObject();
        try {
            params.put("categoryTag", categoryTag);
            params.put("type", type.getType());
            params.put("comment", comment);
            params.put("evaluateList", evaluateList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request(context, Urls.JIUZHEN_EVALUATION_SUBMIT_URL, params, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                // Success is judged only by a non-null result; the response body is not inspected.
                cbi.callBack(result != null);
            }
        });
    }

    private static JiuZhenEvaluation toEvaluation(JSONObject result) {
        // optJSONObject returns null when entity is missing or is not an object, and that becomes
        // a null evaluation instead of an exception.
        JSONObject entity = result.optJSONObject("entity");
        return entity == null ? null : new Gson().fromJson(entity.toString(), JiuZhenEvaluation.class);
    }

    /**
     * 成功回调服务器的 json，失败提示后回调 null，网络异常显示重试界面
     */
    private static void request(final BaseActivity context, String url, JSONObject params, final CallBackInterface<JSONObject> cbi) {
        try {
            // Adds the key to the same JSONObject the public method built, so the caller's params
            // object is changed before it is posted.
            params.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always passes true as the fourth argument, so every evaluation request uses the same
        // setting whatever the caller wants.
        AppointPageOperator.post(context, url, params, true, cbi);
    }
}
