package com.tencent.tauth;

/** Stand-in for the QQ sign-in SDK's answer (see {@link Tencent}): a JSON answer, an error or a cancel. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
