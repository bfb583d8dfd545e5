package com.kwai.theater.api.component.krn.module;

/**
 * React Native 版本号注解
 *
 **/
public @interface KRNVersion {
    /**
     * KRN 模块版本号。
     *
     */
    int KRN_VERSION_CODE = 13;
}
