package com.kwai.theater.api.host.login;

/**
 * Implemented in PhoneLoginPresenter.
 */
public interface IBindWechatListener {
    void onBindWechatFailed(String str2);

    void onBindWechatSuccess();
}
