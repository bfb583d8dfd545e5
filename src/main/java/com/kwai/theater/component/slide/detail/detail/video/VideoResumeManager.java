/*
 * Remembers per-photo playback positions so videos can resume, gated by the
 * theaterEnableVideoResume config. Positions are kept in a static in-memory map and, unless the
 * caller asks for memory only, in a key-value file. Each file value is the position, then the
 * _timestamp_ separator, then the save time in ms. getVideoPlayPosition returns zero for feed ads
 * and for items where isIAALocked is true; otherwise it returns the larger of the memory and disk
 * positions. asyncRemoveIfNecessary trims the file on a background task, deleting the 1000 oldest
 * entries once it holds 3000 or more.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 视频续播管理类 */
public class VideoResumeManager {
    private static final String TAG = "VideoResumeManager";

    /**
     * Created lazily in getInstance with double-checked locking; volatile, so other threads see a
     * fully constructed instance.
     */
    private static volatile VideoResumeManager sInstance;

    /**
     * Keys are photo ids as strings, the same keys used for the disk entries.
     */
    private static final Map<String, Long> sVideoPlayPositionMap = new HashMap<>();

    private static final String KV_FILE_NAME = "th_sp_ks_video_resume";

    private static final String TIMESTAMP_SEPARATOR = "_timestamp_";

    /**
     * Trimming starts only when the file holds at least this many entries.
     */
    private static final int MAX_CAPACITY = 3000;

    private static final int REMOVE_COUNT = 1000;

    private VideoResumeManager() {}

    private Long getDiskPosition(String photoId) {
        Object result = PatchProxy.applyOneRefs(photoId, this, VideoResumeManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (Long) result;
        }

        // The empty default stands for no stored entry.
        String positionString = KvUtils.getString(KV_FILE_NAME, photoId, "");
        if (TextUtils.isEmpty(positionString)) {
            return null;
        }

        try {
            String[] split = positionString.split(TIMESTAMP_SEPARATOR);
            // A value made of 45000, the separator and a save time splits into two parts and
            // yields 45000. A value without the separator gives one part and returns null.
            if (split.length != 2) {
                return null;
            }
            // Only the position part is parsed. A non-numeric value lands in the catch, is
            // reported, and is treated as missing.
            return Long.parseLong(split[0]);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
            return null;
        }
    }

    public static VideoResumeManager getInstance() {
        Object result = PatchProxy.apply(null, VideoResumeManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (VideoResumeManager) result;
        }
        if (sInstance == null) {
            synchronized (VideoResumeManager.class) {
                if (sInstance == null) {
                    sInstance = new VideoResumeManager();
                }
            }
        }
        return sInstance;
    }

    private long validateResumePosition(Long position) {
        Object result = PatchProxy.applyOneRefs(position, this, VideoResumeManager.class, "6");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        // Null, meaning no record, maps to 0, the start of the video.
        if (position == null) {
            return 0L;
        } else {
            return position;
        }
    }

