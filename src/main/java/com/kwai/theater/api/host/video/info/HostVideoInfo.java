/*
 * Describes one video for the host player to play: its URL or manifest, a start position, cache
 * and preload flags, request headers and logging parameters. The constructor is private, so
 * instances come from obtain(). Each setter stores its argument unchanged and returns this, so
 * calls chain, e.g. HostVideoInfo.obtain().setVideoUrl(url).setPlayPosition(5000L). Fields that
 * are never set keep Java defaults: false, 0 or null.
 */
package com.kwai.theater.api.host.video.info;

import androidx.annotation.Keep;

import com.kwai.theater.api.core.constant.TargetApiVersion;

import java.util.Map;

@Keep
public class HostVideoInfo {
    public boolean isNoCache;
    public boolean isPreload;
    /**
     * The setter assigns the caller's map reference directly without copying, so later changes to
     * that map show through here.
     */
    public Map<String, String> extraHeaders;
    public String manifest;
    public boolean photoId;
    public long playPosition;
    public HostVideoLogParams videoLogParams;
    public String videoUrl;

    private HostVideoInfo() {
    }

    public static HostVideoInfo obtain() {
        return new HostVideoInfo();
    }

    @TargetApiVersion(6)
    public HostVideoInfo setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
        return this;
    }

    public HostVideoInfo setManifest(String manifest) {
        this.manifest = manifest;
        return this;
    }

    public HostVideoInfo setNoCache(boolean isNoCache) {
        this.isNoCache = isNoCache;
        return this;
    }

    public HostVideoInfo setPhotoId(boolean photoId) {
        this.photoId = photoId;
        return this;
    }

    public HostVideoInfo setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
        return this;
    }

    @TargetApiVersion(18)
    public HostVideoInfo setPreload(boolean isPreload) {
        this.isPreload = isPreload;
        return this;
    }

    public HostVideoInfo setVideoLogParams(HostVideoLogParams hostVideoLogParams) {
        this.videoLogParams = hostVideoLogParams;
        return this;
    }

    public HostVideoInfo setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }
}
