/*
 * Owns one shared recorder each for album, clipboard and token-text tasks, and exposes them so
 * callers can write timestamps as a task runs. A report method derives each duration as end minus
 * begin and clamps negative results to zero. It then serializes the recorder, writes the JSON to
 * ShareLogcat and sends it to the Azeroth logger as a custom event. Reporting leaves the recorded
 * values in place, so the matching clean method must run before the next task or old timestamps
 * carry into it.
 */
package com.velbeno.plugin.kwaitoken.costTimeLog;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.CustomEvent;
import com.kwai.performance.sample.rate.manager.SampleRateManager;
import com.kwai.robust.PatchProxy;
import com.velbeno.plugin.kwaitoken.utils.ShareLogcat;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.TextUtils;

import java.util.ArrayList;

public class CostTimeLogHelper {

    /**
     * These are static singletons, so every caller in the process reads and writes the same
     * recorder for each task type.
     */
    private static final ClipboardCostTime mClipboardCostTime = new ClipboardCostTime();

    private static final AlbumCostTime mAlbumCostTime = new AlbumCostTime();

    private static final TokenTextCostTime mTokenTextCostTime = new TokenTextCostTime();

    static {
        // The nested holders are created once here; cleanInfo only zeroes or clears them, so they
        // are never null afterwards and the report methods can write into them directly.
        mClipboardCostTime.mCostTime = new ClipboardCostTime.CostTimeInfo();
        mAlbumCostTime.mCostTime = new AlbumCostTime.CostTimeInfo();
        mAlbumCostTime.mPictureScannedInfo = new ArrayList<>();
        mTokenTextCostTime.mCostTime = new TokenTextCostTime.CostTimeInfo();
    }

    /**
     * If PatchProxy takes over the call, the recorder is not reset.
     */
    public static void cleanAlbumCostTimeLog() {
        if (PatchProxy.applyVoid(null, CostTimeLogHelper.class, "2")) {
            return;
        }
        mAlbumCostTime.cleanInfo();
    }

    public static void cleanClipboardCostTimeLog() {
        if (PatchProxy.applyVoid(null, CostTimeLogHelper.class, "4")) {
            return;
        }
        mClipboardCostTime.cleanInfo();
    }

    public static void cleanTokenTextCostTimeLog() {
        if (PatchProxy.applyVoid(null, CostTimeLogHelper.class, "6")) {
            return;
        }
        mTokenTextCostTime.cleanInfo();
    }

    /**
     * Returns the live recorder, not a copy, so timestamps set on it are exactly what the next
     * report reads.
     */
    public static AlbumCostTime getAlbumCostTime() {
        return mAlbumCostTime;
    }

    public static ClipboardCostTime getClipboardCostTime() {
        return mClipboardCostTime;
    }

    public static TokenTextCostTime getTokenTextCostTime() {
        return mTokenTextCostTime;
    }

    public static void reportAlbumCostTimeLog() {
        if (PatchProxy.applyVoid(null, CostTimeLogHelper.class, "1")) {
            return;
        }

        AlbumCostTime costTime = mAlbumCostTime;
        // Album data is reported only when at least one picture was scanned; an empty or null list
        // skips the report entirely.
        if (!CollectionUtils.isEmpty(costTime.mPictureScannedInfo)) {

            AlbumCostTime.CostTimeInfo costTimeInfo = costTime.mCostTime;

            // 耗时为负数时按 0 处理
            costTimeInfo.mReadAlbumCostTime = costTime.mReadAlbumEnd - costTime.mReadAlbumBegin;
            // Clamping covers stages that were never timed: with mReadAlbumEnd still 0 and
            // mReadAlbumBegin at 1200, the difference is -1200 and becomes 0, while 1500 minus
            // 1200 stays 300.
            if (costTimeInfo.mReadAlbumCostTime <= 0) {
                costTimeInfo.mReadAlbumCostTime = 0;
            }

            costTimeInfo.mAlbumScanCostTime = costTime.mAlbumScanEnd - costTime.mAlbumScanBegin;
            if (costTimeInfo.mAlbumScanCostTime <= 0) {
                costTimeInfo.mAlbumScanCostTime = 0;
            }

            costTimeInfo.mStartUpCostTime = costTime.mStartUpEnd - costTime.mStartUpBegin;
            if (costTimeInfo.mStartUpCostTime <= 0) {
                costTimeInfo.mStartUpCostTime = 0;
            }

            costTimeInfo.mShowAnyCostTime = costTime.mShowAnyEnd - costTime.mShowAnyBegin;
            if (costTimeInfo.mShowAnyCostTime <= 0) {
                costTimeInfo.mShowAnyCostTime = 0;
            }

            // Total time runs from the task start to the dialog being shown, not to the end of the
            // scan.
            costTimeInfo.mAllCostTime = costTime.mShowDialogTime - costTime.mAlbumTaskBegin;
            if (costTimeInfo.mAllCostTime <= 0) {
                costTimeInfo.mAllCostTime = 0;
            }

            String content = costTime.toJson();
            ShareLogcat.i("album_log : " + content);
            // toJson returns null when Gson throws, so a failed serialization is logged as null
            // but never sent.
            if (!TextUtils.isEmpty(content)) {
                // 上报
                Azeroth.get().getLogger().addCustomEvent(CustomEvent.builder()
                        .commonParams(CommonParams.builder()
                                .sdkName("ks_share_lib")
                                .sampleRatio(1.0F)
                                .build())
                        .key("KWAI_ALBUM_SCAN_TASK")
                        .value(costTime.toJson())
                        .biz("USER_GROWTH")
                        .build());
            }
        }
    }

