/*
 * Handles "showNativeDialog" by parsing the request into a DialogInfo, keeping the raw "popupInfo"
 * object as a string, and asking TaskComponent to show the dialog over the current Activity.
 * Outcomes come through the single taskCallback field. It forwards a task status and message as a
 * NativeDialogCallback result, or sends error -1 on failure. The JsBridgeCallback is stored per
 * call and cleared in onDestroy, so outcomes arriving after destruction are dropped.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.api.task.TaskStatusCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.data.NativeDialogCallback;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.model.DialogInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNativeDialogBridge implements JsBridgeHandler {
    public JsBridgeCallback callback;

    @Override
    public void handle(String content, @NonNull JsBridgeCallback jsBridgeCallback) {
        this.callback = jsBridgeCallback;
        DialogInfo dialogInfo = new DialogInfo();
        try {
            JSONObject jsonObject = new JSONObject(content);
            dialogInfo.parseJson(jsonObject);
            // getJSONObject throws when popupInfo is missing or not an object, so such requests
            // fail with error -2 and show no dialog.
            JSONObject popupInfoJson = jsonObject.getJSONObject("popupInfo");
            dialogInfo.popupInfoStr = popupInfoJson.toString();
            TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
            // With no registered TaskComponent there is no dialog and no reply.
            if (taskComponent != null) {
                taskComponent.showDialog(LifecycleManager.getInstance().getCurrentActivity(), dialogInfo, taskCallback);
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(-2, "");
            }
        }
    }

    /**
     * One instance is shared by all calls, and it always reports to whichever callback was stored
     * last.
     */
    public final TaskStatusCallback taskCallback = new TaskStatusCallback() {
        @Override
        public void onTaskResult(int taskStatus, String params) {
            sendDialogResult(taskStatus, params);
        }

        @Override
        public void onFailed(int code, String errorMsg) {
            if (callback != null) {
                callback.onError(-1, "");
            }
        }
    };

    /**
     * Status and message pass through unchanged. With no stored callback, the result is built and
     * then discarded.
     */
    public final void sendDialogResult(int result, String msg) {
        NativeDialogCallback dialogCallback = new NativeDialogCallback();
        dialogCallback.result = result;
        dialogCallback.msg = msg;
        if (callback != null) {
            callback.sendResult(dialogCallback);
        }
    }


    @Override
    public void onDestroy() {
        callback = null;
    }

    @NonNull
    @Override
    public String getKey() {
        return "showNativeDialog";
    }
}
