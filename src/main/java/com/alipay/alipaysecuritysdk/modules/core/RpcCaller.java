/*
 * Sends one RPC as an HTTP request and returns the raw response body. sendRequest packs the
 * per-thread extra parameters, the operation name, the request id and the JSON arguments into one
 * JSON envelope. It adds headers for id, operation, gzip, a random uuid and any configured extras.
 * It then runs the request through a lazily created HttpManager and waits for the result. Failures
 * surface as RpcException with a numeric code.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

public class RpcCaller {

    /**
     * EXT_PARAM holds the parsed result of the last call on this thread. THREAD_PARAMS holds
     * optional extra parameters sent with the next call.
     */
    public static final ThreadLocal<Object>               EXT_PARAM      = new ThreadLocal<Object>();
    public static final ThreadLocal<Map<String, Object>> THREAD_PARAMS  = new ThreadLocal<Map<String, Object>>();

    public ProxyConfig        context;
    /**
     * Shared by every invocation through this caller; being atomic, it gives concurrent threads
     * unique ids starting at 1.
     */
    public AtomicInteger      requestIdCounter;

    public RpcCaller(ProxyConfig context){
        this.context = context;
        this.requestIdCounter = new AtomicInteger();
    }

    public final byte[] sendRequest(Method method, Object[] args, String operationType, int id,
                                    boolean isParamsNeedRquested) throws RpcException {
        byte[] requestData = null;

        Map<String, Object> param = null;

        if (THREAD_PARAMS.get() != null) {
            param = THREAD_PARAMS.get();
        }

        try {
            Map<String, String> requestSnapshot = new HashMap<String, String>();
            requestSnapshot.put("extParam", SdkUtil.toJsonString(param));
            requestSnapshot.put("operationType", operationType);
            requestSnapshot.put("id", id + "");
            String json = "[]";
            // A call with no arguments sends an empty JSON array as requestData.
            if (args != null) {
                json = SdkUtil.toJsonString(args);
            }
            requestSnapshot.put("requestData", json);

            // The arguments are already a JSON string, so requestData ends up as JSON text nested
            // as a string value inside the envelope, not as a nested array.
            String requestDataJson = SdkUtil.toJsonString(requestSnapshot);

            Log.i("JsonSerializer", "request = " + requestDataJson);

            // getBytes without a charset argument uses the platform default charset.
            requestData = requestDataJson.getBytes();
        } catch (Exception e) {
            // Any failure while building the envelope becomes code 9, with the arguments and the
            // cause's message.
            throw new RpcException(9, "request  =" + args + ":"
                                      + (e == null ? "" : e.getMessage()), e);
        }
        // start http
        CallAdapter config = (CallAdapter) context.config;
        HttpRequestInfo params = new HttpRequestInfo(config.request.url);
        params.body = requestData;
        params.putHeader("id", String.valueOf(id));
        params.putHeader("operationType", operationType);
        params.putHeader("gzip", String.valueOf(false));
        // Each request gets a fresh uuid header, and configured extra headers are appended after
        // it.
        String uuid = UUID.randomUUID().toString();
        HttpHeader uuidH = new HttpHeader("uuid", uuid);
        params.headerList.add(uuidH);
        List<HttpHeader> headers = config.request.extraHeaders;
        if (headers != null && !headers.isEmpty()) {
            for (HttpHeader h : headers) {
                params.headerList.add(h);
            }
        }
        Log.i("HttpCaller",
            "threadid = " + Thread.currentThread().getId() + "; " + params.toString());
        byte[] response;
        try {
            Context appContext = config.env.context.getApplicationContext();
            // Double-checked creation under the class lock builds one shared HttpManager from the
            // application context.
            HttpManager manager = HttpManager.instance;
            if (manager == null) {
                synchronized (HttpManager.class) {
                    manager = HttpManager.instance;
                    if (manager == null) {
                        manager = new HttpManager(appContext);
                        HttpManager.instance = manager;
                    }
                }
            }
            // get blocks the calling thread until the HTTP task completes, fails or is cancelled.
            HttpResponse2 httpResponse = (HttpResponse2) ((FutureTask) manager.execute(params)).get();
            if (httpResponse == null) {
                throw new RpcException(9, "response is null");
            }
            response = httpResponse.body;
        } catch (InterruptedException e) {
            // Interruption maps to code 13, as does cancellation below.
            throw new RpcException(13, "", e);
        } catch (ExecutionException e) {
            // HTTP error codes are remapped into RPC codes: 1 to 7 shift up by one, 8 becomes 15
            // and 9 becomes 16, and any other code passes through unchanged. Example: HTTP code 3
            // is thrown as RpcException code 4.
            final Throwable cause = e.getCause();
            if (cause != null && cause instanceof HttpException2) {
                HttpException2 except = (HttpException2) cause;
                int exCode = except.code;
                switch (exCode) {
                    case 1:
                        exCode = 2;
                        break;
                    case 2:
                        exCode = 3;
                        break;
                    case 3:
                        exCode = 4;
                        break;
                    case 4:
                        exCode = 5;
                        break;
                    case 5:
                        exCode = 6;
                        break;
                    case 6:
                        exCode = 7;
                        break;
                    case 7:
                        exCode = 8;
                        break;
                    case 8:
                        exCode = 15;
                        break;
                    case 9:
                        exCode = 16;
                        break;
                }
                throw new RpcException(exCode, except.message);
            }
            // Any failure that is not an HttpException2 becomes code 9.
            throw new RpcException(9, "", e);
        } catch (CancellationException e) {
            throw new RpcException(13, "", e);
        }

        // Thread parameters are cleared after a successful send; on failure, the proxy handler's
        // finally block clears them.
        THREAD_PARAMS.set(null);
        return response;

    }

}