    public static void reportClipboardCostTimeLog() {
        if (PatchProxy.applyVoid(null, CostTimeLogHelper.class, "3")) {
            return;
        }

        // Clipboard reports are sampled by SampleRateManager under this event key; on a miss
        // nothing is computed or sent, whereas album reports have no such gate.
        if (!SampleRateManager.hitSample("customEvent", "KWAI_CLIPBOARD_TOKEN_TASK")) {
            return;
        }

        ClipboardCostTime costTime = mClipboardCostTime;
        ClipboardCostTime.CostTimeInfo costTimeInfo = costTime.mCostTime;
        costTimeInfo.mReadClipboardCostTime = costTime.mReadClipboardEnd - costTime.mReadClipboardBegin;
        if (costTimeInfo.mReadClipboardCostTime <= 0) {
            costTimeInfo.mReadClipboardCostTime = 0;
        }

        costTimeInfo.mStartUpCostTime = costTime.mStartUpEnd - costTime.mStartUpBegin;
        if (costTimeInfo.mStartUpCostTime <= 0) {
            costTimeInfo.mStartUpCostTime = 0;
        }

        costTimeInfo.mShowAnyCostTime = costTime.mShowAnyEnd - costTime.mShowAnyBegin;
        if (costTimeInfo.mShowAnyCostTime <= 0) {
            costTimeInfo.mShowAnyCostTime = 0;
        }

        costTimeInfo.mAllCostTime = costTime.mShowDialogTime - costTime.mClipboardTaskBegin;
        if (costTimeInfo.mAllCostTime <= 0) {
            costTimeInfo.mAllCostTime = 0;
        }

        String content = costTime.toJson();
        ShareLogcat.i("clipboard_log : " + content);
        if (!TextUtils.isEmpty(content)) {
            // 上报
            Azeroth.get().getLogger().addCustomEvent(CustomEvent.builder()
                    .commonParams(CommonParams.builder()
                            .sdkName("ks_share_lib")
                            .sampleRatio(1.0F)
                            .build())
                    .key("KWAI_CLIPBOARD_TOKEN_TASK")
                    .value(costTime.toJson())
                    .biz("USER_GROWTH")
                    .build());
        }
    }

    public static void reportTokenTextCostTimeLog(String source) {
        if (PatchProxy.applyVoidOneRefs(source, null, CostTimeLogHelper.class, "5")) {
            return;
        }

        // Token-text reports are sampled under the KWAI_CUSTOM_TASK key, and an unsampled call
        // returns before source is stored.
        if (!SampleRateManager.hitSample("customEvent", "KWAI_CUSTOM_TASK")) {
            return;
        }

        TokenTextCostTime costTime = mTokenTextCostTime;
        // source is stored on the shared recorder so it appears in the JSON under the source key;
        // it stays there until the next report overwrites it.
        costTime.mSource = source;
        TokenTextCostTime.CostTimeInfo costTimeInfo = costTime.mCostTime;

        costTimeInfo.mStartUpCostTime = costTime.mStartUpEnd - costTime.mStartUpBegin;
        if (costTimeInfo.mStartUpCostTime <= 0) {
            costTimeInfo.mStartUpCostTime = 0;
        }

        costTimeInfo.mShowAnyCostTime = costTime.mShowAnyEnd - costTime.mShowAnyBegin;
        if (costTimeInfo.mShowAnyCostTime <= 0) {
            costTimeInfo.mShowAnyCostTime = 0;
        }

        // Total time runs from mTokenTextTaskBegin to the dialog; cleanTokenTextCostTimeLog does
        // not zero that start value, so it must be set again for each task.
        costTimeInfo.mAllCostTime = costTime.mShowDialogTime - costTime.mTokenTextTaskBegin;
        if (costTimeInfo.mAllCostTime <= 0) {
            costTimeInfo.mAllCostTime = 0;
        }

        String content = costTime.toJson();
        ShareLogcat.i("token_text_log : " + content);
        if (!TextUtils.isEmpty(content)) {
            // 上报
            Azeroth.get().getLogger().addCustomEvent(CustomEvent.builder()
                    .commonParams(CommonParams.builder()
                            .sdkName("ks_share_lib")
                            .sampleRatio(1.0F)
                            .build())
                    .key("KWAI_CUSTOM_TASK")
                    .value(costTime.toJson())
                    .biz("USER_GROWTH")
                    .build());
        }
    }
}
