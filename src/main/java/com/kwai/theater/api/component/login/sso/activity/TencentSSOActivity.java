package com.kwai.theater.api.component.login.sso.activity;

import android.app.Activity;
import android.os.Bundle;

import com.kwai.theater.api.component.login.sso.model.LoginType;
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

    static void login(String accessToken, String openId) {
        PassportManager.getInstance().getPassportApiService().loginBySnsToken(QQHandler.KWAI_APP_ID, accessToken, openId,
                SsoLogin.passportCallback(LoginType.QQ, null, accessToken));
    }

    private static void authFailed(Throwable reason) {
        SsoLogin.authFailed(LoginType.QQ, reason);
    }
}
