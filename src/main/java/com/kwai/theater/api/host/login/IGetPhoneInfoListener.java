package com.kwai.theater.api.host.login;

/**
 * Implemented in AccountInfoPresenter, AccountPresenter.
 */
public interface IGetPhoneInfoListener {
    void onFailed(Throwable exception);

    void onFailed(int code, String message);

    void onSuccess(String securityPhone, String unMaskedPhone);
}
