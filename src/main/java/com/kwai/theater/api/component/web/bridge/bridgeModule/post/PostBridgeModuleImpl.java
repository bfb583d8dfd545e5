package com.kwai.theater.api.component.web.bridge.bridgeModule.post;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.bridge.BridgeCenter;
import com.kwai.bridge.Callback;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageParams;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.util.SelectImageFun;
import com.kwai.theater.api.component.web.bridge.init.BridgeRegister;

public class PostBridgeModuleImpl implements PostBridgeModule {

    @InvokeBy(invokerClass = BridgeRegister.class, methodId = "register")
    public static void register() {
        BridgeCenter.registerBridgeModule(PostBridgeModule.class, new PostBridgeModuleImpl());
    }

    @Override
    public void selectImage(Activity activity, JsSelectImageParams params, Callback<Object> callback) {
        if (params == null || params.mSourceTypes == null || params.mSourceTypes.isEmpty()) {
            callback.onError(-1, "params is invalid", null);
            return;
        }
        SelectImageFun.selectImage(activity, params, callback);
    }

    @NonNull
    @Override
    public String getNameSpace() {
        return NAME_SPACE;
    }
}
