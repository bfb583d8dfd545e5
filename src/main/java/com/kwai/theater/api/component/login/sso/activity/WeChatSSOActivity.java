package com.kwai.theater.api.component.login.sso.activity;

import android.app.Activity;
import android.os.Bundle;

import com.kwai.theater.api.component.login.sso.model.LoginType;
import com.kwai.theater.sns.WXHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velbeno.passport.PassportManager;

/**
 * WeChat sign-in: asks WeChat for an authorization code, trades it with the passport for the
 * app's tokens, and tells the result to ThirdLoginManager's listeners as a ThirdLoginInfo JSON
 * (type WECHAT). WeChat answers through wxapi.WXEntryActivity and WXHandler, so this screen closes
 * as soon as the request is sent.
 */
public class WeChatSSOActivity extends Activity {
    static final String SCOPE = "snsapi_userinfo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(getApplicationContext(), WXHandler.APP_ID, true);
        if (!api.isWXAppInstalled()) {
            authFailed(new Throwable("WeChat is not installed"));
            finish();
            return;
        }
        api.registerApp(WXHandler.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.transaction = "login" + System.currentTimeMillis();
        WXHandler.addWechatListener(req.transaction, 0, LoginType.WECHAT, null,
                (scene, tag, shareUrl, response) -> onWechatResponse(response));
        if (!api.sendReq(req)) {
            WXHandler.removeWechatListener(req.transaction);
            authFailed(new Throwable("WeChat refused the request"));
        }
        finish();
    }

    static void onWechatResponse(WXHandler.WechatResponse response) {
        if (!response.mIsResponseOk || !(response.mSource instanceof SendAuth.Resp)) {
            authFailed(new Throwable(response.mIsUserCancelled ? "cancelled" : response.mErrorMessage));
            return;
        }
        String code = ((SendAuth.Resp) response.mSource).code;
        PassportManager.getInstance().getPassportApiService().loginBySnsCode(WXHandler.KWAI_APP_ID, code, "",
                SsoLogin.passportCallback(LoginType.WECHAT, code, null));
    }

    private static void authFailed(Throwable reason) {
        SsoLogin.authFailed(LoginType.WECHAT, reason);
    }
}
