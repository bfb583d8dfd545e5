/*
 * Describes one stage of a tiered task: index, title texts, progress amount and unit, countdown,
 * status, icon and extra params. It is mapped from JSON through @KsJson, and status is limited to
 * the StageInfoStatus values.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

/**
 * 任务进阶Bean
 */
@KsJson
public class StageInfo extends BaseJsonParse implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1861046833827891601L;

    /**
     * 当前任务的进阶数
     */
    public String stageIndex;
    /**
     * 当前任务进阶说明
     */
    public String title;
    /**
     * 当前任务进阶目标
     */
    public String subtitle;

    /**
     * 当前任务进度
     */
    public int amount;

    /**
     * 任务单位
     */
    public String unit;

    /**
     * 任务领取时间
     */
    public long countdown;

    /**
     * 当前任务状态 1 未开始 5 已完成可领取 10 进行中 15 已领取 20 已完成
     */
    @StageInfoStatus
    public int status;

    /**
     * 当前任务图标地址
     */
    public String icon;

    /**
     * 拓展字段
     */
    public ExtParam extParam;
}
