package com.kwai.theater.component.login.onKey.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 运营商类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface OperatorType {
    /**
     * 不支持的运营商
     */
    int NOT_SUPPORT = 0;
    /**
     * 移动
     */
    int CMCC = 1;
    /**
     * 联通
     */
    int UNICOM = 2;
    /**
     * 电信
     */
    int CT = 3;
}
