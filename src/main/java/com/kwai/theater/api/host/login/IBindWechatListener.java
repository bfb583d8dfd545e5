package com.kwai.theater.api.host.login;

/**
 * Implemented in PhoneLoginPresenter.
 */
public interface IBindWechatListener {
    void onBindWechatFailed(String errorMessage);

    void onBindWechatSuccess();
}
