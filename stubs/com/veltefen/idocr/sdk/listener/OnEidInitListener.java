package com.veltefen.idocr.sdk.listener;

/** Stand-in for the eID reader SDK's set-up callback. */
public interface OnEidInitListener {
    void onSuccess();

    void onFailed(int errorCode);
}
