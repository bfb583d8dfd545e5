/*
 * Declares login and bind operations keyed by sns codes, sns tokens or a mobile number.
 * LoginBaseManager gets the implementation from LoginBaseInitConfig.createSnsLoginDelegator. Each
 * method hands back its outcome through a ResponseCallback: LoginInfo for logins and BindResponse
 * for binds.
 */
package com.kwai.middleware.login.base;

import com.kwai.middleware.login.model.BindResponse;
import com.kwai.middleware.login.model.LoginInfo;

public interface ISnsLoginDelegator {

    void loginBySnsCode(String snsCode, String snsName, String bindToken, ResponseCallback<LoginInfo> responseCallback);

    void loginBySnsToken(String openId, String snsToken, String bindToken, ResponseCallback<LoginInfo> responseCallback);

    /**
     * Here sms is an int, while bindByPhone takes it as a String.
     */
    void loginByMobile(String mobile, int sms, String smsCode,String token,
                       ResponseCallback<LoginInfo> responseCallback);


    void bindBySnsCode(String bindToken, String snsCode, ResponseCallback<BindResponse> responseCallback);

    void bindBySnsToken(String openId, String snsToken, ResponseCallback<BindResponse> responseCallback);

    void bindByPhone(String mobile, String sms,String token, ResponseCallback<BindResponse> responseCallback);


}
