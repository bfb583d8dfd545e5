/*
 * Thread priority has just 0 normal and 1 high, with no middle level like asset priority.
 */
package com.kwai.kop.pecan.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 线程优先级
 */
@Retention(RetentionPolicy.SOURCE)
public @interface KskThreadPriority {
    int NORMAL = 0; // 普通优先级
    int HIGH = 1;   // 最高优先级
}
