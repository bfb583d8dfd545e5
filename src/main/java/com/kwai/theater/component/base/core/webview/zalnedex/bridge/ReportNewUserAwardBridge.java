/*
 * Handles "reportNewUserAward" by parsing the request into a MessageData and asking the
 * TaskComponent to show a share popup over the current Activity with that code and text. The
 * popup's outcome arrives later through a TaskResultCallback, which relays success as an empty
 * result and failure as error -1. The JsBridgeCallback is held in a field so onDestroy can clear
 * it and drop outcomes that arrive afterwards.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.api.task.TaskResultCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.data.MessageData;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.newuser.TubeNewUserReportMsg;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.lifecycle.LifecycleManager;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportNewUserAwardBridge implements JsBridgeHandler {

    /**
     * Replaced on each call, and the popup callback reads this field when it fires, so an earlier
     * popup's outcome replies through the most recent callback.
     */
    public JsBridgeCallback callback;

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        this.callback = jsBridgeCallback;
        MessageData messageData = new MessageData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            messageData.parseJson(jsonObject);
            TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
            // When no TaskComponent is registered, nothing is shown and the page gets no reply.
            if (taskComponent != null) {
                taskComponent.showSharePopup(LifecycleManager.getInstance().getCurrentActivity(),
                        messageData.messageCode, messageData.messageText, "TUBE_BENEFITS", new TaskResultCallback() {
                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                if (callback != null) {
                                    callback.onError(-1, errorMsg);
                                }
                            }

                            @Override
                            public void onSuccess(String s) {
                                if (callback != null) {
                                    // Success carries no payload; the string from the task is
                                    // dropped.
                                    callback.sendResult(null);
                                }
                            }
                        });
            }

        } catch (JSONException e) {
            // Only JSON parse failures are caught. The page gets error -1, the raw data is sent to
            // the new-user performance report with status "20", and the exception is reported
            // through ServiceProvider.
            if (callback != null) {
                callback.onError(-1, "parseJson error");
            }
            KCLogReporter.reportNewUserServicePerformance(TubeNewUserReportMsg.obtain()
                    .setStatus("20")
                    .setTkData(data)
                    .setErrorMsg(e.toString()));
            ServiceProvider.reportError(e);
        }
    }

    @Override
    public void onDestroy() {
        callback = null;
    }

    @NonNull
    @Override
    public String getKey() {
        return "reportNewUserAward";
    }
}
