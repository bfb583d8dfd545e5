/*
 * Fallback routes as int codes 0 to 2, running from immediate fallback to the built-in last
 * resort.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 降级路线
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetDMode {
    int INS_TIME = 0;  // 及时降级
    int ON_DEMAND = 1; // 按需降级
    int BUILT_IN = 2;  // 兜底策略
}
