package com.kwai.theater.api.host.common;

/**
 * Implemented in ToolsBridge.
 */
public interface IHostDialogListener {
    void onFailed(int errCode, String errMsg);

    void onSuccess(String resultStr);
}
