/*
 * Load source codes; AIR here shares the value 3 with the cache-type AIR, so keep the two sets
 * apart.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 离线资产资源加载来源
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetSource {
    int UNKNOWN = 0; // 未知
    int EMBED = 1; // 内埋资源
    int ODR = 2; // ODR获取
    int AIR = 3; // AIR获取
}
