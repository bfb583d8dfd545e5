package com.kwai.theater.framework.core.model;

import androidx.annotation.IntDef;

/**
 * 任务状态常量
 */
@IntDef(value = {
        StageInfoStatus.NOT_START,
        StageInfoStatus.CAN_GET,
        StageInfoStatus.PROGRESSING,
        StageInfoStatus.HAS_COMPLETED,
        StageInfoStatus.HAS_FINISHED
})
public @interface StageInfoStatus {
    /**
     * 未开始
     */
    int NOT_START = 1;

    /**
     * 已完成可领取
     */
    int CAN_GET = 5;

    /**
     * 进行中
     */
    int PROGRESSING = 10;

    /**
     * 已领取
     */
    int HAS_COMPLETED = 15;

    /**
     * 已完成
     */
    int HAS_FINISHED = 20;
}
