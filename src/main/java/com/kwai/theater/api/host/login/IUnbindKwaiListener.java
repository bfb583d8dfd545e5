package com.kwai.theater.api.host.login;

/**
 * Implemented in UnbindController, UnbindTipsDialog.
 */
public interface IUnbindKwaiListener {
    void onUnbindKwaiFailed(String msg);

    void onUnbindKwaiSuccess();
}
