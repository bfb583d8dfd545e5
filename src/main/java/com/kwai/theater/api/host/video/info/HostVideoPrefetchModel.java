/*
 * Describes one video to fetch ahead of playback, by id, URL or manifest, with an int priority.
 * Instances are built through obtain() and chained setters, each of which stores its value and
 * returns this.
 */
package com.kwai.theater.api.host.video.info;

import androidx.annotation.Keep;

@Keep
public class HostVideoPrefetchModel {
    public String manifest;
    /**
     * The setter stores this value as given, and no range is checked here.
     */
    public int priority;
    public String videoId;
    public String videoUrl;

    public static HostVideoPrefetchModel obtain() {
        return new HostVideoPrefetchModel();
    }

    public HostVideoPrefetchModel setManifest(String manifest) {
        this.manifest = manifest;
        return this;
    }

    public HostVideoPrefetchModel setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public HostVideoPrefetchModel setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public HostVideoPrefetchModel setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }
}
