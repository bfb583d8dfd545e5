/*
 * Forwards APK-installed events, which carry duration data, to the JS listener registered under
 * registerApkInstalledListener. The base bridge queues them until that listener exists.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.data.DurationData;

public class ApkInstalledListenerHandler extends BaseListenerBridge {
    public void onApkInstalled(DurationData durationData) {
        super.dispatch(durationData);
    }

    @Override
    @NonNull
    public String getKey() {
        return "registerApkInstalledListener";
    }
}
