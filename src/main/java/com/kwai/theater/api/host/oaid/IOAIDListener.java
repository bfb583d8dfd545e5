package com.kwai.theater.api.host.oaid;

/**
 * Implemented in OAIDHelper.
 */
public interface IOAIDListener {
    void onFail(Throwable e);

    void onOAIDCallback(String oaid, boolean isSupported, boolean isLimited, boolean isPermission);

    void updatePem(int errorCode);
}
