/*
 * Exposes the public static methods of a Java class to page scripts as one JavaScript object. The
 * object is injected by loading a javascript: URL once a page load passes 25 percent. Its
 * functions send each call as JSON through prompt, and onJsPrompt turns that JSON back into a
 * reflective static call whose result becomes the value prompt returns.
 */
package com.fenbetor.palmhospital.prescent.custom.web;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 向页面注入名为 injectedName 的 JS 对象：其方法经 prompt 转为调用 injectedCls 的同名静态方法（参数均为字符串）
 */
public class InjectedChromeClient extends WebChromeClient {

    private String injectedName;
    private Class injectedCls;
    private boolean injected = false;

    public InjectedChromeClient(String injectedName, Class injectedCls) {
        this.injectedName = injectedName;
        this.injectedCls = injectedCls;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 页面开始加载时重新注入，加载到 25% 以上注入一次
        if (newProgress <= 25) {
            // Progress at or below 25 marks a new load, so the next pass above 25 injects the
            // object again into the new page.
            injected = false;
        } else if (!injected) {
            view.loadUrl("javascript:" + buildInjectJs());
            injected = true;
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        try {
            JSONObject call = new JSONObject(message);
            if (!injectedName.equals(call.optString("obj"))) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            JSONArray args = call.optJSONArray("args");
            int count = args == null ? 0 : args.length();
            Class[] types = new Class[count];
            Object[] values = new Object[count];
            for (int i = 0; i < count; i++) {
                types[i] = String.class;
                // Every argument is passed as a String: a JS number 1 arrives as "1", and a JSON
                // null stays null.
                values[i] = args.isNull(i) ? null : args.getString(i);
            }
            // The overload is chosen by name and argument count only, so foo("a", 2) looks up
            // foo(String, String).
            Method method = injectedCls.getMethod(call.getString("method"), types);
            Object value = method.invoke(null, values);
            result.confirm(value == null ? "" : value.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any error, including a prompt message that is not a JSON object, still confirms an
            // empty string, so the page's prompt call returns.
            result.confirm("");
        }
        return true;
    }

    /**
     * 为 injectedCls 的每个公开静态方法生成一个 JS 函数
     */
    private String buildInjectJs() {
        StringBuilder js = new StringBuilder("window." + injectedName + "={");
        for (Method method : injectedCls.getMethods()) {
            if (!java.lang.reflect.Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            // For name Bridge and static method foo, this appends foo:function(){return
            // prompt(JSON.stringify({obj:'Bridge',method:'foo',args:[...]}));}. Overloads repeat
            // the same key with the same body.
            js.append(method.getName()).append(":function(){return prompt(JSON.stringify({obj:'")
                    .append(injectedName).append("',method:'").append(method.getName())
                    .append("',args:Array.prototype.slice.call(arguments)}));},");
        }
        return js.append("};").toString();
    }
}
