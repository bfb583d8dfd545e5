package com.kwai.theater.api.host.login;

/**
 * Implemented in PhoneLoginPresenter.
 */
public interface IBindQQListener {
    void onBindQQFailed(String errorMessage);

    void onBindQQSuccess();
}
