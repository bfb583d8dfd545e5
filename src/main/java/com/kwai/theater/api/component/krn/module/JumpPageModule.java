/*
 * Exposes a "jumpPageModule" so JS can open pages. Both methods post to the UI thread and call the
 * plugin page service's jumpPage with the current activity, the target string and a parameter
 * string, which jumpPage leaves empty. Neither method reports a result back to JS.
 */
package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.HandlerUtils;
import com.kwai.theater.api.service.HostServerProvider;

/**
 * 供 js 跳转页面
 */
public class JumpPageModule extends KrnBridge {

    public JumpPageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "jumpPageModule";
    }

    @ReactMethod
    public void jumpPage(final String js) {
        // The activity is read when the runnable runs on the UI thread, not when JS calls.
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HostServerProvider.getPluginPageService().jumpPage(getCurrentActivity(), js, "");
            }
        });
    }

    @ReactMethod
    public void jumpPageWithParam(final String js, final String param) {
        HandlerUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HostServerProvider.getPluginPageService().jumpPage(getCurrentActivity(), js, param);
            }
        });
    }
}
