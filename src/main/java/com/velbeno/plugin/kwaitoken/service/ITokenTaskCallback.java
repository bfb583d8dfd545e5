package com.velbeno.plugin.kwaitoken.service;

import androidx.annotation.UiThread;

/**
 * 有统一弹窗的口令流程回调
 */
public interface ITokenTaskCallback {
    /**
     * 结果
     * @param type   服务端返回的type
     * @param tokenType 口令类型
     * @param code   服务端返回的code
     * @param data   服务端返回的data
     */
    @UiThread
    void callbackResult(String type, String tokenType, int code, String data);
}
