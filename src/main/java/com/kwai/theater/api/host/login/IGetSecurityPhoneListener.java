package com.kwai.theater.api.host.login;

/**
 * Implemented in KwaiLoginPresenter, LoginGuidePopup, OneKeyLoginPopup, OneKeyLoginPresenter.
 */
public interface IGetSecurityPhoneListener {
    void onFailed(String errCode, String errMsg);

    void onSuccess(int operatorType, String maskedPhone, String authCode, String phone);
}
