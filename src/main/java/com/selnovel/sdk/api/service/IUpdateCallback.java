/*
 * Receives update-check results as a list, or an error code and message.
 */
package com.selnovel.sdk.api.service;

import java.util.List;

/**
 * 宿主可选实现，用于接收插件更新检查结果。
 */
public interface IUpdateCallback {
    void onPluginResult(List<PluginResult> results);
    void onError(int code, String message);
}
