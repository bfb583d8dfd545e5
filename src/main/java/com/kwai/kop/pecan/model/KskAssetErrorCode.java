/*
 * Error codes grouped by range: each failure area has a round base code, such as 80000 for ODR or
 * 30000 for Air, and refined causes sit above it, like 81000 to 83000 or 31000 to 31004.
 * Declaration order is not numeric order, and SOURCE retention leaves only the int constants after
 * compiling.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 错误码
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetErrorCode {
    /**
     * Zero alone means success; every other code declared here is positive, so any non-zero value
     * is a failure.
     */
    int SUCCESS = 0;
    /**
     * 不支持请求的业务线
     */
    int NOT_SUPPORT_BIZ_TYPE = 100;

    /**
     * 初加载失败
     */
    int LOAD_LOCAL_FAIL = 10000;

    /**
     * 非预期异常
     */
    int REQUIRE_FAIL = 50000;

    /**
     * 磁盘空间不足
     */
    int REQUIRE_LOW_DISK = 50001;

    /**
     * 校验md5失败
     */
    int REQUIRE_CHECK_MD5_FAIL = 51000;

    /**
     * patch失败
     */
    int PATCH_FAIL = 52000;

    /**
     * Odr失败
     */
    int ODR_FAIL = 80000;

    // 异常细化
    /**
     * Odr无Configuration
     */
    int ODR_NO_CONFIG = 81000;

    /**
     * Odr配置请求异常
     */
    int ODR_REQUEST_FAIL = 82000;

    /**
     * OdrminVersion检查失败
     */
    int ODR_MIN_VERSION_CHECK_FAIL = 83000;

    /**
     * Air异常
     */
    int AIR_FAIL = 30000;

    // 异常细化
    /**
     * Air返回body为null
     */
    int AIR_RESPONSE_EMPTY = 31000;

    /**
     * Air返回解析失败
     */
    int AIR_RESPONSE_JSON_PATTERN_FAIL = 31001;

    /**
     * Air返回解密失败
     */
    int AIR_RESPONSE_DECRYPT_FAIL = 31002;

    /**
     * Air返回最小版本校验失败
     */
    int AIR_RESPONSE_MIN_VERSION_CHECK_FAIL = 31003;

    /**
     * AirResultFail
     */
    int AIR_RESPONSE_RESULT_FAIL = 31004;

    /**
     * Air returnResult = 1
     */
    int AIR_RESTRICTED_FAIL = 480000;

    /**
     * load file fail
     */
    int DATABASE_FAIL = 70000;

    /**
     * unzip fail
     */
    int UNZIP_FAIL = 60000;


    /**
     * load subs fail
     */
    int LOAD_SUB_FAIL = 90000;

}
