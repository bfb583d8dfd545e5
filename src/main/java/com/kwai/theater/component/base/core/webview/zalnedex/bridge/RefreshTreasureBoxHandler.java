/*
 * Handles a JS refresh request by setting the task component's result callback to null. The
 * request string is ignored, JS gets no reply, and nothing happens without a task component.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.framework.core.components.ComponentManager;

public class RefreshTreasureBoxHandler implements JsBridgeHandler {
    @Override
    @NonNull
    public String getKey() {
        return "refreshTreasureBox";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
        if (taskComponent != null) {
            taskComponent.setResultCallback(null);
        }
    }

    @Override
    public void onDestroy() {
    }
}
