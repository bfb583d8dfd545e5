package com.selnovel.sdk.core;

import com.selnovel.sdk.api.IPlugin;

/**
 * 插件加载回调。
 *
 * <p>用于通知插件加载的结果：成功、失败、版本不兼容等。
 */
public interface IAthenaInitCallback {

    // ========== 错误码定义 ==========

    /** Athena 未初始化 */
    int ERROR_NOT_INITIALIZED = -1;
    /** namespace 无效 */
    int ERROR_INVALID_NAMESPACE = -2;
    /** 插件未找到 */
    int ERROR_PLUGIN_NOT_FOUND = -3;
    /** 插件加载失败 */
    int ERROR_PLUGIN_LOAD_FAILED = -4;
    /** 插件损坏 */
    int ERROR_PLUGIN_CORRUPTED = -5;
    /** 版本不兼容 */
    int ERROR_VERSION_INCOMPATIBLE = -6;
    /** 未知错误 */
    int ERROR_UNKNOWN = -100;

    /**
     * 插件加载成功。
     *
     * @param plugin 加载成功的插件实例
     */
    void onSuccess(IPlugin plugin);

    /**
     * 加载失败。
     *
     * @param errorCode 错误码
     * @param msg 错误描述
     */
    void onError(int errorCode, String msg);
}
