/*
 * Only two asset states are defined, 0 for normal and 1 for deleted.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 离线资产状态
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetState {
    int NORMAL = 0;
    int DELETED = 1;
}
