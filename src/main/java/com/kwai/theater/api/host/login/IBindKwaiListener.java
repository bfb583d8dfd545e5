package com.kwai.theater.api.host.login;

/**
 * Implemented in PhoneLoginPresenter.
 */
public interface IBindKwaiListener {
    void onBindKwaiFailed(String errorMessage);

    void onBindKwaiSuccess();
}
