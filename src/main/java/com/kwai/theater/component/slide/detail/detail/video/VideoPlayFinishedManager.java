/*
 * Tracks which photos finished playing today, both in memory and in a key-value file. The file
 * holds a date marker plus one entry per photo id mapped to the time that photo finished. The
 * singleton is built lazily by Holder. On first access, init wipes the file if the stored marker
 * is not today. checkDateAndClear repeats a day check against mInitTime before each add and query,
 * so records roll over at local midnight.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import android.text.format.DateUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;

import java.util.HashSet;

/**
 * 完播状态记录
 */
public class VideoPlayFinishedManager {

    private static final String KV_VIDEO_PLAY_FINISHED_FILE_NAME = "th_sp_video_play_finished";

    private static final String KEY_PLAY_FINISHED_DATE = "play_finished_date";

    /**
     * Tracking start time in epoch ms. It is -1 until init runs, and it is reset whenever
     * checkDateAndClear finds it is no longer today.
     */
    private long mInitTime;

    /**
     * In-memory cache of today's finished ids. The file is consulted on a miss, so ids stored
     * earlier today are still found after a restart.
     */
    private HashSet<Long> mPlayFinishedPhotoIdList;

    public VideoPlayFinishedManager() {
        if (PatchProxy.applyVoid(this, VideoPlayFinishedManager.class, "1")) {
            return;
        }
        mPlayFinishedPhotoIdList = new HashSet<>();
        mInitTime = -1L;
    }

    public static final class Holder {
        private static final VideoPlayFinishedManager INSTANCE = new VideoPlayFinishedManager();

        static {
            // init runs once during Holder's class initialisation, which the JVM performs lazily
            // and thread-safely on the first getInstance.
            INSTANCE.init();
        }

        private Holder() {}
    }

    private void checkDateAndClear() {
        if (PatchProxy.applyVoid(this, VideoPlayFinishedManager.class, "6")) {
            return;
        }
        // Example: created at 23:50 and queried at 00:05, mInitTime is yesterday, so both the file
        // and the cache are emptied and tracking restarts from now.
        if (!isToday(mInitTime)) {
            mInitTime = System.currentTimeMillis();
            KvUtils.clear(KV_VIDEO_PLAY_FINISHED_FILE_NAME);
            mPlayFinishedPhotoIdList.clear();
        }
    }

    public static VideoPlayFinishedManager getInstance() {
        Object result = PatchProxy.apply(null, VideoPlayFinishedManager.class, "3");
        if (result != PatchProxyResult.class) {
            return (VideoPlayFinishedManager) result;
        } else {
            return Holder.INSTANCE;
        }
    }

    private void init() {
        if (!PatchProxy.applyVoid(this, VideoPlayFinishedManager.class, "2")) {
            mInitTime = System.currentTimeMillis();
            long playFinishDate =
                    KvUtils.getLong(KV_VIDEO_PLAY_FINISHED_FILE_NAME, KEY_PLAY_FINISHED_DATE, -1L);
            // No date marker means nothing has been stored yet, so there is nothing to clear.
            if (playFinishDate == -1L) {
                return;
            }

            if (!isToday(playFinishDate)) {
                KvUtils.clear(KV_VIDEO_PLAY_FINISHED_FILE_NAME);
                mPlayFinishedPhotoIdList.clear();
            }
        }
    }

    private boolean isToday(long timeStamp) {
        Object result = PatchProxy.applyLong(VideoPlayFinishedManager.class, "7", this, timeStamp);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        } else {
            return DateUtils.isToday(timeStamp);
        }
    }

    public void addVideoPlayFinished(long photoId) {
        if (!PatchProxy.applyVoidLong(VideoPlayFinishedManager.class, "5", this, photoId)) {
            try {
                checkDateAndClear();
                long date =
                        KvUtils.getLong(
                                KV_VIDEO_PLAY_FINISHED_FILE_NAME, KEY_PLAY_FINISHED_DATE, -1L);
                // The marker is written only when absent, so it holds the time of the first finish
                // stored since the last clear. Clearing the file removes it as well.
                if (date == -1L) {
                    date = System.currentTimeMillis();
                    KvUtils.putLong(KV_VIDEO_PLAY_FINISHED_FILE_NAME, KEY_PLAY_FINISHED_DATE, date);
                }

                mPlayFinishedPhotoIdList.add(photoId);
                // The per-id timestamp lets isVideoPlayFinishedToday answer after a restart, when
                // the memory set is empty.
                KvUtils.putLong(
                        KV_VIDEO_PLAY_FINISHED_FILE_NAME,
                        String.valueOf(photoId),
                        System.currentTimeMillis());
            } catch (Exception e) {
                // Failures are reported and swallowed, so the id may end up in memory without
                // being stored.
                ServiceProvider.reportSdkCaughtException(e);
            }
        }
    }

    /**
     * @return 是否在今天已经完播过
     */
    public boolean isVideoPlayFinishedToday(long photoId) {
        Object result = PatchProxy.applyLong(VideoPlayFinishedManager.class, "4", this, photoId);
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        try {
            checkDateAndClear();
            if (mPlayFinishedPhotoIdList.contains(photoId)) {
                return true;
            }

            long time =
                    KvUtils.getLong(
                            KV_VIDEO_PLAY_FINISHED_FILE_NAME, String.valueOf(photoId), -1L);
            if (time == -1L) {
                return false;
            }

            // Stored timestamps are also checked against today, so an entry from an earlier day
            // counts as not finished.
            return isToday(time);
        } catch (Exception e) {
            // Any failure reads as not finished.
            return false;
        }
    }
}
