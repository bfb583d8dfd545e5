/*
 * Holds one playback event for reporting. obtain() returns a fresh instance with every field at 0
 * or null, callers fill the fields they know through the chained setters, and VideoPlayMonitor
 * sets playState and sends it. Unlike TubeNewUserReportMsg, obtain() here sets no device or user
 * identity.
 */
package com.kwai.theater.framework.core.commercial.base.player;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class VideoPlayReportMsg extends BaseKCReportMsg {
    /**
     * VideoPlayMonitor logs bufferDuration and firstFrameTime with an ms suffix; the position and
     * duration fields carry whatever unit the caller passes.
     */
    public long bufferDuration;
    public long bufferStartPosition;
    public long currentPosition;
    public long duration;
    public int episodeNumber;
    public long firstFrameTime;
    public String manifest;
    public long photoId;
    public int playErrorCode;
    public int playErrorExtra;
    public String playSource;
    /**
     * playState takes the VideoPlayState values 1 to 8 and is overwritten by each VideoPlayMonitor
     * report method that receives this type, so a value set by the caller does not survive a
     * report.
     */
    public int playState;
    public String playerType;
    public int sharePlayer;
    public int sharedHit;
    public String videoUrl;

    @NonNull
    public static VideoPlayReportMsg obtain() {
        // A non-marker result from the patch hook is returned in place of the new instance.
        Object patchResult = PatchProxy.apply(null, VideoPlayReportMsg.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (VideoPlayReportMsg) patchResult;
        }
        return new VideoPlayReportMsg();
    }

    public VideoPlayReportMsg setBufferDuration(long bufferDuration) {
        this.bufferDuration = bufferDuration;
        return this;
    }

    public VideoPlayReportMsg setBufferStartPosition(long bufferStartPosition) {
        this.bufferStartPosition = bufferStartPosition;
        return this;
    }

    public VideoPlayReportMsg setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public VideoPlayReportMsg setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public VideoPlayReportMsg setEpisodeNumber(int episodeNumber) {
        this.episodeNumber = episodeNumber;
        return this;
    }

    public VideoPlayReportMsg setFirstFrameTime(long firstFrameTime) {
        this.firstFrameTime = firstFrameTime;
        return this;
    }

    public VideoPlayReportMsg setManifest(String manifest) {
        this.manifest = manifest;
        return this;
    }

    public VideoPlayReportMsg setPhotoId(long photoId) {
        this.photoId = photoId;
        return this;
    }

    public VideoPlayReportMsg setPlayErrorCode(int playErrorCode) {
        this.playErrorCode = playErrorCode;
        return this;
    }

    public VideoPlayReportMsg setPlayErrorExtra(int playErrorExtra) {
        this.playErrorExtra = playErrorExtra;
        return this;
    }

    public VideoPlayReportMsg setPlaySource(String playSource) {
        this.playSource = playSource;
        return this;
    }

    public VideoPlayReportMsg setPlayState(int playState) {
        this.playState = playState;
        return this;
    }

    public VideoPlayReportMsg setPlayerType(String playerType) {
        this.playerType = playerType;
        return this;
    }

    /**
     * sharePlayer and sharedHit are ints holding 1 or 0; setSharePlayer(true) stores 1 and
     * setSharedHit(false) stores 0.
     */
    public VideoPlayReportMsg setSharePlayer(boolean sharePlayer) {
        this.sharePlayer = sharePlayer ? 1 : 0;
        return this;
    }

    public VideoPlayReportMsg setSharedHit(boolean sharedHit) {
        this.sharedHit = sharedHit ? 1 : 0;
        return this;
    }

    public VideoPlayReportMsg setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * Narrows the inherited setter's return type so setTubeId can sit anywhere in a chain.
     */
    @Override
    public VideoPlayReportMsg setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }
}
