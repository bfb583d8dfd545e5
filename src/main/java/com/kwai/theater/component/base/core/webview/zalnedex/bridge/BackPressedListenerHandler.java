/*
 * Tells the JS side about back presses through the base listener bridge. Each trigger sends a new
 * payload whose action is backPressed, and it is queued if JS has not registered yet.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;

public class BackPressedListenerHandler extends BaseListenerBridge {
    public void triggerBackPressed() {
        dispatch(new BackPressedData());
    }

    @Override
    @NonNull
    public String getKey() {
        return "registerBackPressedListener";
    }

    @KsJson
    public static class BackPressedData extends JsonModel {

        public String action = "backPressed";
    }
}
