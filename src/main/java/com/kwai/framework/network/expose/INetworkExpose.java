package com.kwai.framework.network.expose;

import android.content.Context;

import androidx.annotation.Nullable;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.retrofit.downgrade.DowngradeConfig;

import java.util.Map;

import okhttp3.Request;

/**
 * Contract the network layer uses to ask the host app for DNS switches, context, downgrade
 * settings, field access and stat reporting.
 */
public interface INetworkExpose {

    /**
     * 设置是否需要强制将HTTPS的请求降级到HTTP
     *
     * @return boolean 如果不需要强制降级请返回 false
     */
    boolean forceHttpsToHttp();

    /**
     * 设置获取optimal ip的开关
     *
     * @return boolean 如果需要打开 optimal 功能请返回 true
     */
    boolean enableOptimalDns();

    /**
     * 设置是否启用基于FailoverDns的域名解析
     *
     * @return boolean 如果要启用 FailoverDns 域名解析功能请返回 true
     */
    boolean enableFailoverDns();

    /**
     * 设置是否使用HTTPDNS
     *
     * @return boolean 如果要启用 HTTPDNS 域名解析功能请返回 true
     */
    boolean enableHttpDns();

    /**
     * IP HOST 存储文件的 raw 资源 ID
     */
    int getIpHostMapRawId();

    /**
     * 获取注入的字段
     *
     * @param instance 实例
     * @param name     字段名
     * @return 实际值
     */
    Object getField(Object instance, String name);

    /**
     * 设置实例的字段值
     *
     * @param instance 实例
     * @param name     字段名
     * @param object   对象
     */
    void setField(Object instance, String name, Object object);

    /**
     * 获取全局context
     *
     * @return 全局 context
     */
    Context getContext();

    /**
     * 获取降级接口
     *
     * @return 降级接口
     */
    String getDowngradeUrl();


    /**
     * 获取 Bucket 名称
     *
     * @return bucket 名称
     */
    @Nullable
    String getBucket();

    /**
     * 获取额外参数
     *
     * @param key 参数 key
     *
     * @return 额外参数
     */
    Map<String, String> getExtralParameter(String key);

    /**
     * 获取 feed Downgrade 信息
     */

    DowngradeConfig getFeedDowngradeConfig();

    /**
     * 设置 feed Downgrade 信息
     */
    void setFeedDowngradeConfig(DowngradeConfig config);

    /**
     * 网络请求统计上报
     */
    void logStatEvent(ClientStat.StatPackage statPackage);

    /**
     * 网络请求统计的自定义字段
     */
    void logCustomEvent(String key, String value);

    /**
     * 上报捕获的异常
     */
    void reportCatchException(String channel, Request request, Throwable throwable);
}
