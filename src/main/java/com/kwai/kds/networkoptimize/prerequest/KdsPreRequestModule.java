package com.kwai.kds.networkoptimize.prerequest;

import android.os.SystemClock;

import com.kwai.kds.networkoptimize.ExpConfig;
import com.kwai.kds.networkoptimize.KdsNetworkBusinessType;
import com.kwai.kds.networkoptimize.KdsNetworkOptInitParams;
import com.kwai.kds.networkoptimize.KdsNetworkUtil;
import com.kwai.kds.networkoptimize.KdsRequestConfig;
import com.kwai.kds.networkoptimize.KdsTimeLogService;
import com.kwai.kds.networkoptimize.logcat.KdsLog;
import com.velbeno.retrofit.model.Response;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A business's pre-requests: a page's requests sent before the page asks for them, their answers
 * kept by request (KdsRequestConfig's equality) until the page takes them or the app goes to the
 * background. Listeners hear each answer and failure.
 */
public class KdsPreRequestModule {

    /** What started a pre-request: the page's link, or the page itself. */
    public enum PreRequestMark {
        PAGE_ENTER,
        MANUAL
    }

    /** Hears the answers of pre-requests (e.g. an NSR render that waits for its data). */
    public interface NsrRequestListener<T> {
        void onResponse(T requestConfig, Response<String> response);

        void onFailed(T requestConfig, String url, String msg);
    }

    private final KdsNetworkBusinessType mType;
    /** The business's switches, as its optimizer holds them. */
    private final ExpConfig mExpConfig;
    private final Map<KdsRequestConfig<?>, Observable<Response<String>>> mPreRequests = new ConcurrentHashMap<>();
    private final List<NsrRequestListener> mListeners = new CopyOnWriteArrayList<>();

    public KdsPreRequestModule(KdsNetworkBusinessType type, ExpConfig expConfig) {
        mType = type;
        mExpConfig = expConfig;
    }

    public void addListener(NsrRequestListener listener) {
        mListeners.add(listener);
    }

    /**
     * Sends the request through the host's network service and keeps its answer. With
     * useLocalData an answer already kept for the same request is used instead. False when
     * pre-requests are off or the host has no network service.
     */
    public boolean doPreRequest(KdsNetworkOptInitParams params, KdsRequestConfig<?> requestConfig, PreRequestMark mark,
                                boolean useLocalData) {
        if (requestConfig == null || !mExpConfig.getEnablePreRequest()) {
            return false;
        }
        if (useLocalData && mPreRequests.containsKey(requestConfig)) {
            return true;
        }
        KdsPreRequestNetworkService service = params.getNetworkService();
        if (service == null) {
            KdsLog.e(mType, "doPreRequest: no network service");
            return false;
        }
        long start = SystemClock.elapsedRealtime();
        Observable<Response<String>> request = service.request(requestConfig).cache();
        mPreRequests.put(requestConfig, request);
        KdsNetworkUtil.addLogInfo(mType, "pre-request (" + mark + "): " + requestConfig.getUrl());
        request.subscribe(response -> {
            KdsTimeLogService timeLog = params.getTimeLogService();
            if (timeLog != null) {
                String body = response.body();
                timeLog.onPreRequestEnd(requestConfig.getBundleId(), requestConfig.getBusinessName(), requestConfig.getUrl(),
                        SystemClock.elapsedRealtime() - start, body == null ? 0 : body.length());
            }
            for (NsrRequestListener listener : mListeners) {
                listener.onResponse(requestConfig.getRequestConfig(), response);
            }
        }, error -> {
            mPreRequests.remove(requestConfig);
            KdsNetworkUtil.addLogError(mType, "pre-request failed: " + requestConfig.getUrl() + " " + error);
            for (NsrRequestListener listener : mListeners) {
                listener.onFailed(requestConfig.getRequestConfig(), requestConfig.getUrl(), String.valueOf(error.getMessage()));
            }
        });
        return true;
    }

    /** The kept answer of this request, handed out once; null when there is none. */
    public Observable<Response<String>> take(KdsRequestConfig<?> requestConfig) {
        return requestConfig == null ? null : mPreRequests.remove(requestConfig);
    }

    /** Drops every kept answer (they go stale while the app is in the background). */
    public void clear() {
        mPreRequests.clear();
    }
}
