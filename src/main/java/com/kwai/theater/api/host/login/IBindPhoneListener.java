package com.kwai.theater.api.host.login;

/**
 * Implemented in BindPhonePresenter, PayWithdrawConfigImpl.
 */
public interface IBindPhoneListener {
    void onBindPhoneFailed(String reason);

    void onBindPhoneSuccess();
}
