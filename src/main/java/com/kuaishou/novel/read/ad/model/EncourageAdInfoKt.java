/*
 * Tells whether coin ad params carry the finished task status; null params count as not finished.
 */
package com.kuaishou.novel.read.ad.model;

import org.jetbrains.annotations.Nullable;

/**
 * 是否任务状态是已完成
 */
public final class EncourageAdInfoKt {
    public static final boolean isTaskStatusFinished(@Nullable CoinAdParams coinAdParams) {
        return coinAdParams != null && coinAdParams.getTaskStatus() == AdTaskStatus.FINISHED.getStatus();
    }
}
