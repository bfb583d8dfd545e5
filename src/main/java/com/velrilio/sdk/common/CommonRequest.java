/*
 * Fire-and-forget POST request on a Volley-style queue that reports only success or failure. The
 * constructor fixes the request options and addRequest hands the request to the shared common
 * queue. parseNetworkResponse passes the raw reply through unchanged, and the queue then calls
 * deliverResponse or deliverError, which forward to the optional listener.
 */
package com.velrilio.sdk.common;

import com.obbezo.sdk.common.network.Networking;
import com.obbezo.sdk.common.network.SigmobRequest;
import com.obbezo.volley.DefaultRetryPolicy;
import com.obbezo.volley.NetworkResponse;
import com.obbezo.volley.Response;
import com.obbezo.volley.VolleyError;

import java.util.Map;

public class CommonRequest extends SigmobRequest<NetworkResponse> {

    private final RequestListener listener;

    /**
     * Without a listener, both delivery methods find it null, so the outcome is dropped.
     */
    public CommonRequest(String url) {
        this(url, null);
    }

    public CommonRequest(String url, RequestListener listener) {
        super(url, Method.POST, null);
        this.listener = listener;


        setShouldRetryServerErrors(true);
        // 5000 ms timeout, zero retries and no backoff, so each request is attempted once.
        setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        setShouldCache(false);
    }

    public void addRequest() {
        Networking.getCommonRequestQueue().add(this);
    }

    @Override
    public byte[] getBody() {
        return null;
    }

    @Override
    public String
    getBodyContentType() {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders() {
        return super.getHeaders();
    }

    @Override
    public void deliverResponse(NetworkResponse response) {
        try {
            String resp = new String(response.data);
            // Only the fact of success reaches the listener; the reply body is not passed on.
            if (listener != null) {
                listener.onSuccess();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, null);
    }

    @Override
    public void deliverError(VolleyError error) {
        if (listener != null) {
            listener.onErrorResponse(error);
        }
    }

    public interface RequestListener {
        void onSuccess();

        void onErrorResponse(VolleyError error);
    }
}
