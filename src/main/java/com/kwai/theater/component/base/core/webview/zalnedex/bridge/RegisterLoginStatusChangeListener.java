/*
 * Lets JS subscribe to login state. A JS call stores its callback and registers one LoginManager
 * listener. Each later login success, failure or logout is sent back as a LoginStatusInfo carrying
 * code 1, 3 or 2, and delivery is posted to the UI thread. onDestroy unregisters the listener and
 * clears the callback, after which pending and later events are dropped.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.utility.Utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注册登录状态监听，登录状态改变时回调给 JS
 */
public class RegisterLoginStatusChangeListener implements JsHandler {
    /**
     * Set by the latest handleJsCall and cleared by onDestroy. A second JS call replaces the first
     * callback, so only the newest one hears events.
     */
    private JsCallback mCallBackFunction;

    public RegisterLoginStatusChangeListener() {
    }

    /**
     * A single fixed instance, so onDestroy unregisters the same object that handleJsCall
     * registered.
     */
    private LoginManager.OnLoginListener mOnLoginListener = new LoginManager.OnLoginListener() {
        public void onLoginSuccess() {
            notifyLoginStatusChange(LoginStatus.LOGIN_SUCCESS);
        }

        // The error text is not passed on; JS only sees code 3.
        public void onLoginFailure(String error) {
            notifyLoginStatusChange(LoginStatus.LOGIN_FAILED);
        }

        public void onLogout() {
            notifyLoginStatusChange(LoginStatus.LOGOUT);
        }
    };

    @Override
    public void handleJsCall(String param, @NonNull final JsCallback callBackFunction) {
        // Stored before registering, so an event fired as soon as the listener is added already
        // finds a callback.
        this.mCallBackFunction = callBackFunction;
        LoginManager.getInstance().registerLoginListener(mOnLoginListener);
    }

    /**
     * 通知登录状态改变
     *
     * @param loginStatus 登录状态，1：登录成功；2：登出；3：登录失败；详见@LoginStatus
     */
    public void notifyLoginStatusChange(@LoginStatus int loginStatus) {
        // Skips posting before any JS call has arrived and after destroy.
        if (mCallBackFunction != null) {
            Utils.runOnUiThread(() -> {
                LoginStatusInfo loginStatusInfo = new LoginStatusInfo();
                loginStatusInfo.loginStatus = loginStatus;
                // Reads the field when the task runs; a destroy between posting and running leaves
                // it null, and the event is then dropped.
                JsCallback callback = mCallBackFunction;
                if (callback != null) {
                    callback.onSuccess(loginStatusInfo);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        LoginManager.getInstance().unregisterLoginListener(mOnLoginListener);
        mCallBackFunction = null;
    }

    @Override
    public @NonNull
    String getKey() {
        return TKKeyConstants.REGISTER_LOGIN_STATUS_CHANGE_LISTENER;
    }

    @KsJson
    public final static class LoginStatusInfo extends BaseJsonParse {
        public int loginStatus;
    }

    /**
     * SOURCE retention means only lint checks the 1 to 3 range; at run time any int passes through
     * unchanged.
     */
    @IntDef(value = {
            LoginStatus.LOGIN_SUCCESS,
            LoginStatus.LOGOUT,
            LoginStatus.LOGIN_FAILED,
    })
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStatus {
        int LOGIN_SUCCESS = 1;
        int LOGOUT = 2;
        int LOGIN_FAILED = 3;
    }
}
