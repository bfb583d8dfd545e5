package com.kwai.theater.api.host.login;

/**
 * Implemented in KwaiLoginPresenter, LoginGuidePopup, OneKeyLoginPopup, OneKeyLoginPresenter.
 */
public interface IFetchPhoneTokenListener {
    void onFailed();

    void onSuccess(int status, String userToken, String uToken);
}
