package com.selnovel.sdk.api.service;

import android.content.Context;
import android.content.ServiceConnection;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

public interface IAthenaContext {
    /**
     * Tells whether the given context belongs to a plugin.
     */
    boolean isInPlugin(Context context);

    /**
     * 启动Activity。
     */
    void startActivity(Context context, IAthenaIntent intent);

    /**
     * 启动Service。
     */
    void startService(Context context, IAthenaIntent intent);

    /**
     * 停止Service。
     */
    void stopService(Context context, IAthenaIntent intent);

    /**
     * 绑定Service。
     */
    boolean bindService(Context context, IAthenaIntent intent, ServiceConnection conn, int flags);

    /**
     * 解绑Service。
     */
    void unbindService(Context context, ServiceConnection conn);

    /**
     * 按需包装Context。
     */
    Context wrapContextIfNeed(Context rawContext, String pluginName);

    /**
     * 解析插件动态代理的 ContentProvider。
     */
    AthenaProviderInfo resolveProvider(Context rawContext, String authority, String targetPluginName);

    /**
     * 将物理 File 转换为动态代理域下的可共享 Uri。
     * @param authority 目标域
     */
    Uri getUriForFile(Context context, String authority, String pluginName, File file);

    /**
     * 在插件环境中加载布局。
     * @param pluginName 插件名
     * @param resId      布局资源 ID
     * @param parent     父布局
     * @return 加载好的 View
     */
    View inflate(Context context, String pluginName, int resId, ViewGroup parent);
}
