/*
 * Holds one API call's base URL, params, method and callback, and turns the server's JSON reply
 * into onSuccess or onError. The method is "get" until setPost is called.
 */
package com.renravio.vrlauncher.network;

import android.text.TextUtils;

import com.renravio.vrlauncher.util.PrefsStore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
    private String url;
    private Map<String, String> params;

    private RequestCallback callback;
    private String method = "get";

    public ApiRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only errCode and msg reach the callback; url and params are accepted but not passed on.
     * After clearCallback nothing happens.
     */
    public void notifyError(int errCode, String msg, String url, Map<String, String> params) {
        if (callback != null) {
            callback.onError(errCode, msg);
        }
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Without a callback the body is not parsed, so renew_token is not stored either. A missing
     * err reads as 0 and counts as success. Example: {"err":0,"renew_token":"abc"} calls onSuccess
     * and then saves "abc" as the token; {"err":5,"errmsg":"x"} calls onError(5, "x"); text that
     * is not a JSON object gives onError(-2, ...).
     */
    public void handleResponse(String responseStr) {
        if (callback != null) {
            try {
                JSONObject response = new JSONObject(responseStr);
                int err = response.optInt("err");
                if (err == 0) {
                    // onSuccess runs before the renewed token is saved, so code inside it still
                    // sees the old token.
                    callback.onSuccess(responseStr);
                    String renewToken = response.optString("renew_token", "");
                    if (!TextUtils.isEmpty(renewToken)) {
                        PrefsStore.getInstance().setToken(renewToken);
                    }
                } else {
                    String errMsg = response.optString("errmsg");
                    callback.onError(err, errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(-2, "请求异常...");
            }
        }
    }

    /**
     * ApiClient.buildUrl later URL-encodes this map in place, so sending the request changes it.
     */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setPost() {
        this.method = "post";
    }

    public void setGet() {
        this.method = "get";
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Later replies and errors for this request are dropped.
     */
    public void clearCallback() {
        callback = null;
    }
}
