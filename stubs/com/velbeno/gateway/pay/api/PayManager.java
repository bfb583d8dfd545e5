package com.velbeno.gateway.pay.api;

import android.app.Activity;

import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.sdk.pay.api.VerifyConfig;
import com.kwai.sdk.pay.api.WebviewInitConfig;
import com.kwai.sdk.pay.api.WithDrawConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the pay gateway's manager (a billing service: no registry serves it). It keeps what
 * the host hands in (the app's common parameters and its verify and withdraw hooks) and answers the
 * gateway's web pages and logs from them. No pay page of the gateway is ever opened here, so no URL
 * counts as one of its pages, no extra cookies or parameters are set, and no event is published.
 */
public final class PayManager {
    private static final PayManager INSTANCE = new PayManager();

    private volatile InitCommonParams mInitCommonParams;
    private volatile VerifyConfig mVerifyConfig;
    private volatile WithDrawConfig mWithDrawConfig;

    /** Where the gateway publishes its pay events; here they go nowhere. */
    public interface RubasApi {
        void publish(String key, Map<String, Object> params, String tag);
    }

    private static final RubasApi NO_RUBAS = (key, params, tag) -> { };

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    public void init(InitCommonParams initCommonParams, VerifyConfig verifyConfig,
            WithDrawConfig withDrawConfig) {
        mInitCommonParams = initCommonParams;
        mVerifyConfig = verifyConfig;
        mWithDrawConfig = withDrawConfig;
    }

    public InitCommonParams getInitCommonParams() {
        return mInitCommonParams;
    }

    public String getServiceId() {
        InitCommonParams params = mInitCommonParams;
        return params != null ? params.getServiceId() : "";
    }

    public String getLatitude() {
        InitCommonParams params = mInitCommonParams;
        return params != null ? String.valueOf(params.getLatitude()) : "";
    }

    public String getLongitude() {
        InitCommonParams params = mInitCommonParams;
        return params != null ? String.valueOf(params.getLongitude()) : "";
    }

    /** The host hands in no cookie settings: the callers keep their defaults. */
    public WebviewInitConfig getWebInitConfig() {
        return null;
    }

    public boolean isKwaiUrl(String url) {
        return false;
    }

    public List<String> getCookieForceRootHosts() {
        return Collections.emptyList();
    }

    public List<String> getExtraCookieList() {
        return Collections.emptyList();
    }

    public Map<String, String> getExtraUrlParams() {
        return Collections.emptyMap();
    }

    public boolean isEnableKeyLogger() {
        return false;
    }

    public boolean isEnableSentryLogger() {
        return false;
    }

    public RubasApi getRubasApi() {
        return NO_RUBAS;
    }

    /** Where a payment or a withdraw ends: one of the RESULT_ codes and a message. */
    public interface ResultCallback {
        void onResult(int resultCode, String msg);
    }

    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    /** No cashier opens here: every payment ends unpaid. */
    public void startPay(Activity activity, String payUrl, String orderNo, ResultCallback callback) {
        callback.onResult(RESULT_FAIL, "no pay service");
    }

    /** No withdraw is made here: every withdraw is refused. */
    public void withdraw(Activity activity, String orderNo, ResultCallback callback) {
        callback.onResult(RESULT_FAIL, "no pay service");
    }
}
