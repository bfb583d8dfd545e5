package com.velbeno.passport;

import com.kwai.middleware.login.base.ISnsLoginDelegator;
import com.kwai.middleware.login.base.ResponseCallback;
import com.kwai.middleware.login.model.BindResponse;
import com.kwai.middleware.login.model.LoginInfo;

/**
 * The login base's third-party sign-in and binding, carried out through the passport's API service.
 */
public class SnsLoginDelegator implements ISnsLoginDelegator {
    /** The country code that the app's phone sign-in sends (LoginServiceManager). */
    private static final String COUNTRY_CODE = "+86";

    private PassportApiService api() {
        return PassportManager.getInstance().getPassportApiService();
    }

    @Override
    public void loginBySnsCode(String snsCode, String snsName, String bindToken,
                               ResponseCallback<LoginInfo> responseCallback) {
        api().loginBySnsCode(snsName, snsCode, bindToken, responseCallback);
    }

    @Override
    public void loginBySnsToken(String openId, String snsToken, String bindToken,
                                ResponseCallback<LoginInfo> responseCallback) {
        api().loginBySnsToken(bindToken, snsToken, openId, responseCallback);
    }

    @Override
    public void loginByMobile(String mobile, int sms, String smsCode, String token,
                              ResponseCallback<LoginInfo> responseCallback) {
        api().loginByPhone(COUNTRY_CODE, mobile, smsCode, token, responseCallback);
    }

    @Override
    public void bindBySnsCode(String bindToken, String snsCode, ResponseCallback<BindResponse> responseCallback) {
        api().bindSnsCode(bindToken, snsCode, responseCallback);
    }

    @Override
    public void bindBySnsToken(String openId, String snsToken, ResponseCallback<BindResponse> responseCallback) {
        api().bindSnsToken(openId, snsToken, responseCallback);
    }

    @Override
    public void bindByPhone(String mobile, String sms, String token, ResponseCallback<BindResponse> responseCallback) {
        api().bindPhone(COUNTRY_CODE, mobile, sms, responseCallback);
    }
}
