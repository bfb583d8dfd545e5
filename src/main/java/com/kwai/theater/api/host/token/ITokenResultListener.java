package com.kwai.theater.api.host.token;

/**
 * Implemented in KwaiTokenComponentImpl.
 */
public interface ITokenResultListener {
    void onTokenFailed(int errorCode, String errorMsg);

    void onTokenSuccess();
}
