package com.kwai.theater.api.host.login;

import android.app.Activity;
import com.kwai.theater.api.host.IHostService;

/**
 * A host service that the plug-in reads through ServiceProvider.getHostService; the host implements it in LoginServiceManager.
 */
public interface IHostLoginService extends IHostService {
    void bindPhone(String phone, String smsCode, IBindPhoneListener listener);

    void doFetchPhoneToken(int operatorType, String securityPhone, String accessCode, IFetchPhoneTokenListener listener);

    void doGetSecurityPhone(IGetSecurityPhoneListener listener);

    void doGetUserProfile(IProfileLoginListener listener);

    void doKwaiBind(String code, IBindKwaiListener listener);

    void doKwaiH5Login(Activity activity, IKwaiH5LoginListener loginListener);

    void doKwaiLogin(Activity activity, IKwaiLoginListener iKwaiLoginListener);

    void doKwaiLoginH5CodeBind(String code, IKwaiLoginBindListener listener);

    void doKwaiLoginWithoutAutoRegister(Activity activity, IKwaiLoginListener iKwaiLoginListener);

    void doKwaiUnbind(IUnbindKwaiListener listener);

    void doLogout();

    void doPhoneLogin(String phone, String smsCode, IPhoneLoginListener listener);

    void doQQAuth(Activity activity);

    void doQQBind(String accessToken, IBindQQListener listener);

    void doWXAuth(Activity activity);

    void doWeChatBind(String code, IBindWechatListener listener);

    void doeKwaiLoginBind(Activity activity, IKwaiLoginBindListener listener);

    void getBoundPhone(IGetPhoneInfoListener listener);

    int getOperatorType();

    void mobileQuickLogin(int operatorType, String token, String accessCode, IPhoneLoginListener listener);

    void registerThirdLoginEvent(IAuthThirdLoginListener iAuthThirdLoginListener);

    void sendBindPhoneSmsCode(String phone, ILoginSmsListener listener);

    void sendLoginSmsCode(String phone, ILoginSmsListener listener);

    void unRegisterThirdLoginEvent(IAuthThirdLoginListener iAuthThirdLoginListener);

    void updatePassToken(ILoginUpdateTokenListener listener);
}
