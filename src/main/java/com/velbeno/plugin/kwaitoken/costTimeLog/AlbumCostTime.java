/*
 * Records the timestamps of one album-scan task, from task start through reading the album,
 * scanning each picture and opening the startup screen, any screen and the dialog, plus the
 * durations derived from them. CostTimeLogHelper keeps a single shared instance, fills mCostTime
 * after the task, then calls toJson to build the logged payload, whose keys come from
 * @SerializedName. cleanInfo zeroes that same instance in place so it can record the next task
 * without replacing its nested objects.
 */
package com.velbeno.plugin.kwaitoken.costTimeLog;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class AlbumCostTime implements Serializable {
    private static final long serialVersionUID = 4739112167297455329L;

    /**
     * Static, so it is shared by every instance and left out of the JSON, since Gson skips static
     * fields by default.
     */
    private static final Gson GSON = new Gson();

    // 相册任务开始执行时间戳
    @SerializedName("album_task_begin")
    public long mAlbumTaskBegin;

    // 读取相册开始时间戳
    @SerializedName("read_album_begin")
    public long mReadAlbumBegin;

    // 读取相册结束时间戳
    @SerializedName("read_album_end")
    public long mReadAlbumEnd;

    // 扫描相册开始时间戳
    @SerializedName("album_scan_begin")
    public long mAlbumScanBegin;

    // 每张图片的扫描信息
    @SerializedName("each_picture_scan")
    public List<PictureScannedInfo> mPictureScannedInfo;

    // 扫描相册结束时间戳
    @SerializedName("album_scan_end")
    public long mAlbumScanEnd;

    // 启动界面打开的时间戳
    @SerializedName("start_up_begin")
    public long mStartUpBegin;

    /**
     * End timestamp of the startup screen; the helper subtracts mStartUpBegin from it to get
     * mStartUpCostTime.
     */
    @SerializedName("start_up_end")
    public long mStartUpEnd;

    // 任何界面打开时间戳
    @SerializedName("show_any_begin")
    public long mShowAnyBegin;

    /**
     * End timestamp of the any-screen opening, paired with mShowAnyBegin to give mShowAnyCostTime.
     */
    @SerializedName("show_any_end")
    public long mShowAnyEnd;

    // 打开 Dialog 的时间戳
    @SerializedName("show_dialog_time")
    public long mShowDialogTime;

    // 时间戳计算差值
    @SerializedName("cost_time")
    public CostTimeInfo mCostTime;

    public void cleanInfo() {
        // When PatchProxy reports that it handled the call, return without resetting anything.
        if (PatchProxy.applyVoid(this, AlbumCostTime.class, "2")) {
            return;
        }
        mAlbumTaskBegin = 0;
        mReadAlbumBegin = 0;
        mReadAlbumEnd = 0;
        mAlbumScanBegin = 0;
        // The list is cleared rather than replaced, so any reference to it held elsewhere stays
        // valid; a null list is left as null.
        if (mPictureScannedInfo != null) {
            mPictureScannedInfo.clear();
        }
        mAlbumScanEnd = 0;

        mStartUpBegin = 0;
        mStartUpEnd = 0;
        mShowAnyBegin = 0;
        mShowAnyEnd = 0;
        mShowDialogTime = 0;

        if (mCostTime != null) {
            mCostTime.mStartUpCostTime = 0;
            mCostTime.mShowAnyCostTime = 0;

            mCostTime.mReadAlbumCostTime = 0;
            mCostTime.mAlbumScanCostTime = 0;
            mCostTime.mAllCostTime = 0;
        }
    }

    public String toJson() {
        Object result = PatchProxy.apply(this, AlbumCostTime.class, "1");
        // PatchProxy.apply returns PatchProxyResult.class when it does not take over; any other
        // value is used as the JSON string.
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

    public static class PictureScannedInfo implements Serializable {
        private static final long serialVersionUID = 5425271086008607965L;

        // 识别开始时间戳
        @SerializedName("begin_time")
        public long mBeginTime;

        // 图片绝对路径
        @SerializedName("path")
        public String mPath;

        // 图片扫描结果
        @SerializedName("token")
        public String mToken;

        // 解码文件时间戳
        @SerializedName("decode_file_start")
        public long mDecodeFileStart;
        @SerializedName("decode_file_end")
        public long mDecodeFileEnd;

        // 识别开始时间戳
        @SerializedName("decode_qrcode_start")
        public long mDecodeQrcodeStart;
        // 识别结束时间戳
        @SerializedName("decode_qrcode_end")
        public long mDecodeQrcodeEnd;

        // 识别结束时间戳
        @SerializedName("end_time")
        public long mEndTime;
    }

    /**
     * Holds durations computed from the timestamps above; each one is clamped to zero when the
     * difference is not positive.
     */
    public static class CostTimeInfo implements Serializable {
        private static final long serialVersionUID = -5661219664864653332L;

        // 启动界面打开的耗时
        @SerializedName("start_up_cost_time")
        public long mStartUpCostTime;

        // 任何界面打开的耗时
        @SerializedName("show_any_cost_time")
        public long mShowAnyCostTime;

        // 读取相册的耗时
        @SerializedName("read_album_cost_time")
        public long mReadAlbumCostTime;

        // 识别相册任务的耗时
        @SerializedName("album_scan_cost_time")
        public long mAlbumScanCostTime;

        // 识别任务所有总耗时
        @SerializedName("all_cost_time")
        public long mAllCostTime;
    }
}
