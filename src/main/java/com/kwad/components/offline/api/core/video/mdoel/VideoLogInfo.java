package com.kwad.components.offline.api.core.video.mdoel;

/**
 * 播放日志信息
 */
public class VideoLogInfo {
    public String photoId;
    public long clickTime = -1L;

    public VideoLogInfo setPhotoId(String photoId) {
        this.photoId = photoId;
        return this;
    }

    public VideoLogInfo setClickTime(long clickTime) {
        this.clickTime = clickTime;
        return this;
    }
}
