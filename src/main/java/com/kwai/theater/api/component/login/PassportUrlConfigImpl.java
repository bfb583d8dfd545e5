package com.kwai.theater.api.component.login;

import com.velbeno.passport.PassportUrlConfig;

/**
 * The passport's API paths on the app's server (the base URL is the passport requester's, see
 * PassportAzerothInitConfigImpl): one path under {@link #PATH} for each call, named after it.
 */
final class PassportUrlConfigImpl implements PassportUrlConfig {
    static final PassportUrlConfigImpl INSTANCE = new PassportUrlConfigImpl();
    static final String PATH = "/rest/passport/";

    private PassportUrlConfigImpl() {
    }

    @Override
    public String visitorLogin() {
        return PATH + "visitor_login";
    }

    @Override
    public String requestLoginTokenUrl() {
        return PATH + "request_login_token";
    }

    @Override
    public String requestTokenUrl(String serviceID) {
        return PATH + "request_token/" + serviceID;
    }

    @Override
    public String loginByPhoneUrl() {
        return PATH + "login_by_phone";
    }

    @Override
    public String getSmsCodeUrl() {
        return PATH + "get_sms_code";
    }

    @Override
    public String updateUserProfile() {
        return PATH + "update_user_profile";
    }

    @Override
    public String getUserProfileUpdateV2() {
        return PATH + "get_user_profile_update_v2";
    }

    @Override
    public String getUserProfile() {
        return PATH + "get_user_profile";
    }

    @Override
    public String verifyOriginPhoneUrl() {
        return PATH + "verify_origin_phone";
    }

    @Override
    public String bindNewPhoneUrl() {
        return PATH + "bind_new_phone";
    }

    @Override
    public String bindSnsCodeUrl() {
        return PATH + "bind_sns_code";
    }

    @Override
    public String getBoundPhoneUrl() {
        return PATH + "get_bound_phone";
    }

    @Override
    public String bindPhoneUrl() {
        return PATH + "bind_phone";
    }

    @Override
    public String bindSnsTokenUrl() {
        return PATH + "bind_sns_token";
    }

    @Override
    public String unbindSnsUrl() {
        return PATH + "unbind_sns";
    }

    @Override
    public String getSnsBindListUrl() {
        return PATH + "get_sns_bind_list";
    }

    @Override
    public String loginByTargetUser() {
        return PATH + "login_by_target_user";
    }

    @Override
    public String loginBySnsCodeUrl() {
        return PATH + "login_by_sns_code";
    }

    @Override
    public String loginBySnsTokenUrl() {
        return PATH + "login_by_sns_token";
    }

    @Override
    public String mobileQuickLoginUrl() {
        return PATH + "mobile_quick_login";
    }

    @Override
    public String forceBindPhoneUrl() {
        return PATH + "force_bind_phone";
    }

    @Override
    public String sendSmsCodeByUser() {
        return PATH + "send_sms_code_by_user";
    }

    @Override
    public String verifySmsCodeByUser() {
        return PATH + "verify_sms_code_by_user";
    }

    @Override
    public String getUploadToken() {
        return PATH + "get_upload_token";
    }

    @Override
    public String batchGetUploadToken() {
        return PATH + "batch_get_upload_token";
    }
}
