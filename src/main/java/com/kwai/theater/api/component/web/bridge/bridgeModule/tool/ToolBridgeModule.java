package com.kwai.theater.api.component.web.bridge.bridgeModule.tool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwai.bridge.BridgeModule;
import com.kwai.bridge.annotation.Bridge;
import com.kwai.bridge.annotation.Param;

/**
 * Bridge module reached from web pages under the "tool" namespace: other apps and the clipboard.
 */
public interface ToolBridgeModule extends BridgeModule {
    String NAME_SPACE = "tool";

    @Bridge("hasInstalledApp")
    boolean hasInstalledApp(Context context, @Param("identifier") String packageName);

    /**
     * Opens another app: its scheme link when one is given, else its launcher page.
     */
    @Bridge("launchApp")
    boolean launchApp(Context context, @Param("scheme") String scheme, @Param("identifier") String packageName);

    @Bridge("getClipBoard")
    String getClipBoard(Context context);

    @Bridge(value = "setClipBoard", forceMainThread = true, notifySuccess = true)
    void setClipBoard(Context context, @Param("text") String text);

    @NonNull
    @Override
    String getNameSpace();
}
