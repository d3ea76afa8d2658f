/*
 * Sends app API calls through one shared Volley queue. A caller builds an ApiRequest, and request
 * picks GET or POST by its method string. sendGet puts the caller's params, the device and session
 * params and a signature into the URL. sendPost puts only the device and session params and the
 * signature in the URL, and sends an unencoded copy of the caller's params as the form body.
 * buildUrl URL-encodes the caller's map in place, so sending the same map twice encodes its values
 * twice. Volley replies go through ResponseCallback or ErrorCallback, which hand them back to the
 * ApiRequest.
 */
package com.renravio.vrlauncher.network;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.renravio.vrlauncher.NcyApp;
import com.renravio.vrlauncher.util.DeviceInfo;
import com.renravio.vrlauncher.util.Logger;
import com.renravio.vrlauncher.util.PrefsStore;
import com.renravio.vrlauncher.util.SignUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class ApiClient {
    private static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Created lazily by getInstance and then reused.
     */
    private static ApiClient instance;

    private RequestQueue requestQueue;

    /**
     * One queue serves every request sent through this client; it is created once, when the
     * singleton is first built.
     */
    private ApiClient() {
        requestQueue = Volley.newRequestQueue(NcyApp.getAppContext());
    }

    /**
     * The unlocked null test skips the lock once the instance exists; the second test inside the
     * lock stops two threads that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Lets the request classes return a map without a null check: a null input yields a new empty
     * HashMap, and any other map is returned as it is.
     */
    Map<String, String> nonNullParams(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }

    /**
     * Bridges Volley's success listener to the ApiRequest: logs the raw body with the request's
     * base URL, then lets ApiRequest parse it.
     */
    private class ResponseCallback implements Response.Listener<String> {
        private ApiRequest request;

        public ResponseCallback(ApiRequest request) {
            this.request = request;
        }

        public void handleResponse(String response) {
            Logger.logTagged(TAG, "response : " + response + " url:" + request.getUrl());
            request.handleResponse(response);
        }

        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }
    }

    /**
     * Turns a Volley failure into a user-facing message and an HTTP status, then reports both
     * through ApiRequest.notifyError.
     */
    private class ErrorCallback implements Response.ErrorListener {
        private ApiRequest request;
        private String url;
        private Map<String, String> params;

        public ErrorCallback(ApiRequest request, String url, Map<String, String> params) {
            this.request = request;
            this.url = url;
            this.params = params;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.logException(TAG, error.getMessage(), error);
            String msg = error.getMessage();
            // Each listed Volley error type gets a fixed message; other types keep the exception's
            // own message, or fall back to the network message when that is empty.
            if (error instanceof ServerError) {
                msg = "系统走神了，请稍后重试";
            } else if (error instanceof TimeoutError) {
                msg = "请求超时，请稍后重试";
            } else if (error instanceof NetworkError) {
                msg = "网络异常，请稍后重试";
            } else if (error instanceof NoConnectionError) {
                msg = "网络状态不好，请稍后重试";
            } else if (error instanceof ParseError) {
                msg = "系统错误，请稍后重试";
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = "网络异常，请稍后重试";
                }
            }
            // -1 means Volley got no HTTP response at all; otherwise the server's status, e.g.
            // 500, is passed on.
            int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
            request.notifyError(code, msg, url, params);
        }
    }

    private void sendGet(ApiRequest apiRequest) {
        // With addSig false, the URL carries the caller's params, the common params and sig.
        String url = buildUrl(apiRequest.getUrl(), apiRequest.getParams(), false);

        Logger.logTagged(TAG, "get request url : " + url);

        // GetRequest returns the request's params map as its headers; by this point buildUrl has
        // encoded that map and added the common params to it. The ErrorCallback gets null params.
        GetRequest request = new GetRequest(this, url, new ResponseCallback(apiRequest), new ErrorCallback(apiRequest, url, null), apiRequest);
        requestQueue.add(request);
    }

    private void sendPost(ApiRequest apiRequest) {
        Map<String, String> params = apiRequest.getParams();
        Map<String, String> body = params == null ? null : new HashMap<String, String>(params); // unencoded: buildUrl encodes params in place, Volley encodes the body
        // With addSig true, the caller's params stay out of the URL and only feed the signature;
        // the URL gets the common params and sig.
        String url = buildUrl(apiRequest.getUrl(), params, true);

        Logger.logTagged(TAG, "post request url : " + url);
        Logger.logTagged(TAG, "body : " + (body != null ? body.toString() : ""));

        // The ErrorCallback receives the now-encoded params map, not the body copy.
        PostRequest request = new PostRequest(this, Request.Method.POST, url, new ResponseCallback(apiRequest), new ErrorCallback(
                apiRequest, url, params), apiRequest, body);
        requestQueue.add(request);
    }



    /**
     * Same as the four-argument form with needCommonParam true.
     */
    public String buildUrl(String baseUrl, Map<String, String> params, boolean addSig) {
        return buildUrl(baseUrl, params,addSig,true);
    }

    public String buildUrl(String baseUrl, Map<String, String> params, boolean addSig,boolean needCommonParam) {
        if (params==null) {
            // A null map becomes empty, so the URL still carries the common params.
            params = new HashMap<>();
        }
        Set<String> setKey = params.keySet();
        try {

            // Replacing the value of an existing key is not a structural change, so this loop can
            // write back into the map it iterates. A second pass over the same map re-encodes,
            // e.g. "a b" becomes "a+b" and then "a%2Bb".
            for (String key : setKey) {
                String valueEnCode = URLEncoder.encode(params.get(key), "UTF-8");
                params.put(key, valueEnCode);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (addSig) {
            Map<String, String> newParams = new HashMap<String, String>();
            addCommonParams(newParams, params);
            params = newParams;
        } else {
            addCommonParams(params, null);
        }
        StringBuffer urlSb = new StringBuffer();
        // "?" is always added, and at least lc, dt, t and sig always follow it.
        urlSb.append(baseUrl).append("?");
        Object[] keys = params.keySet().toArray();

        for (int i = 0; i < keys.length; i ++) {
            String key = String.valueOf(keys[i]);
            String value = params.get(key);

            if (i != 0) {
                urlSb.append("&");
            }
            urlSb.append(key).append("=").append(value);
        }

        return urlSb.toString();
    }

    /**
     * Any method string other than "get", including null, takes the POST path.
     */
    public void request(ApiRequest apiRequest) {
        if ("get".equals(apiRequest.getMethod())) {
            getInstance().sendGet(apiRequest);
        } else {
            getInstance().sendPost(apiRequest);
        }
    }


    /**
     * Adds the session token, app version, channel, device id, manufacturer, MAC and subscriber
     * id, then a millisecond timestamp t, and last sig over all of sigMap plus newParams. ut is
     * skipped when no token is stored, and version is skipped if the version lookup throws. Only
     * mnf, mac and imsi are URL-encoded here; the other values go in as they are returned.
     */
    public void addCommonParams(Map<String, String> sigMap, Map<String, String> newParams) {
        if (sigMap == null) {
            return;
        }
        String ut = PrefsStore.getInstance().getToken();
        if (!TextUtils.isEmpty(ut)) {
            sigMap.put("ut", ut);
        }
        try {
            sigMap.put("version", DeviceInfo.getVersionName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        sigMap.put("lc", DeviceInfo.getChannel());
        sigMap.put("dt", DeviceInfo.getDeviceId());
        try {
            sigMap.put("mnf", URLEncoder.encode(DeviceInfo.getManufacturer(), "UTF-8"));
            sigMap.put("mac", URLEncoder.encode(DeviceInfo.getMacAddress(),"UTF-8"));
            sigMap.put("imsi", URLEncoder.encode(DeviceInfo.getSubscriberId(),"UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // t changes on every call, so two builds of the same request carry different sig values.
        sigMap.put("t", Long.toString(System.currentTimeMillis()));
        // sig is put last so that the signature covers every other common param; sign skips any
        // existing sig key, so a reused map never signs its old sig.
        sigMap.put("sig", sign(sigMap, newParams).toLowerCase(Locale.CHINESE));
    }

    /**
     * Merges both maps (signParams wins on a shared key), sorts the keys in natural String order
     * and joins the values of every key except file and sig with no separator. Example: {t:"100",
     * dt:"abc", lc:"x"} sorts to dt, lc, t and gives "abcx100", which SignUtil.sign turns into the
     * signature using a fixed key. Returns null only when signParams is null.
     */
    public String sign(Map<String, String> signParams, Map<String, String> fileParams) {
        if (signParams == null) {
            return null;
        }
        Map<String, String> requestParams = new HashMap<String, String>();
        StringBuffer sign = new StringBuffer();

        if (fileParams != null) {
            Object[] fileKeys = fileParams.keySet().toArray();
            for (int i = 0; i < fileKeys.length; i ++) {
                String key = String.valueOf(fileKeys[i]);
                String value = fileParams.get(fileKeys[i]);
                requestParams.put(key, value);
            }
        }
        if (signParams != null) {
            Object[] signKeys = signParams.keySet().toArray();
            for (int i = 0; i < signKeys.length; i ++) {
                String key = String.valueOf(signKeys[i]);
                String value = signParams.get(signKeys[i]);
                requestParams.put(key, value);
            }
        }

        Object[] keys = requestParams.keySet().toArray();
        if (keys != null) {
            // String keys sort by character code, so uppercase keys come before lowercase ones,
            // e.g. "Z" before "a".
            Arrays.sort(keys);
        }

        for (int i = 0; i < keys.length; i ++) {
            String key = String.valueOf(keys[i]);

            // sig is skipped because it is the value being computed; file is also left out of the
            // string.
            if (key.equals("file") || key.equals("sig")) {
                continue;
            }

            String value = requestParams.get(keys[i]);
            sign.append(value);
        }

        String signValue =  sign.toString();
        Logger.logTagged(TAG, "sign:" + signValue);
        return SignUtil.sign(signValue, "SIGN_KEY_PLACEHOLDER");

    }

}
