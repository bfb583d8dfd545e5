package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.service.HostServerProvider;

/**
 * Bridge exposed to JS as "Ad"; passes calls straight on to the plugin data service.
 */
public class Ad extends KrnBridge {

    public Ad(ReactApplicationContext context) {
        super(context);
    }
    @NonNull
    @Override
    public String getName() {
        return "Ad";
    }
    @ReactMethod
    public void convert(String callback) {
        HostServerProvider.getPluginDataService().convert(callback);
    }
    @ReactMethod
    public void reportLog(String log) {
        HostServerProvider.getPluginDataService().adLog(log);
    }
}
