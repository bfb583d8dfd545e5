/*
 * Adapts an IWaynePlayer that is supplied from outside to the AbstractMediaPlayer interface, so
 * callers can drive whichever player is currently attached. attachPlayer makes a player current,
 * binds its event listeners once per instance and pushes the remembered looping and speed onto it,
 * while detachPlayer clears it. Player callbacks reach this adapter's notify methods only while
 * that player is still current, so events from a previously attached player are dropped. Playback
 * calls go to the current player, with start and pause routed through the PlayExecutor when one is
 * set, and data-source and surface calls do nothing here.
 */
package com.kwai.theater.api.component.video.core.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kwai.library.kwaiplayerkit.domain.play.PlayExecutor;
import com.kwai.player.qos.KwaiPlayerResultQos;
import com.kwai.theater.api.component.video.core.base.AbstractMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.video.wayne.player.logreport.DataReporter;
import com.kwai.video.wayne.player.main.IWaynePlayer;

import java.io.FileDescriptor;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SharedWaynePlayerAdapter extends AbstractMediaPlayer {

    @Nullable
    private volatile IWaynePlayer player;

    @Nullable
    private volatile PlayExecutor playExecutor;

    /**
     * Players that already carry this adapter's listeners, so re-attaching the same instance does
     * not register them twice; weak keys let a dropped player be garbage-collected without being
     * removed here.
     */
    private final Set<IWaynePlayer> boundPlayers =
            Collections.newSetFromMap(new WeakHashMap<IWaynePlayer, Boolean>());

    /**
     * Gates every forwarded callback and also start and pause; cleared by detachPlayer and
     * release.
     */
    private volatile boolean active;

    /**
     * Looping and speed are kept here so they survive a detach and are reapplied to the next
     * attached player.
     */
    private boolean looping;

    private float speed = 1f;

    /**
     * Last known size, kept while no player is attached so getVideoWidth and getVideoHeight still
     * answer.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * A null player only replaces the executor and leaves any current player and the active flag
     * as they were.
     */
    public final void attachPlayer(@Nullable IWaynePlayer player, @Nullable PlayExecutor playExecutor) {
        this.playExecutor = playExecutor;

        if (player == null) {
            return;
        }

        this.active = true;
        this.player = player;

        // add returns false for an instance already in the set, which skips rebinding.
        if (boundPlayers.add(player)) {
            bindListeners(player);
        }

        // Re-apply the current looping and speed to the attached player.
        player.setLooping(this.looping);
        player.setSpeed(this.speed);
    }

    public final void detachPlayer() {
        // Listeners stay registered on the old player; clearing active and player makes isCurrent
        // false, so its later callbacks are ignored.
        this.active = false;
        this.player = null;
    }

    /**
     * Lets the rendering side report the first frame itself; ignored while detached.
     */
    public final void notifySurfaceFirstFrame() {
        if (active) {
            notifyVideoFirstFrame();
        }
    }

    @Nullable
    public final Bitmap tryScreenShot() {
        IWaynePlayer p = player;
        if (p == null) {
            return null;
        }
        try {
            return p.getScreenShot();
        } catch (Throwable ignore) {
            return null;
        }
    }

    public final void reportVideoSize(int width, int height) {
        // A width or height of zero or less is dropped without updating the stored size or
        // notifying.
        if (width > 0 && height > 0) {
            this.videoWidth = width;
            this.videoHeight = height;
            notifyOnVideoSizeChanged(width, height);
        }
    }

    /**
     * True only while attached and p is the very instance now current; for example, after
     * attaching B, callbacks from an earlier player A return false.
     */
    private boolean isCurrent(IWaynePlayer p) {
        return active && player == p;
    }

    private void bindListeners(IWaynePlayer p) {
        final SharedWaynePlayerAdapter self = this;

        p.addOnPreparedListener(mp -> {
            if (self.isCurrent(p)) {
                self.notifyOnPrepared();
            }
        });

        p.addOnBufferingUpdateListener((mp, percent) -> {
            if (self.isCurrent(p)) {
                self.notifyOnBufferingUpdate(percent);
            }
        });

        p.addOnErrorListener((mp, what, extra) -> {
            // When p is not current the error is reported as unhandled.
            final boolean handled = self.isCurrent(p) ? self.notifyOnError(what, extra) : false;
            return handled;
        });

        p.addOnInfoListener((mp, what, extra) -> {
            final boolean handled = self.isCurrent(p) && self.notifyOnInfo(what, extra);
            return handled;
        });

        p.addOnFirstFrameRenderingStartListener((mp, width, height) -> {
            if (self.isCurrent(p)) {
                self.notifyVideoFirstFrame();
            }
        });

        p.addOnVideoSizeChangedListener((mp, width, height, extra1, extra2) -> {
            // The stored size is updated from any bound player, even one no longer current; only
            // the notification is gated.
            self.videoWidth = width;
            self.videoHeight = height;
            if (self.isCurrent(p)) {
                self.notifyOnVideoSizeChanged(width, height);
            }
        });

        p.addOnCompletionListener(mp -> {
            if (self.isCurrent(p)) {
                self.notifyOnCompletion();
            }
        });

        // Forwards the QoS stat JSON, or null when no result arrives, as the release notification.
        p.addVseDataReporter(new DataReporter() {
            @Override
            public void report(KwaiPlayerResultQos resultQos) {
                if (self.isCurrent(p)) {
                    String statJson = null;
                    if (resultQos != null) {
                        statJson = resultQos.videoStatJson;
                    }
                    self.notifyVideoRelease(statJson);
                }
            }
        });
    }

    // -------- MediaPlayer API (forward to current player) --------

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public boolean isPlaying() {
        IWaynePlayer p = player;
        return p != null && p.isPlaying();
    }

    @Override
    public void pause() {
        if (!active) {
            return;
        }
        // The executor, when present, takes precedence over calling the player directly.
        PlayExecutor executor = playExecutor;
        if (executor != null) {
            executor.pause();
        } else {
            IWaynePlayer p = player;
            if (p != null) {
                p.pause();
            }
        }
    }

    @Override
    public void start() {
        if (!active) {
            return;
        }
        PlayExecutor executor = playExecutor;
        if (executor != null) {
            executor.start();
        } else {
            IWaynePlayer p = player;
            if (p != null) {
                p.start();
            }
        }
    }

    @Override
    public void stop() {
        // Checks only for a player, not the active flag; after detach the player is null, so this
        // also does nothing.
        IWaynePlayer p = player;
        if (p != null) {
            p.stop();
        }
    }

    @Override
    public void seekTo(long msec) {
        IWaynePlayer p = player;
        if (p != null) {
            p.seekTo(msec);
        }
    }

    @Override
    public long getCurrentPosition() {
        IWaynePlayer p = player;
        // Position and duration read as 0 when nothing is attached.
        return p != null ? p.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        IWaynePlayer p = player;
        return p != null ? p.getDuration() : 0L;
    }

    @Override
    public void setVolume(float left, float right) {
        IWaynePlayer p = player;
        if (p != null) {
            p.setVolume(left, right);
        }
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void setLooping(boolean loop) {
        // Stored first so the value is kept when no player is attached and is reapplied on the
        // next attach.
        this.looping = loop;
        IWaynePlayer p = player;
        if (p != null) {
            p.setLooping(loop);
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        IWaynePlayer p = player;
        if (p != null) {
            p.setSpeed(speed);
        }
    }

    @Override
    public int getAudioSessionId() {
        IWaynePlayer p = player;
        // Returns the player's id, or 0 when none is attached.
        return p != null ? p.getPlayerId() : 0;
    }

    @Override
    public void release() {
        // boundPlayers is not cleared, so a later attachPlayer with an already bound player reuses
        // its existing listeners.
        detachPlayer();
        playExecutor = null;
        resetListeners();
    }

    @Override
    public void setDataSource(@NotNull Context context, @NotNull HostVideoInfo video) {
        // no-op.
    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        // no-op.
    }

    @Override
    public void setDisplay(@Nullable SurfaceHolder sh) {
        // no-op.
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // no-op.
    }

    @Override
    public String getCurrentPlayingUrl() {
        return "";
    }

    @Override
    public String getDataSource() {
        return "";
    }

    @Override
    public boolean forcePrepareAsync() {
        return true;
    }

    @Override
    public void setDataSource(@Nullable Context context, @Nullable Uri uri) {
        // no-op.
    }

    @Override
    public void setDataSource(@Nullable Context context, @Nullable Uri uri, @Nullable Map<String, String> headers) {
        // no-op.
    }

    @Override
    public void setDataSource(@Nullable FileDescriptor fd) {
        // no-op.
    }

    @Override
    public void setDataSource(@Nullable String path) {
        // no-op.
    }

    @Override
    public int getMediaPlayerType() {
        return 2;
    }

    @Override
    public boolean prepareAsync() {
        return true;
    }

    @Override
    public void reset() {
        // no-op.
    }

    @Override
    public void setAudioStreamType(int streamType) {
        // no-op.
    }
}
