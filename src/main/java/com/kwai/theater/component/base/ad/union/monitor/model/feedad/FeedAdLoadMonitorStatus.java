/*
 * Feed-ad load stage codes 1 to 6, from load start through success, failure and replacement.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.feedad;

public interface FeedAdLoadMonitorStatus {

    int LOAD_TOTAL_START = 1;

    int LOAD_AD_UNION_START = 2;

    int LOAD_SUCCESS = 3;

    int LOAD_FAILED = 4;

    //替换成功
    int REPLACE_SUCCESS = 5;

    //替换失败
    int REPLACE_FAILED = 6;

}
