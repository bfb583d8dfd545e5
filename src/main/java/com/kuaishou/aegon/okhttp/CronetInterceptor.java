/*
 * Decides for each OkHttp request whether it goes through CronetInterceptorImpl or continues down
 * the plain OkHttp chain. The decision uses the static lists in CronetInterceptorConfig, matched
 * against the request's encoded URL path. A request is handed over only when its path matches the
 * whitelist and does not match the blacklist. No whitelist configured means nothing is
 * intercepted. The early-data and HTTP-cache flags, plus the optional Yoda delegate, are passed
 * along with the handed-over call. All other requests continue down the chain after the x-aegon-
 * headers are stripped.
 */
package com.kuaishou.aegon.okhttp;

import com.kuaishou.aegon.Log;
import com.kuaishou.aegon.okhttp.impl.CronetInterceptorImpl;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CronetInterceptor implements Interceptor {
    private static final String TAG = "CronetInterceptor";

    /**
     * Shared prefix of the control headers; filterAegonHeaders drops every header whose name
     * starts with this exact lower-case string.
     */
    public static final String AEGON_HEADER_PREFIX = "x-aegon-";
    /**
     * 启用域名预解析
     */
    public static final String AEGON_REQUEST_HEADER_ENABLE_PRERESOLVER = AEGON_HEADER_PREFIX + "enable-preresolver";
    public static final String AEGON_REQUEST_HEADER_RESOLVE = AEGON_HEADER_PREFIX + "resolve";
    public static final String AEGON_REQUEST_HEADER_RESOLVE_FORCED = AEGON_HEADER_PREFIX + "resolve-forced";
    public static final String AEGON_REQUEST_HEADER_RESOLVE_FALLBACK = AEGON_HEADER_PREFIX + "resolve-fallback";
    public static final String AEGON_REQUEST_HEADER_SKIP_CERT_VERIFY = AEGON_HEADER_PREFIX + "skip-cert-verify"; // 是否跳过证书校验
    public static final String AEGON_REQUEST_HEADER_TRACE_ID = AEGON_HEADER_PREFIX + "trace-id";
    public static final String AEGON_REQUEST_HEADER_ALT_SVC_INFO = AEGON_HEADER_PREFIX + "alt-svc-info";
    public static final String AEGON_REQUEST_HEADER_BUSSINESS_MESSAGE = AEGON_HEADER_PREFIX + "bussiness-message"; // 业务消息
    public static final String AEGON_REQUEST_HEADER_REQUEST_ID = AEGON_HEADER_PREFIX + "request-id";
    public static final String AEGON_REQUEST_HEADER_NETWORK_SERVICE_TYPE = AEGON_HEADER_PREFIX + "network-service-type";
    public static final String AEGON_REQUEST_HEADER_ONLY_ALT_JOB = AEGON_HEADER_PREFIX + "only-alt-job";

    // 默认的 routeType
    private String mRouteType = "";

    /**
     * Optional redirect delegate, null until setYodaDelegate is called and passed as is to
     * CronetInterceptorImpl.
     */
    private ExperimentalYodaRequestCallbackDelegate mYodaDelegate;

    /**
     * Uses an empty route type, which isInPostEarlyDataRouteWhitelist only accepts if the list
     * holds "" or "*".
     */
    public CronetInterceptor() {
        this("");
    }

    public CronetInterceptor(String routeType) {
        mRouteType = routeType;
    }

    /**
     * 过滤Request中以x-aegon-为前缀的请求头
     */
    private Request filterAegonHeaders(Request originalRequest) {
        Request.Builder builder = originalRequest.newBuilder();
        Headers headers = originalRequest.headers();
        if (headers != null) {
            Headers.Builder headersBuilder = new Headers.Builder();
            for (int i = 0; i < headers.size(); i++) {
                String key = headers.name(i);
                String value = headers.value(i);
                // The prefix test is case-sensitive, so a header named "X-Aegon-Trace-Id" is kept
                // while "x-aegon-trace-id" is removed.
                if ((key != null) && !key.startsWith(AEGON_HEADER_PREFIX)) {
                    headersBuilder.add(key, value);
                }
            }
            // Replaces the whole header set; the kept headers keep their order and any repeated
            // names.
            builder.headers(headersBuilder.build());
        }
        return builder.build();
    }

    /**
     * 注册 Aegon 请求相关的回调（Yoda相关）
     */
    public CronetInterceptor setYodaDelegate(ExperimentalYodaRequestCallbackDelegate yodaDelegate) {
        mYodaDelegate = yodaDelegate;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // A missing request or URL cannot be matched against the path lists, so it goes on
        // unchanged.
        if (originalRequest == null || originalRequest.url() == null) {
            Log.d(TAG, "can't intercept request. request or request.url is null");
            return chain.proceed(originalRequest);
        } else if (!CronetInterceptorConfig.isInInterceptorWhitelist(originalRequest.url().encodedPath())
                || CronetInterceptorConfig.isInInterceptorBlacklist(originalRequest.url().encodedPath())) {
            Log.d(TAG, "can't intercept request. request mismatch the rules. url: " + originalRequest.url());
            // The x-aegon- control headers are removed so they are not sent over the plain OkHttp
            // path.
            originalRequest = filterAegonHeaders(originalRequest);
            return chain.proceed(originalRequest);
        }

        // Early data depends only on this interceptor's route type, compared by exact equality (or
        // "*"), not on the request.
        boolean enableEarlyData = CronetInterceptorConfig.isInPostEarlyDataRouteWhitelist(mRouteType);
        boolean enableHttpCache = CronetInterceptorConfig.isEnableHttpCache();
        return CronetInterceptorImpl.intercept(chain, enableEarlyData, enableHttpCache, mYodaDelegate);
    }
}
