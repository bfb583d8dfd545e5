package com.velbeno.passport;

/**
 * The passport server's paths, one a request; the host's init config supplies them.
 */
public interface PassportUrlConfig {
    String visitorLogin();

    String requestLoginTokenUrl();

    String requestTokenUrl(String serviceID);

    String loginByPhoneUrl();

    String getSmsCodeUrl();

    String updateUserProfile();

    String getUserProfileUpdateV2();

    String getUserProfile();

    String verifyOriginPhoneUrl();

    String bindNewPhoneUrl();

    String bindSnsCodeUrl();

    String getBoundPhoneUrl();

    String bindPhoneUrl();

    String bindSnsTokenUrl();

    String unbindSnsUrl();

    String getSnsBindListUrl();

    String loginByTargetUser();

    String loginBySnsCodeUrl();

    String loginBySnsTokenUrl();

    String mobileQuickLoginUrl();

    String forceBindPhoneUrl();

    String sendSmsCodeByUser();

    String verifySmsCodeByUser();

    String getUploadToken();

    String batchGetUploadToken();
}
