/*
 * Feed-ad show stage codes 1 to 6, covering pre-show assembly, its outcome, and show success or
 * failure.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.feedad;

public interface FeedAdShowMonitorStatus {
    //装配
    int PRE_SHOW_RESTORE = 1;
    //装配成功
    int PRE_SHOW_SUCCESS = 2;
    //装配失败
    int PRE_SHOW_FAILED = 3;
    //展示成功
    int SHOW_SUCCESS = 4;
    //聚合广告展示成功
    int AD_UNION_SHOW_SUCCESS = 5;
    //展示失败
    int SHOW_FAIL = 6;
}
