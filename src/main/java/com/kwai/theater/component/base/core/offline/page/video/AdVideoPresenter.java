/*
 * Plays an ad's video in a DetailVideoView and ties playback to page lifecycle and audio focus.
 * The constructor wraps the view in a VideoConstants player, sets the data source from the ad
 * template's video URL, prepares it asynchronously with playback starting from the prepared
 * callback, and subscribes to AudioFocusManager. Pausing the page releases the player; resuming
 * rebuilds and re-prepares it when no media player exists, otherwise resumes it. onDetach stops
 * and releases the player and removes the audio focus subscription added in the constructor.
 */
package com.kwai.theater.component.base.core.offline.page.video;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwad.components.offline.api.core.api.AudioFocusListener;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.component.base.core.mvp.listener.PageLifecycleListener;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.VideoLogParamsHelper;
import com.kwai.theater.component.base.core.video.VideoListener;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.core.video.VideoConstants;
import com.kwai.theater.component.base.utils.AudioFocusManager;
import com.kwai.theater.framework.base.compact.CompactPage;
import com.kwai.theater.framework.core.api.KsVideoPlayConfig;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.VideoAudioHelper;

import java.util.ArrayList;
import java.util.List;

public class AdVideoPresenter implements PageLifecycleListener {
    public KsVideoPlayConfig playConfig;
    public Context context;
    public VideoPlayListener playerListener;
    public VideoConstants player;
    public boolean foreground;
    public DetailVideoView videoView;
    public String videoUrl;
    public AdTemplate adTemplate;
    /**
     * Audio listeners notified on focus changes; the focus callbacks iterate the list while
     * synchronized on it.
     */
    public final List<VideoAudioHelper.AudioListener> listeners = new ArrayList<>();
    public AudioFocusListener playerStateListener =
            new AudioFocusListener() {
                @Override
                public void onAudioFocusGained() {
                    synchronized (listeners) {
                        for (VideoAudioHelper.AudioListener listener : listeners) {
                            listener.onAudioFocusGained();
                        }
                    }
                }

                @Override
                public void onAudioFocusLost() {
                    // Losing focus mutes the player without pausing it, then notifies the
                    // listeners.
                    foreground = true;
                    if (player != null) {
                        player.setAudioEnabled(false);
                    }
                    synchronized (listeners) {
                        for (VideoAudioHelper.AudioListener listener : listeners) {
                            listener.onAudioFocusLost();
                        }
                    }
                }
            };

    public AdVideoPresenter(
            @NonNull AdTemplate adTemplate,
            @NonNull DetailVideoView videoView,
            KsVideoPlayConfig videoPlayConfig) {
        this.playConfig = videoPlayConfig;
        this.adTemplate = adTemplate;
        context = videoView.getContext();
        videoUrl = AdInfoHelper.getVideoUrl(AdTemplateHelper.getAdInfo(adTemplate));
        this.videoView = videoView;
        // initPlayer needs the player built here, since it sets the data source on it and calls
        // prepareAsync.
        this.player = new VideoConstants(videoView);
        initPlayer();
        this.playerListener =
                new VideoPlayListener() {
                    @Override
                    public void onVideoPlayInfo(int type, int extra) {
                        super.onVideoPlayInfo(type, extra);
                    }
                };
        this.player.addPlayStateListener(playerListener);
        this.player.setOnPreparedListener(
                new IHostVideoPreparedListener() {
                    @Override
                    public void onPrepared(IHostMediaPlayer mediaPlayer) {
                        AdVideoPresenter.this.player.start();
                    }
                });
        AudioFocusManager.getInstance(context).addListener(playerStateListener);
    }

    @Override
    public void onPageResume(CompactPage device) {
        // onPagePause releases the player and removes playerListener, so when no media player
        // exists the listener is added back and the player rebuilt, and playback then starts from
        // the prepared callback.
        if (player.getMediaPlayer() == null) {
            player.addPlayStateListener(playerListener);
            initPlayer();
        } else {
            play();
        }
    }

    @Override
    public void onPagePause(CompactPage device) {
        if (player != null) {
            player.removePlayStateListener(playerListener);
            player.release();
        }
    }

    @Override
    public void onPageDestroy(CompactPage device) {
        pausePlayer();
    }

    @Override
    public void onPageReload(CompactPage device) {
        if (player.getMediaPlayer() == null) {
            initPlayer();
        }
    }

    /**
     * Sound config is applied with onlyEnableSystem false, so this only sets the player's own
     * audio and does not request audio focus.
     */
    public final void initPlayer() {
        HostVideoInfo hostVideoInfo = HostVideoInfo.obtain()
                .setVideoUrl(videoUrl)
                .setVideoLogParams(VideoLogParamsHelper.create(adTemplate));
        player.setDataSource(hostVideoInfo, videoView);
        if (playConfig != null) {
            setSoundEnabled(playConfig.isVideoSoundEnable(), false);
        }
        player.prepareAsync();
    }

    public void play() {
        // Resuming is skipped while the template's detail-view flag is set and its scene has ad
        // style 2; in any other state the player resumes.
        if (adTemplate.mXiaomiAppStoreDetailViewOpen && adTemplate.mAdScene != null && adTemplate.mAdScene.getAdStyle() == 2) {
            return;
        }
        player.resume();
    }

    @MainThread
    public void addPlayerListener(VideoListener adPlayerStateChangeListener) {
        if (adPlayerStateChangeListener == null) {
            return;
        }
        player.addPlayStateListener(adPlayerStateChangeListener);
    }

    /**
     * Counterpart of the constructor: besides stopping and releasing playback it removes the audio
     * focus listener added there.
     */
    @MainThread
    public void onDetach() {
        if (player != null) {
            player.stop();
            player.release();
        }
        AudioFocusManager.getInstance(context).removeListener(playerStateListener);
    }

    public void pausePlayer() {
        player.pause();
    }

    /**
     * Audio focus is requested only when both flags are true; for example (true, false) unmutes
     * the player without asking for focus, and (false, either) just mutes it.
     */
    public void setSoundEnabled(boolean enabled, boolean onlyEnableSystem) {
        if (enabled && onlyEnableSystem) {
            AudioFocusManager.getInstance(context).setRequestAudioFocus(true);
        }
        player.setAudioEnabled(enabled);
    }

    @MainThread
    public void removePlayerListener(VideoListener listener) {
        if (listener == null) {
            return;
        }
        player.removePlayStateListener(listener);
    }
}
