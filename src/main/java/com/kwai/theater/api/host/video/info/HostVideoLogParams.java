/*
 * Logging details for a video (click time, photo id and an extra string), built through obtain()
 * and chained setters that return this.
 */
package com.kwai.theater.api.host.video.info;

import androidx.annotation.Keep;

@Keep
public class HostVideoLogParams {
    public long clickTime;
    public String extraStr;
    public String photoId;

    private HostVideoLogParams() {
        // Starts at -1 rather than Java's default 0 and keeps that value until setClickTime
        // overwrites it.
        this.clickTime = -1L;
    }

    public static HostVideoLogParams obtain() {
        return new HostVideoLogParams();
    }

    public HostVideoLogParams setClickTime(long clickTime) {
        this.clickTime = clickTime;
        return this;
    }

    public HostVideoLogParams setPhotoId(String photoId) {
        this.photoId = photoId;
        return this;
    }
}
