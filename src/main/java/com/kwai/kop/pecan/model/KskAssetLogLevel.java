/*
 * Log levels rise with severity from 0 to 3; OFF at 10 lies above them all, leaving a gap after
 * ERROR.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetLogLevel {

    int VERBOSE = 0; // 全日志

    int INFO = 1; // 常规日志

    int WARNING = 2; // 关键日志

    int ERROR = 3; // 异常日志

    int OFF = 10; // 关闭日志
}
