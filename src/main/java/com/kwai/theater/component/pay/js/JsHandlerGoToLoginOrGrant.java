package com.kwai.theater.component.pay.js;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.TKKeyConstants;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Bridge handler for "goToLoginOrGrant": the pay panel asks the page to log the viewer in, or to
 * ask for the authorization the purchase needs. The page answers later through
 * {@link #notifyHasLogin()} / {@link #notifyHasGrant()}, which go back to the panel's call.
 */
public class JsHandlerGoToLoginOrGrant implements JsHandler {

    private CallBackListener mCallBackListener;
    private JsCallback mCallback;

    public JsHandlerGoToLoginOrGrant(CallBackListener callBackListener) {
        mCallBackListener = callBackListener;
    }

    @NonNull
    @Override
    public String getKey() {
        return TKKeyConstants.GOTO_LOGIN_OR_GRANT;
    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        mCallback = callback;
        if (mCallBackListener != null) {
            mCallBackListener.onCallBack();
        }
    }

    /** The viewer logged in; the panel asks again for the grant if it still needs it. */
    public void notifyHasLogin() {
        notifyResult(true, false);
    }

    /** The viewer granted the authorization. */
    public void notifyHasGrant() {
        notifyResult(true, true);
    }

    private void notifyResult(boolean hasLogin, boolean hasGrant) {
        if (mCallback == null) {
            return;
        }
        LoginOrGrantResult result = new LoginOrGrantResult();
        result.hasLogin = hasLogin;
        result.hasGrant = hasGrant;
        mCallback.onSuccess(result);
    }

    @Override
    public void onDestroy() {
        mCallBackListener = null;
        mCallback = null;
    }

    public interface CallBackListener {
        void onCallBack();
    }

    public static final class LoginOrGrantResult extends BaseJsonParse {
        public boolean hasLogin;
        public boolean hasGrant;

        @Override
        public void afterToJson(JSONObject json) {
            JsonHelper.putValue(json, "hasLogin", hasLogin);
            JsonHelper.putValue(json, "hasGrant", hasGrant);
        }
    }
}
