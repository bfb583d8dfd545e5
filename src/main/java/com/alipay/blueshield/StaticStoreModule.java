/*
 * Fetches a stored string from native code by key and hash, returning null instead of throwing
 * when the native side raises an EdgeException. getCustomData times the call and, if
 * TrustedTerminalUtils.shouldSample accepts the resulting error code, reports cost, error and the
 * switch value that initialize read from global config.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * StaticStore Feature  implement class.
 *
 */
public class StaticStoreModule implements IStaticStoreModule {

    private Context context;

    /**
     * static store switch read from global config (default 0), reported with each sample
     */
    private int storeSwitch = 0;

    /**
     * call native function to get data from static keystore
     */
    private String doTrustedStaticStore(String s, String n) throws EdgeException {
        String retString = null;
        // The native result is cast to String; arguments go in the order key, hash.
        retString = (String) EdgeNativeImplBridge.scpInvokeEvent(-924719318, s, n);
        return retString;
    }

    @Override
    public String getCustomData(String s, String hash) {
        String rtv = null;
        long beginTs = System.currentTimeMillis();
        int error = 0;
        try {
            // A native failure leaves rtv null and puts the native code in error for the sample
            // below.
            rtv = doTrustedStaticStore(s, hash);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            String errorMsg = "get static store fail:" + e.getErrorCode();
            SecLogger.logger.e("SEC_SDK-ttm", errorMsg);

        }
        long endTs = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(error)) {
            String rtvString = "";
            // The reported result field is always "0"; the outcome shows only in the error
            // dimension.
            rtvString = String.valueOf(0);
            String cost = String.valueOf(endTs - beginTs);
            String errorString = String.valueOf(error);
            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("cost", cost);
            dimensionMap.put("error", errorString);
            dimensionMap.put("switch", String.valueOf(storeSwitch));
            MdapReporter.reportRdsTtmInfo("StaticStoreModule", "getCustomData", rtvString, dimensionMap);
        }

        return rtv;
    }

    @Override
    public int initialize(Context context) {
        this.context = context;
        String value = GlobalConfig.getGlobalSwitch("edge_security_guard_store_switch");
        try {
            // A missing or non-numeric config value falls back to 0; for example "2" gives 2 and
            // null gives 0.
            storeSwitch = Integer.parseInt(value);
        } catch (Throwable e) {
            storeSwitch = 0;
        }
        return 0;
    }

    @Override
    public int finitialize() {
        return 0;
    }
}
