/*
 * Native module named "commercialLogReport" with one method. It forwards a log string from script
 * code to the plugin data service's KRN commercial log reporter, unless PatchProxy takes the call
 * first. Nothing is returned to JavaScript.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

public class CommercialLogReport extends KrnBridge {
    public CommercialLogReport(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "commercialLogReport";
    }

    @ReactMethod
    public void reportCommercialLog(String log) {
        if (PatchProxy.applyVoidOneRefs(log, this, CommercialLogReport.class, "1")) {
            return;
        }
        HostServerProvider.getPluginDataService().reportKRNCommercialLog(log);
    }
}
