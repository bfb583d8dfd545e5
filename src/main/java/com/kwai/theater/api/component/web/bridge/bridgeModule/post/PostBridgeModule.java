package com.kwai.theater.api.component.web.bridge.bridgeModule.post;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.Callback;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;
import com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean.JsSelectImageParams;

/**
 * Bridge module reached from web pages under the "post" namespace.
 */
public interface PostBridgeModule extends BridgeModule {
    String NAME_SPACE = "post";

    /**
     * Lets the user pick an image from the album or take one with the camera; answers a
     * JsSelectImageResult.
     */
    @Bridge("selectImage")
    void selectImage(Activity activity, @Param JsSelectImageParams params, Callback<Object> callback);

    @NonNull
    @Override
    String getNameSpace();
}
