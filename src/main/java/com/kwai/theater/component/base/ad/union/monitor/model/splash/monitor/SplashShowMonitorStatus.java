package com.kwai.theater.component.base.ad.union.monitor.model.splash.monitor;

/**
 * Show status values, unique from 1 to 7, used during splash display.
 */
public interface SplashShowMonitorStatus {

    // show chance
    int SHOW_CHANCE = 1;
    // 展示开始
    int SHOW_START = 2;
    // 展示成功
    int SHOW_SUCCESS = 3;
    // 联盟展示成功
    int AD_UNION_SHOW_SUCCESS = 4;
    // 展示失败
    int SHOW_FAIL = 5;
    // 开始播放video
    int VIDEO_PLAY = 6;
    // 播放video错误
    int VIDEO_PLAY_ERROR = 7;

}
