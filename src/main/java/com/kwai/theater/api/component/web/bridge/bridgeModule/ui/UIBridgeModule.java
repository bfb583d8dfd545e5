package com.kwai.theater.api.component.web.bridge.bridgeModule.ui;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;

/**
 * Bridge module reached from web pages under the "ui" namespace.
 */
public interface UIBridgeModule extends BridgeModule {
    String NAME_SPACE = "ui";

    @Bridge(value = "showToast", forceMainThread = true, notifySuccess = true)
    void showToast(Context context, @Param("text") String text);

    /**
     * Hides the soft keyboard of the page's activity.
     */
    @Bridge(value = "collapseKeyboard", forceMainThread = true, notifySuccess = true)
    void collapseKeyboard(Activity activity);

    @NonNull
    @Override
    String getNameSpace();
}
