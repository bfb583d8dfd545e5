/*
 * Answers "getNotificationEnabled" with whether the app may post notifications. The lookup uses
 * NotificationManagerCompat on the context from ServiceProvider, not on an Activity.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class GetNotificationEnabledBridge implements JsBridgeHandler {
    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        NotificationEnabledResult notificationEnabledResult = new NotificationEnabledResult();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(ServiceProvider.getContext());
        // Encoded as 2 when enabled and 1 when disabled, so the int default 0 never reaches the
        // page from this path.
        notificationEnabledResult.status = notificationManager.areNotificationsEnabled() ? 2 : 1;
        jsBridgeCallback.sendResult(notificationEnabledResult);
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "getNotificationEnabled";
    }

    @KsJson
    public static final class NotificationEnabledResult extends JsonModel {
        public int status;
    }
}
