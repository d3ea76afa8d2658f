/*
 * Volley string GET whose headers are the ApiRequest's params map; by send time that map holds the
 * URL-encoded caller params plus the common params buildUrl added.
 */
package com.renravio.vrlauncher.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class GetRequest extends StringRequest {
    final ApiClient client;
    final ApiRequest request;

    GetRequest(ApiClient client, String url, Response.Listener<String> listener, Response.ErrorListener errorListener,
               ApiRequest request) {
        super(url, listener, errorListener);
        this.client = client;
        this.request = request;
    }

    /**
     * A null params map yields empty headers through nonNullParams.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return client.nonNullParams(request.getParams());
    }
}
