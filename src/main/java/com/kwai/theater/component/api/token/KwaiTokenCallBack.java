/*
 * Reports how a token task ended: success, or failure with a code and reason.
 */
package com.kwai.theater.component.api.token;

public interface KwaiTokenCallBack {
    void onTokenSuccess();

    void onTokenFailed(int code, String reason);
}
