/*
 * Records the timestamps of one clipboard-read task, from task start through reading the clipboard
 * and opening the startup screen, any screen and the dialog, along with the durations derived from
 * them. Callers fill a shared instance, CostTimeLogHelper finalizes it and serializes it through
 * toJson, and cleanInfo zeroes it in place for the next task.
 */
package com.velbeno.plugin.kwaitoken.costTimeLog;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class ClipboardCostTime implements Serializable {

    private static final long serialVersionUID = 1792061551433336349L;

    private static final Gson GSON = new Gson();

    // 剪切板任务开始执行时间戳
    @SerializedName("clipboard_task_begin")
    public long mClipboardTaskBegin;

    // 读取剪切板开始时间戳
    @SerializedName("read_clipboard_begin")
    public long mReadClipboardBegin;

    // 读取剪切板结束时间戳
    @SerializedName("read_clipboard_end")
    public long mReadClipboardEnd;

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
     * Zeroes every timestamp and duration in place while keeping the mCostTime object; unlike
     * toJson, it runs without a PatchProxy check.
     */
    public void cleanInfo() {
        mClipboardTaskBegin = 0;
        mReadClipboardBegin = 0;
        mReadClipboardEnd = 0;

        mStartUpBegin = 0;
        mStartUpEnd = 0;
        mShowAnyBegin = 0;
        mShowAnyEnd = 0;
        mShowDialogTime = 0;

        if (mCostTime != null) {
            mCostTime.mReadClipboardCostTime = 0;
            mCostTime.mStartUpCostTime = 0;
            mCostTime.mShowAnyCostTime = 0;
            mCostTime.mAllCostTime = 0;
        }
    }

    public String toJson() {
        Object result = PatchProxy.apply(this, ClipboardCostTime.class, "1");
        // Any result other than the PatchProxyResult.class sentinel means PatchProxy produced the
        // string itself.
        if (result != PatchProxyResult.class) {
            return (String)result;
        }

        try {
            return GSON.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Holds the clamped durations; mAllCostTime spans the time from task start to the dialog being
     * shown.
     */
    public static class CostTimeInfo implements Serializable {

        private static final long serialVersionUID = -8486305045338998593L;

        // 读取剪切板的耗时
        @SerializedName("read_clipboard_cost_time")
        public long mReadClipboardCostTime;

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
