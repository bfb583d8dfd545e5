/*
 * Handles "reportTreasureBoxFinished" by turning the request's button fields into a task report.
 * The button text becomes the extra's name, the button URL the item's name, and the button type
 * the report type, with every time set to 0. The TaskComponent shows a dialog for that report and
 * replies asynchronously. A success string goes back to the page as the url of a UrlPairData, and
 * every failure path replies with error -1.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.task.TaskComponent;
import com.kwai.theater.component.api.task.TaskResultCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ButtonData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.UrlPairData;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.TaskReportExtra;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.model.TaskReportParams;

import java.util.Collections;

import org.json.JSONObject;

public class ReportTreasureBoxFinishedBridge implements JsBridgeHandler {

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        ButtonData buttonData = new ButtonData();
        try {
            JSONObject jsonObject = new JSONObject(data);
            buttonData.parseJson(jsonObject);
            // A type of 0 or empty text is treated as missing data and rejected before any
            // component lookup. For example, {"buttonType":3} with no text fails here with "data
            // is empty".
            if (buttonData.buttonType == 0 || TextUtils.isEmpty(buttonData.buttonText)) {
                jsBridgeCallback.onError(-1, "data is empty");
                return;
            }
            TaskComponent taskComponent = ComponentManager.getComponent(TaskComponent.class);
            if (taskComponent != null) {
                TaskReportExtra extra = TaskReportExtra.create()
                        .setName(buttonData.buttonText)
                        .setEndTime(0L)
                        .setStartTime(0L);
                TaskReportItem reportItem = TaskReportItem.create()
                        .setName(buttonData.buttonUrl)
                        .setExtra(extra);
                // The report holds exactly one item, built from the single button in the request.
                TaskReportParams reportParams = TaskReportParams.create()
                        .setType(buttonData.buttonType)
                        .setEndTime(0L)
                        .setItems(Collections.singletonList(reportItem));
                // The anonymous callback captures jsBridgeCallback itself, so its reply is sent
                // whenever the dialog finishes.
                taskComponent.showDialogInfo(reportParams, new TaskResultCallback() {
                    @Override
                    public void onSuccess(String s) {
                        UrlPairData urlPairData = new UrlPairData();
                        urlPairData.url = s;
                        jsBridgeCallback.sendResult(urlPairData);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        jsBridgeCallback.onError(-1, errorMsg);
                    }
                });
            } else {
                jsBridgeCallback.onError(-1, "taskComponent is null");
            }
        } catch (Throwable throwable) {
            // Any throwable, including a malformed request, is turned into error -1 with its
            // message, which may be null.
            jsBridgeCallback.onError(-1, throwable.getMessage());
        }
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "reportTreasureBoxFinished";
    }
}
