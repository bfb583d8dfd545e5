package com.kwai.theater.api.host.login;

/**
 * Implemented in BindPhonePresenter, PhoneLoginPresenter.
 */
public interface ILoginSmsListener {
    void onFailed(Throwable e);

    void onSuccess();
}
