package com.kwai.middleware.facerecognition.extension;

import android.app.Activity;

import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.yoda.bridge.YodaJavascriptBridge;

/**
 * An optional plug-in (found through {@code PluginManager.get}) that registers further bridge
 * functions on the face verification page, after the page's own.
 */
public interface FaceBridgeExtPlugin {
    void doRegister(YodaJavascriptBridge bridge, Activity activity, OnVerifyResultListener onVerifyResultListener);
}
