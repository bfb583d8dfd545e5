package com.kwai.kds.networkoptimize;

import com.facebook.react.bridge.Promise;
import com.kwai.kds.networkoptimize.klink.KrnNetworkPacketData;
import com.kwai.kds.networkoptimize.logcat.KdsLog;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestModule;
import com.velbeno.retrofit.model.Response;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * KDS's network optimizer: each business (KRN) registers its init params once and gets a
 * KdsNetworkOptimizer; a page's entry pre-connects to its hosts and sends its pre-requests, whose
 * answers the page's own requests then take.
 */
public final class KdsNetworkOptManager {

    /** The app's move to the foreground or background. */
    public enum LifecycleEvent {
        FOREGROUND,
        BACKGROUND
    }

    private static final KdsNetworkOptManager INSTANCE = new KdsNetworkOptManager();

    private final Map<KdsNetworkBusinessType, KdsNetworkOptimizer> mOptimizers = new ConcurrentHashMap<>();

    private KdsNetworkOptManager() {
    }

    public static KdsNetworkOptManager getInstance() {
        return INSTANCE;
    }

    public void registerNetworkOptimizer(KdsNetworkBusinessType type, KdsNetworkOptInitParams initParams) {
        mOptimizers.put(type, new KdsNetworkOptimizer(type, initParams));
    }

    /** The business's optimizer; throws while the business has not registered. */
    public KdsNetworkOptimizer getNetworkOptimizer(KdsNetworkBusinessType type) {
        KdsNetworkOptimizer optimizer = mOptimizers.get(type);
        if (optimizer == null) {
            throw new IllegalStateException("no network optimizer registered for " + type);
        }
        return optimizer;
    }

    public void addPreRequestListener(KdsNetworkBusinessType type, KdsPreRequestModule.NsrRequestListener listener) {
        getNetworkOptimizer(type).getPreRequestModule().addListener(listener);
    }

    public boolean doPreRequest(KdsNetworkBusinessType type, KdsRequestConfig<?> requestConfig, NetworkOptimizeConfig optimizeConfig,
                                KdsPreRequestModule.PreRequestMark preRequestMark, boolean useLocalData) {
        KdsNetworkOptimizer optimizer = getNetworkOptimizer(type);
        if (optimizeConfig != null && requestConfig != null && requestConfig.getBundleId() == null) {
            requestConfig.setBundleId(optimizeConfig.getBundleId());
        }
        return optimizer.getPreRequestModule().doPreRequest(optimizer.getKdsInitParams(), requestConfig, preRequestMark, useLocalData);
    }

    /**
     * A page's entry: pre-connects to the hosts of its bundle (the bundle's list, or the switch's),
     * then sends the pre-requests that the switch names for the bundle.
     */
    public void doPreConnectAndPreRequestSync(KdsNetworkBusinessType type, NetworkOptimizeConfig optimizeConfig) {
        KdsNetworkOptimizer optimizer = getNetworkOptimizer(type);
        optimizer.updateBundleConfig(optimizeConfig);
        optimizer.getPreConnectModule().tryPreConnect(optimizeConfig);
        ArrayList<Map<String, Object>> requests = optimizer.getExpConfig().getPreRequestBusinessMap().get(optimizeConfig.getBundleId());
        if (requests == null) {
            return;
        }
        for (Map<String, Object> request : requests) {
            try {
                String json = optimizer.getGson().toJson(request);
                Object config = optimizer.getGson().fromJson(json, optimizeConfig.getRequestConfigType());
                KdsRequestCommonConfig commonConfig = optimizer.getGson().fromJson(json, KdsRequestCommonConfig.class);
                KdsRequestConfig<Object> requestConfig = new KdsRequestConfig<>(config, commonConfig, type);
                requestConfig.setBundleId(optimizeConfig.getBundleId());
                optimizer.getPreRequestModule().doPreRequest(optimizer.getKdsInitParams(), requestConfig,
                        KdsPreRequestModule.PreRequestMark.PAGE_ENTER, true);
            } catch (Exception e) {
                KdsLog.e(type, "doPreConnectAndPreRequestSync", e);
            }
        }
    }

    /** The urls of the pre-requests that the switch names for the bundle (its main requests). */
    public List<String> getMainUrlArray(KdsNetworkBusinessType type, String bundleId) {
        List<String> urls = new ArrayList<>();
        ArrayList<Map<String, Object>> requests = getNetworkOptimizer(type).getExpConfig().getPreRequestBusinessMap().get(bundleId);
        if (requests != null) {
            for (Map<String, Object> request : requests) {
                Object url = request.get("url");
                if (url != null) {
                    urls.add(url.toString());
                }
            }
        }
        return urls;
    }

    public void onLifecycleEvent(KdsNetworkBusinessType type, LifecycleEvent event) {
        KdsNetworkOptimizer optimizer = mOptimizers.get(type);
        if (optimizer != null && event == LifecycleEvent.BACKGROUND) {
            optimizer.getPreRequestModule().clear();
        }
    }

    public void onPageRenderTime(KdsNetworkBusinessType type, String bundleId, long renderTime, long t2, long t3) {
        KdsNetworkUtil.addLogInfo(type, bundleId + " rendered in " + renderTime + "ms (t2 " + t2 + ", t3 " + t3 + ")");
    }

    /** The request sent over the host's long connection when the klink proxy is on; else null. */
    public okhttp3.Response syncSendMessage2Klink(KdsNetworkBusinessType type, Request request, Interceptor.Chain chain) {
        KdsNetworkOptInitParams params = getNetworkOptimizer(type).getKdsInitParams();
        KdsNetworkDebugHelper debugHelper = params.getDebugHelper();
        KdsKlinkService klinkService = params.getKlinkService();
        if (klinkService == null || debugHelper == null || !debugHelper.isKlinkProxyEnabled()) {
            return null;
        }
        KrnNetworkPacketData packet = klinkService.syncSendMessage2Klink(request, chain, 0, null);
        if (packet == null) {
            return null;
        }
        boolean ok = packet.getErrorCode() == 0;
        byte[] data = ok ? packet.getData() : packet.getErrorData();
        return new okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1)
                .code(ok ? 200 : 500).message(ok ? "OK" : String.valueOf(packet.getErrorMsg()))
                .body(okhttp3.ResponseBody.create(null, data != null ? data : new byte[0])).build();
    }

    /** The pre-request's answer for the page's request, once; null when there is none. */
    public Observable<Response<String>> tryUsePreRequestIfPossible(KdsNetworkBusinessType type, KdsRequestConfig<?> requestConfig) {
        return getNetworkOptimizer(type).getPreRequestModule().take(requestConfig);
    }

    /**
     * Answers the page's promise with the pre-request's body when one was made for the request;
     * false (the page sends its own request) when none was.
     */
    public <T> boolean tryUsePrerequestIfPossible(KdsNetworkBusinessType type, KdsRequestConfig<?> requestConfig, T promise) {
        if (!(promise instanceof Promise)) {
            return false;
        }
        Observable<Response<String>> preRequest = tryUsePreRequestIfPossible(type, requestConfig);
        if (preRequest == null) {
            return false;
        }
        preRequest.subscribe(response -> ((Promise) promise).resolve(response.body()),
                error -> ((Promise) promise).reject("KDS_PRE_REQUEST_FAILED", error));
        return true;
    }
}
