package com.kwai.theater.component.base.ad.union.monitor.model.splash.monitor;

/**
 * Shared status values for common splash monitoring; values 1 to 9 are unique within this
 * interface.
 */
public interface SplashCommonMonitorStatus {

    //rit 配置请求
    int CONFIG_LOAD = 1;

    //rit 成本时间
    int COST_TIME = 2;

    //rit 点击
    int CLICK = 3;

    //rit 关闭
    int CLOSE = 4;

    //总耗时
    int TOTAL_DURATION = 5;

    //请求前耗时
    int BEFORE_REQUEST_DURATION = 6;

    //展示耗时
    int SHOW_DURATION = 7;

    //请求超时时长
    int REQUEST_TIMEOUT_DURATION = 8;

    //小计耗时
    int SUB_TOTAL_DURATION = 9;

}
