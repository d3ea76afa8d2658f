/*
 * Volley string request that posts a form body built from the unencoded params copy it was given,
 * and sends the ApiRequest's params map as headers.
 */
package com.renravio.vrlauncher.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class PostRequest extends StringRequest {
    final ApiClient client;
    final ApiRequest request;
    /**
     * The copy sendPost took before encoding, or null.
     */
    final Map params;

    PostRequest(ApiClient client, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
                ApiRequest request, Map params) {
        super(method, url, listener, errorListener);
        this.client = client;
        this.request = request;
        this.params = params;
    }

    /**
     * By send time buildUrl has URL-encoded this map in place; with addSig true no common params
     * are added to it.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return client.nonNullParams(request.getParams());
    }

    /**
     * Volley form-encodes this map itself for the body; a null map means no body is sent.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }
}
