package com.kwai.theater.api.host.live.info;

/**
 * What the host's live player plays: the stream and its author, and the play urls (one url and the
 * JSON list of urls by resolution).
 */
public class HostLiveInfo {
    public String playUrl;
    public String multiResolutionPlayUrls;
    public String authorId;
    public String liveStreamId;

    public static HostLiveInfo obtain() {
        return new HostLiveInfo();
    }

    public HostLiveInfo setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public HostLiveInfo setMultiResolutionPlayUrls(String multiResolutionPlayUrls) {
        this.multiResolutionPlayUrls = multiResolutionPlayUrls;
        return this;
    }

    public HostLiveInfo setAuthorId(String authorId) {
        this.authorId = authorId;
        return this;
    }

    public HostLiveInfo setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
        return this;
    }
}
