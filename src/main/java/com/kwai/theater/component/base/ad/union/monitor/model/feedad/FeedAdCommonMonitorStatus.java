/*
 * Feed-ad monitor status codes for config start, elapsed time and clicks.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.feedad;

public interface FeedAdCommonMonitorStatus {
    // 配置启动 耗时
    int CONFIG_LOAD = 1;
    int COST_TIME = 2;
    // 点击
    int CLICK = 3;
}
