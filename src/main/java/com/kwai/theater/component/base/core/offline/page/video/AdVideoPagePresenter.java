/*
 * Drives playback of an ad template's video in a DetailVideoView and ties it to page lifecycle
 * callbacks. The constructor builds a VideoPlayerConfig, prepares the video through startPlayback,
 * wires a prepared callback and registers with the shared SoundStateManager. After that, onCreate
 * and onResume start playback, onPause pauses it, and release tears it down and unregisters.
 * Sound-state stop events mute the player and are fanned out to the listeners list.
 */
package com.kwai.theater.component.base.core.offline.page.video;

import android.content.Context;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.kwad.components.offline.api.core.api.LifecycleListener;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.component.base.core.mvp.listener.PageLifecycleListener;
import com.kwai.theater.component.base.core.video.DetailVideoView;
import com.kwai.theater.component.base.core.video.MediaPlayListener;
import com.kwai.theater.component.base.core.video.VideoLogHelper;
import com.kwai.theater.component.base.core.video.VideoPlayListener;
import com.kwai.theater.component.base.core.video.VideoPlayerConfig;
import com.kwai.theater.component.base.utils.SoundStateManager;
import com.kwai.theater.framework.base.compact.NextDramaPresenter;
import com.kwai.theater.framework.core.api.KsVideoPlayConfig;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.helper.AdInfoFields;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.ListenerUtils;

import java.util.ArrayList;
import java.util.List;

public class AdVideoPagePresenter implements PageLifecycleListener {

    public VideoPlayerConfig videoPresenter;
    public AdTemplate adTemplate;
    public KsVideoPlayConfig playConfig;
    public VideoPlayListener playerListener;
    public Context context;
    public String videoUrl;
    public boolean soundEnabled;
    public DetailVideoView videoView;
    /**
     * Set when the sound state stops, and cleared on resume or view attach.
     */
    public boolean isPaused = false;

    public final List<ListenerUtils.Listener> listeners = new ArrayList<>();

    /**
     * startPlayback reads videoUrl, adTemplate, videoView, playConfig and videoPresenter, so all
     * must be assigned before it is called here. playerStateListener and listeners are field
     * initializers, which run before this body, so they are non-null when registered below.
     */
    public AdVideoPagePresenter(@NonNull AdTemplate adTemplate, @NonNull DetailVideoView videoView, KsVideoPlayConfig playConfig) {
        this.playConfig = playConfig;
        this.adTemplate = adTemplate;
        this.context = videoView.getContext();
        this.videoUrl = AdInfoFields.getVideoUrl(AdTemplateHelper.getAdInfo(adTemplate));
        this.videoView = videoView;
        this.videoPresenter = new VideoPlayerConfig(videoView);
        this.startPlayback();
        this.playerListener = new VideoPlayListener() {
            @Override
            public void onPositionChanged(int left, int top) {
                super.onPositionChanged(left, top);
            }
        };
        this.videoPresenter.addPlayListener(playerListener);
        // Forwards the host player's prepared event to onPlayerPrepared on the same config.
        this.videoPresenter.setPreparedListener(new IHostVideoPreparedListener() {
            @Override
            public void onPrepared(IHostMediaPlayer mediaPlayer) {
                AdVideoPagePresenter.this.videoPresenter.onPlayerPrepared();
            }
        });
        SoundStateManager.getInstance(this.context).addListener(playerStateListener);
    }

    @Override
    public void onCreate(NextDramaPresenter presenter) {
        this.play();
    }

    @Override
    public void onResume(NextDramaPresenter presenter) {
        this.isPaused = false;
        if (this.videoPresenter != null) {
            this.play();
        }
    }

    @Override
    public void onPause(NextDramaPresenter presenter) {
        this.pause();
    }

    @Override
    public void onViewAttached(NextDramaPresenter presenter) {
        this.isPaused = false;
        // Rebuilds and prepares the video only when the config holds no media player, so
        // reattaching a view with a live player does not prepare it a second time.
        if (this.videoPresenter.getMediaPlayer() == null) {
            startPlayback();
        }
    }

    public final void startPlayback() {
        HostVideoInfo videoInfo = HostVideoInfo.obtain()
                .setVideoUrl(this.videoUrl)
                .setVideoLogParams(VideoLogHelper.buildLogParams(this.adTemplate));
        this.videoPresenter.setVideoInfo(videoInfo, this.videoView);
        if (playConfig != null) {
            // Passing false applies the configured sound setting to this player only, without
            // pushing it to SoundStateManager.
            setSoundEnabled(this.playConfig.isVideoSoundEnable(), false);
        }
        this.videoPresenter.prepare();
    }

    public void play() {
        boolean isMiNetel = adTemplate.mXiaomiAppStoreDetailViewOpen;
        // Playback is skipped when this flag is set and the template's scene reports ad style 2; a
        // null scene falls through to start.
        if (isMiNetel) {
            SceneImpl adScene = adTemplate.mAdScene;
            if (adScene != null && adScene.getAdStyle() == 2) {
                return;
            }
        }
        this.videoPresenter.start();
    }

    public void pause() {
        videoPresenter.pause();
    }

    public LifecycleListener playerStateListener = new LifecycleListener() {
        @Override
        public void onStart() {
            synchronized (listeners) {
                for (ListenerUtils.Listener listener : listeners) {
                    listener.onStart();
                }
            }
        }

        @Override
        public void onStop() {
            // Marks the page paused and mutes the player before notifying listeners, iterating
            // under the list's own lock so the loop does not overlap other synchronized access to
            // it.
            isPaused = true;
            if (videoPresenter != null) {
                videoPresenter.setAudioEnabled(false);
            }
            synchronized (listeners) {
                for (ListenerUtils.Listener listener : listeners) {
                    listener.onStop();
                }
            }
        }
    };

    public void setSoundEnabled(boolean enabled, boolean notifyChange) {
        soundEnabled = enabled;
        // Only enabling with notifyChange touches the shared manager; disabling, or enabling with
        // notifyChange false, changes this player alone.
        if (enabled && notifyChange) {
            SoundStateManager.getInstance(context).setSoundEnabled(true);
        }
        videoPresenter.setAudioEnabled(enabled);
    }


    @MainThread
    public void addPlayerListener(MediaPlayListener listener) {
        // Null listeners are ignored rather than passed to the config.
        if (listener == null) {
            return;
        }
        videoPresenter.addPlayListener(listener);
    }

    @MainThread
    public void removePlayerListener(MediaPlayListener listener) {
        if (listener == null) {
            return;
        }
        videoPresenter.removePlayListener(listener);
    }

    @MainThread
    public void release() {
        if (videoPresenter != null) {
            videoPresenter.release();
            videoPresenter.clear();
        }
        // Undoes the constructor's registration with the shared SoundStateManager, and runs even
        // when videoPresenter is null.
        SoundStateManager.getInstance(context).removeListener(playerStateListener);
    }
}
