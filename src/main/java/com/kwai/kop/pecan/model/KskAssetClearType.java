/*
 * Int codes 0 to 2 for how assets get cleared, kept as source-only annotation constants.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 清理类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetClearType {
    int AUTO = 0; // 被动清理
    int MANUAL = 1;
    int MANUAL2 = 2; // 主动清理
}
