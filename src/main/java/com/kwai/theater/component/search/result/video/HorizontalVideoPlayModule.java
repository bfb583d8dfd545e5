/*
 * Drives playback of one item's video in one view. The constructor builds the player for the view
 * and position. createPlayer then gives it the item's URL, manifest and log parameters and starts
 * preparation. pause, resume, stop and release pass straight through to that player. Listeners
 * live on the player: setPlayListener swaps a single tracked slot, while addListener only
 * accumulates.
 */
package com.kwai.theater.component.search.result.video;

import androidx.annotation.NonNull;

import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.core.log.Logger2;

/**
 * Wraps one DetailMediaPlayerImpl bound to a single item and view; position is passed through to the player
 * config.
 */
public class HorizontalVideoPlayModule {
    @NonNull
    public final DetailInfo detailInfo;

    @NonNull
    public final DetailVideoView videoView;

    @NonNull
    public DetailMediaPlayerImpl videoPlayer;

    private VideoPlayStateListener playListener;

    /**
     * position is handed only to the player; the module keeps no copy of it.
     */
    public HorizontalVideoPlayModule(@NonNull DetailVideoView detailVideoView, @NonNull DetailInfo detailInfo, int position) {
        this.detailInfo = detailInfo;
        this.videoView = detailVideoView;
        this.videoPlayer = new DetailMediaPlayerImpl(detailVideoView, position);
    }

    public void createPlayer() {
        Logger2.i("HorizontalVideoPlayModule", "createPlayerAndPrepare");
        // The URL, manifest and log parameters all come from the same detailInfo, so the item
        // played is fixed at construction.
        this.videoPlayer.initMediaPlayer(HostVideoInfo.obtain().setVideoUrl(getVideoUrl())
                .setManifest(CtPhotoInfoHelper.getManifest(DetailInfoHelper.getPhotoInfo(this.detailInfo)))
                .setVideoLogParams(VideoHelper.buildKsPlayerLogParams(this.detailInfo)), this.videoView,
                false, false, true);
        // Preparation is asynchronous, so this returns before the player has finished preparing.
        this.videoPlayer.prepareAsync();
    }

    public final String getVideoUrl() {
        return DetailInfoHelper.getVideoUrl(this.detailInfo);
    }

    public void pause() {
        this.videoPlayer.pause();
    }

    public void setPlayListener(VideoPlayStateListener mediaPlayListener) {
        // Replaces the listener set here before; addListener's listeners stay.
        this.videoPlayer.unRegisterVideoPlayStateListener(this.playListener);
        this.playListener = mediaPlayListener;
        this.videoPlayer.registerVideoPlayStateListener(mediaPlayListener);
    }

    public void release() {
        // clear is called before release on the same player instance.
        this.videoPlayer.clear();
        this.videoPlayer.release();
    }

    public void resume() {
        this.videoPlayer.resume();
    }

    public void stop() {
        this.videoPlayer.stop();
    }

    /**
     * Listeners added here are never unregistered by this class, not even by setPlayListener.
     */
    public void addListener(VideoPlayStateListener mediaPlayListener) {
        this.videoPlayer.registerVideoPlayStateListener(mediaPlayListener);
    }
}
