package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 预加载时机
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetPreloadType {
    /**
     * Trigger codes for preloading; new triggers should take the next unused number rather than
     * reuse one.
     */
    int COLD_START = 0; // 冷启动
    int FOREGROUND = 1; // 回前台
    int BACKGROUND = 2; // 切后台
    int PUSH = 3; // PUSH
    int ENTER_PAGE = 4; // 进入页面
    int LOOP = 5; // 循环
    int TEST = 6; // 测试
}
