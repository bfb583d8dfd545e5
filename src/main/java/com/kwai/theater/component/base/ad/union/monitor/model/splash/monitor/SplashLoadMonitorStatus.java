/*
 * Numbers the stages of a splash ad load as int constants running from 1 to 7.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.splash.monitor;

public interface SplashLoadMonitorStatus {


    // 开屏加载start（总）
    int PRELOAD_START_TOTAL = 1;

    // 联盟开屏加载start
    int AD_UNION_PRELOAD_START = 2;

    // 开屏加载成功
    int PRELOAD_SUCCESS = 3;

    // 开屏加载失败
    int PRELOAD_FAILED = 4;

    // 缓存填充
    int CACHE_FILL = 5;

    // 缓存过期
    int CACHE_EXPIRED = 6;

    // 没有可用广告填充
    int NO_FILL = 7;
}
