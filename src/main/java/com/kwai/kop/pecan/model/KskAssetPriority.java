/*
 * Priority codes 0 to 2, where a larger value ranks higher and HIGH is the top.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 优先级
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskAssetPriority {
    int NORMAL = 0; // 普通等级
    int MIDDLE = 1; // 中等优先级
    int HIGH = 2;   // 最高优先级
}
