package com.kwai.theater.api.component.login.sso.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.theater.api.component.login.sso.manager.ThirdLoginManager;
import com.kwai.theater.api.component.login.sso.model.LoginStatus;
import com.kwai.theater.api.component.login.sso.model.LoginType;
import com.kwai.theater.api.component.login.sso.model.ThirdLoginInfo;
import com.kwai.theater.sns.QQHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velbeno.passport.PassportManager;

import org.json.JSONObject;

/**
 * QQ sign-in: asks QQ for an access token, signs in with it at the passport, and tells the result
 * to ThirdLoginManager's listeners as a ThirdLoginInfo JSON (type QQ); closes when QQ has answered.
 */
public class TencentSSOActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tencent.createInstance(QQHandler.KEY, getApplicationContext()).login(this, QQHandler.SCOPE, new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
                login(json.optString("access_token"), json.optString("openid"));
                finish();
            }

            @Override
            public void onError(UiError error) {
                authFailed(new Throwable(error.errorMessage));
                finish();
            }

            @Override
            public void onCancel() {
                authFailed(new Throwable("cancelled"));
                finish();
            }
        });
    }

    static void login(final String accessToken, String openId) {
        PassportManager.getInstance().getPassportApiService().loginBySnsToken(QQHandler.KWAI_APP_ID, accessToken, openId,
                new ResponseCallback<LoginInfo>() {
                    @Override
                    public void onFailed(Throwable throwable) {
                        ThirdLoginInfo info = info(LoginStatus.FAILED);
                        info.accessToken = accessToken;
                        ThirdLoginManager.getInstance().notifyThirdLoginFailed(new Gson().toJson(info), throwable);
                    }

                    @Override
                    public void onSuccess(LoginInfo loginInfo) {
                        ThirdLoginInfo info = info(LoginStatus.SUCCESS);
                        info.accessToken = accessToken;
                        info.passToken = loginInfo.getPassToken();
                        info.serviceToken = loginInfo.getServiceToken();
                        info.userId = loginInfo.getUserID();
                        ThirdLoginManager.getInstance().notifyThirdLoginSuccess(new Gson().toJson(info));
                    }
                });
    }

    private static ThirdLoginInfo info(String status) {
        ThirdLoginInfo info = new ThirdLoginInfo();
        info.type = LoginType.QQ;
        info.status = status;
        return info;
    }

    private static void authFailed(Throwable reason) {
        ThirdLoginManager.getInstance().notifyThirdAuthFailed(new Gson().toJson(info(LoginStatus.FAILED)), reason);
    }
}
