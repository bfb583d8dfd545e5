/*
 * Builds the values the JS side needs for an inspire home request: notification permission, push
 * and widget status, whether the session came from a widget sign-in, a login flag, and whether
 * inspire is enabled. Every value is read at call time and returned in one synchronous reply.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.api.push.PushComponent;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.logging.SdkVersion;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class InspireHomeRequestParamHandler implements JsBridgeHandler {

    @KsJson
    public static final class InspireHomeRequestParam extends JsonModel {

        public int notificationState;

        public int widgetState;

        public boolean fromWidgetSignIn;

        public boolean isLogin;

        public int type;

        public boolean inspireEnabled;
    }

    @Override
    @NonNull
    public String getKey() {
        return "getInspireHomeRequestParam";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        InspireHomeRequestParam inspireHomeRequestParam = new InspireHomeRequestParam();
        // 2 = notifications enabled, 1 = disabled
        inspireHomeRequestParam.notificationState = NotificationManagerCompat.from(ServiceProvider.getContext()).areNotificationsEnabled() ? 2 : 1;
        // widgetState is 3 when push is disabled and 2 when push and widget are both enabled. It
        // is 1 when push is on but the widget is off, and stays 0 if there is no push component.
        PushComponent pushComponent = (PushComponent) ComponentManager.getComponent(PushComponent.class);
        if (pushComponent != null) {
            if (pushComponent.isPushEnabled()) {
                if (!pushComponent.isWidgetEnabled()) {
                    inspireHomeRequestParam.widgetState = 1;
                } else {
                    inspireHomeRequestParam.widgetState = 2;
                }
            } else {
                inspireHomeRequestParam.widgetState = 3;
            }
        }
        // True only for a logged-in user whose inspireSourceKey equals widgetSignIn followed
        // directly by their union id. For example, with union id abc the key must be exactly
        // widgetSignInabc.
        if (LoginManager.getInstance().isLoggedIn()) {
            inspireHomeRequestParam.fromWidgetSignIn = TextUtils.equals(SdkVersion.inspireSourceKey, "widgetSignIn" + LoginManager.getInstance().getUnionId());
        } else {
            inspireHomeRequestParam.fromWidgetSignIn = false;
        }
        // Taken from SdkVersion rather than LoginManager, so it can differ from the login check
        // just above.
        inspireHomeRequestParam.isLogin = SdkVersion.isLogin;
        inspireHomeRequestParam.inspireEnabled = AppConfig.inspireConfig.get().isInspireEnabled();
        jsBridgeCallback.onSuccess(inspireHomeRequestParam);
    }

    @Override
    public void onDestroy() {
    }
}
