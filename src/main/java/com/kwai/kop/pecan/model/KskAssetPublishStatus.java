/*
 * Publish status codes: 0 unknown, 1 gray release, 2 full rollout, all source-only constants.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetPublishStatus {
    int UNKNOWN = 0; // 未知
    int GRAY = 1; // 灰度
    int FULL = 2; // 全量
}
