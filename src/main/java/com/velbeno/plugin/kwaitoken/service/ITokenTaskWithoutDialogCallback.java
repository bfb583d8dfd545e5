package com.velbeno.plugin.kwaitoken.service;

import androidx.annotation.UiThread;

/**
 * 无统一弹窗的口令流程回调
 */
public interface ITokenTaskWithoutDialogCallback {
    /**
     * 结果
     * @param tokenType  口令类型
     * @param type   服务端返回的type
     * @param data   服务端返回的data
     * @param code   服务端返回的code
     * @param message   服务端返回的message
     */
    @UiThread
    void callbackResult(String tokenType, String type, String data, int code, String message);
}
