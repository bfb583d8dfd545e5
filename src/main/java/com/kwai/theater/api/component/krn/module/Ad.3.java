package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.service.ServiceLocator;

/**
 * JS module named Ad that forwards conversion and log calls to the plugin data service.
 */
public class Ad extends KrnBridge {

    public Ad(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Called from JS with no result; the JSON string is passed on unchanged.
     */
    @ReactMethod
    public void convert(String json) {
        ServiceLocator.getPluginDataService().convert(json);
    }

    @Override
    @NonNull
    public String getName() {
        return "Ad";
    }

    @ReactMethod
    public void reportLog(String params) {
        ServiceLocator.getPluginDataService().adLog(params);
    }
}
