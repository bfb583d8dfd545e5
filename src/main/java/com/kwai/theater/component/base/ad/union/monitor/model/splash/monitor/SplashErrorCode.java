package com.kwai.theater.component.base.ad.union.monitor.model.splash.monitor;

/**
 * Load and show codes reuse the same numbers, so a code is only meaningful together with the stage
 * it came from.
 */
public interface SplashErrorCode {

    // load 未初始化
    int LOAD_ERROR_UNINITIALIZED = 100;
    // load 异常
    int LOAD_ERROR_CODE_EXCEPTION = 101;
    // load 无广告
    int LOAD_ERROR_NO_AD = 102;

    // show 无广告
    int SHOW_ERROR_NO_AD = 100;
    // show 异常
    int SHOW_ERROR_CODE_EXCEPTION = 102;
    // show 获胜方不合法
    int SHOW_ERROR_WINNER_ILLEGAL = 101;
    // show返回false
    int SHOW_ERROR_RETURN_FALSE = 103;
    // show 入参error
    int SHOW_ERROR_DATA_ILLEGAL = 104;
    // show 环境不合法
    int SHOW_ERROR_TK_ENV_ILLEGAL = 105;
    // show 渲染失败
    int SHOW_ERROR_TK_RENDER_FAIL = 106;
    // show 展示超时
    int SHOW_ERROR_TIME_OUT = 107;

}
