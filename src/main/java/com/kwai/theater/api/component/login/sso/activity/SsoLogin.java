package com.kwai.theater.api.component.login.sso.activity;

import com.google.gson.Gson;
import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.theater.api.component.login.sso.manager.ThirdLoginManager;
import com.kwai.theater.api.component.login.sso.model.LoginStatus;
import com.kwai.theater.api.component.login.sso.model.ThirdLoginInfo;

/**
 * How the SSO screens tell ThirdLoginManager's listeners the outcome: a ThirdLoginInfo JSON of
 * the sign-in's type, with the passport's tokens on success.
 */
final class SsoLogin {
    private SsoLogin() {
    }

    /** The passport's answer to a sign-in with a code or an access token of the given type. */
    static ResponseCallback<LoginInfo> passportCallback(final String type, final String code, final String accessToken) {
        return new ResponseCallback<LoginInfo>() {
            @Override
            public void onFailed(Throwable throwable) {
                ThirdLoginInfo info = info(type, LoginStatus.FAILED, code, accessToken);
                ThirdLoginManager.getInstance().notifyThirdLoginFailed(new Gson().toJson(info), throwable);
            }

            @Override
            public void onSuccess(LoginInfo loginInfo) {
                ThirdLoginInfo info = info(type, LoginStatus.SUCCESS, code, accessToken);
                info.passToken = loginInfo.getPassToken();
                info.serviceToken = loginInfo.getServiceToken();
                info.userId = loginInfo.getUserID();
                ThirdLoginManager.getInstance().notifyThirdLoginSuccess(new Gson().toJson(info));
            }
        };
    }

    static void authFailed(String type, Throwable reason) {
        ThirdLoginManager.getInstance().notifyThirdAuthFailed(
                new Gson().toJson(info(type, LoginStatus.FAILED, null, null)), reason);
    }

    private static ThirdLoginInfo info(String type, String status, String code, String accessToken) {
        ThirdLoginInfo info = new ThirdLoginInfo();
        info.type = type;
        info.status = status;
        info.code = code;
        info.accessToken = accessToken;
        return info;
    }
}
