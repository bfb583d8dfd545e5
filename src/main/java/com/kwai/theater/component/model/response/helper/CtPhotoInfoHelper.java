package com.kwai.theater.component.model.response.helper;

import android.text.TextUtils;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.model.TubeEpisode;

/**
 * Accessors over a feed item's PhotoInfo (the Java side of kmp's PhotoInfoHelper): each reads the
 * nested info directly, as PhotoInfo fills every part on creation.
 */
public class CtPhotoInfoHelper {

    public static long getPhotoId(PhotoInfo photoInfo) {
        return photoInfo.baseInfo.photoId;
    }

    public static long getVideoDuration(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.duration;
    }

    public static String getVideoUrl(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.videoUrl;
    }

    public static String getManifest(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.manifest;
    }

    public static String getCoverUrl(PhotoInfo photoInfo) {
        return photoInfo.coverInfo.coverUrl;
    }

    public static String getFirstFrameUrl(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.firstFrame;
    }

    /** The first frame's size is the video's, apart from the cover's size. */
    public static int getFirstFrameWidth(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.width;
    }

    public static int getFirstFrameHeight(PhotoInfo photoInfo) {
        return photoInfo.videoInfo.height;
    }

    /** A photo is a tube episode when its episode has a name. */
    public static boolean isTube(PhotoInfo photoInfo) {
        return !TextUtils.isEmpty(photoInfo.tubeEpisode.episodeName);
    }

    public static TubeEpisode getTubeEpisode(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode;
    }

    public static int getTubeEpisodeNum(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.episodeNumber;
    }

    public static int getEpisodeNumber(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.episodeNumber;
    }

    public static String getTubeEpisodePhotoId(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.episodePhotoId;
    }

    public static String getTubeEpisodeId(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.episodeId;
    }

    public static String getTubeEpisodeIdOrigin(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.episodeIdOrigin;
    }

    public static String getTubeEpisodeCaption(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.caption;
    }

    public static boolean getTubEpisodeLocked(PhotoInfo photoInfo) {
        return photoInfo.tubeEpisode.locked;
    }

    /** Changes the shared episode in place, so every holder of this photo sees the lock state. */
    public static void updateLockStatus(PhotoInfo photoInfo, boolean locked) {
        photoInfo.tubeEpisode.updateLockedStatus(locked);
    }

    /**
     * Two items show the same episode only when both are given and share a non-empty
     * episodePhotoId.
     */
    public static boolean isTubeEpisodeEquals(DetailInfo detailInfo, DetailInfo other) {
        if (detailInfo == null || other == null) {
            return false;
        }
        String photoId = detailInfo.photoInfo.tubeEpisode.episodePhotoId;
        return !TextUtils.isEmpty(photoId) && photoId.equals(other.photoInfo.tubeEpisode.episodePhotoId);
    }
}
