/*
 * Native module named "conanLogReport". Its single method hands a log string from script code to
 * the plugin data service's conanLogReport, unless PatchProxy takes the call first. Nothing is
 * returned to JavaScript, and the string is not checked for null or empty.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.service.HostServerProvider;

public class ConanLogReport extends KrnBridge {
    public ConanLogReport(ReactApplicationContext reactContext){
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "conanLogReport";
    }

    @ReactMethod
    public void reportLog(String data){
        if (PatchProxy.applyVoidOneRefs(data, this, ConanLogReport.class, "1")) {
            return;
        }
        HostServerProvider.getPluginDataService().conanLogReport(data);
    }

}
