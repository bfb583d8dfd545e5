/*
 * Records the timestamps of one token-text task, including where the task came from, the startup
 * and any-screen openings and the dialog, plus the durations derived from them. CostTimeLogHelper
 * sets mSource and the durations on a shared instance before calling toJson, and calls cleanInfo
 * to reset that instance between tasks.
 */
package com.velbeno.plugin.kwaitoken.costTimeLog;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class TokenTextCostTime implements Serializable {
    private static final long serialVersionUID = -7200830932657301705L;

    private static final Gson GSON = new Gson();

    // 任务开始时间戳
    @SerializedName("token_text_task_begin")
    public long mTokenTextTaskBegin;

    // 任务来源
    @SerializedName("source")
    public String mSource;

    // 启动界面打开的开始时间戳
    @SerializedName("start_up_begin")
    public long mStartUpBegin;

    /**
     * End of the startup screen opening; subtracting mStartUpBegin from it gives mStartUpCostTime.
     */
    @SerializedName("start_up_end")
    public long mStartUpEnd;

    // 任何界面打开的开始时间戳
    @SerializedName("show_any_begin")
    public long mShowAnyBegin;

    @SerializedName("show_any_end")
    public long mShowAnyEnd;

    // 打开 Dialog 的时间戳
    @SerializedName("show_dialog_time")
    public long mShowDialogTime;

    // 时间戳计算差值
    @SerializedName("cost_time")
    public CostTimeInfo mCostTime;

    /**
     * Resets only the screen and dialog timestamps and the durations; mTokenTextTaskBegin and
     * mSource keep their values.
     */
    public void cleanInfo() {
        mStartUpBegin = 0;
        mStartUpEnd = 0;
        mShowAnyBegin = 0;
        mShowAnyEnd = 0;
        mShowDialogTime = 0;

        if (mCostTime != null) {
            mCostTime.mStartUpCostTime = 0;
            mCostTime.mShowAnyCostTime = 0;
            mCostTime.mAllCostTime = 0;
        }
    }

    public String toJson() {
        Object result = PatchProxy.apply(this, TokenTextCostTime.class, "1");
        // PatchProxyResult.class signals that PatchProxy did not take over; otherwise its result
        // is returned as the string.
        if (result != PatchProxyResult.class) {
            return (String)result;
        }

        try {
            return GSON.toJson(this);
        } catch (Exception e) {
            // A null return here keeps the report from being sent.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The helper clamps all three durations at zero.
     */
    public static class CostTimeInfo implements Serializable {
        private static final long serialVersionUID = -5661219664864653332L;

        // 启动界面打开的耗时
        @SerializedName("start_up_cost_time")
        public long mStartUpCostTime;

        // 任何界面打开的耗时
        @SerializedName("show_any_cost_time")
        public long mShowAnyCostTime;

        // 任务所有总耗时
        @SerializedName("all_cost_time")
        public long mAllCostTime;
    }
}
