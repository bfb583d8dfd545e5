/*
 * Cache kinds as int codes 0 to 3; SOURCE retention drops the annotation after compiling, leaving
 * just the constants.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 离线资产缓存时长类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetCacheType {
    int UNKNOWN = 0; // 未知
    int MEMORY = 1; // 本地内存缓存
    int DISK = 2; // 磁盘缓存
    int AIR = 3; // Air接口
}