    public void asyncRemoveIfNecessary() {
        if (!PatchProxy.applyVoid(this, VideoResumeManager.class, "5")) {
            if (SdkConfigManager.getConfig(ConfigList.theaterEnableVideoResume).booleanValue()) {
                Async.execute(
                        new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                    return;
                                }
                                try {
                                    // This runs off the calling thread, via Async.execute.
                                    Map<String, ?> all = KvUtils.getAll(KV_FILE_NAME);

                                    // 不足 MAX_CAPACITY 个记录，直接返回
                                    if (all == null || all.size() < MAX_CAPACITY) {
                                        return;
                                    }
                                    List<Map.Entry<String, String>> entries = new ArrayList<>();
                                    for (Map.Entry<String, ?> entry : all.entrySet()) {
                                        // Only string values are kept for sorting; entries of
                                        // other types are neither sorted nor removed.
                                        if (entry.getValue() instanceof String) {
                                            entries.add(
                                                    new AbstractMap.SimpleEntry<>(
                                                            entry.getKey(),
                                                            (String) entry.getValue()));
                                        }
                                    }

                                    if (entries.isEmpty()) {
                                        return;
                                    }

                                    // 排序 按时间戳排序（从老到新）
                                    Collections.sort(
                                            entries,
                                            (e1, e2) -> {
                                                // The save time is the second part of each value. A
                                                // value without it makes the comparator throw inside
                                                // the sort; the catch then logs and reports, and
                                                // nothing is removed in that run.
                                                long t1 =
                                                        Long.parseLong(
                                                                e1.getValue()
                                                                        .split(TIMESTAMP_SEPARATOR)[
                                                                        1]);
                                                long t2 =
                                                        Long.parseLong(
                                                                e2.getValue()
                                                                        .split(TIMESTAMP_SEPARATOR)[
                                                                        1]);
                                                return Long.compare(t1, t2);
                                            });

                                    // 删除最老的记录
                                    int removeCount = Math.min(entries.size(), REMOVE_COUNT);
                                    // With 3200 string entries, the 1000 with the smallest save
                                    // times are removed, leaving 2200. The next trim then waits
                                    // until the file is back at 3000.
                                    for (int i = 0; i < removeCount; i++) {
                                        KvUtils.remove(KV_FILE_NAME, entries.get(i).getKey());
                                    }
                                } catch (Throwable t) {
                                    Logger.e(TAG, "asyncRemoveIfNecessary error:" + t);
                                    ServiceProvider.reportSdkCaughtException(t);
                                }
                            }
                        });
            }
        }
    }

    public long getVideoPlayPosition(DetailInfo detailInfo, boolean memeoryOnm) {
        Object result = PatchProxy.applyObjectBoolean(VideoResumeManager.class, "2", this, detailInfo, memeoryOnm);
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        String photoId = String.valueOf(DetailInfoHelper.getPhotoId(detailInfo));
        if (!SdkConfigManager.getConfig(ConfigList.theaterEnableVideoResume).booleanValue()) {
            return 0L;
        }
        // Feed ads and items where isIAALocked is true never resume; both start from 0.
        if (DetailInfoHelper.isFeedAd(detailInfo)) {
            return 0L;
        }

        if (DetailInfoHelper.isIAALocked(detailInfo)) {
            return 0L;
        }

        Long positionMemory = sVideoPlayPositionMap.get(photoId);
        // Memory-only lookups ignore the disk and clamp negative values to 0.
        if (memeoryOnm) {
            return positionMemory != null ? Math.max(positionMemory, 0) : 0;
        }

        long pM = validateResumePosition(positionMemory);
        long pD = validateResumePosition(getDiskPosition(photoId));
        // The larger value wins. For example, memory null and disk 45000, as after a restart,
        // gives 45000.
        return Math.max(pM, pD);
    }

    public void putVideoPlayPosition(String photoId, long position, boolean memeoryOnm, boolean fromAutoRePlay) {
        if (PatchProxy.isSupport(VideoResumeManager.class) &&
                PatchProxy.applyVoidFourRefs(photoId, position, memeoryOnm, fromAutoRePlay, this, VideoResumeManager.class, "4")) {
            return;
        }
        if (!SdkConfigManager.getConfig(ConfigList.theaterEnableVideoResume).booleanValue()) {
            return;
        }

        // Positions reported during automatic replay are not stored, so a replay does not
        // overwrite the saved point.
        if (fromAutoRePlay) {
            return;
        }

        // Zero is skipped, so it never replaces an existing non-zero record.
        if (position == 0) {
            return;
        }

        // Memory is updated even for memory-only calls; only the disk write below is skipped.
        sVideoPlayPositionMap.put(photoId, position);

        if (memeoryOnm) {
            return;
        }

        // The save time in ms is appended so the trim can sort entries oldest first.
        KvUtils.putString(KV_FILE_NAME, photoId, position + TIMESTAMP_SEPARATOR + System.currentTimeMillis());
    }
}
