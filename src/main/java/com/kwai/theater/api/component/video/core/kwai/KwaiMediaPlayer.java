/*
 * Adapts the AbstractMediaPlayer contract onto an internal KwaiVideoPlayer. The constructor
 * registers eight host listeners, each of which forwards its event to the matching notify method
 * of the base class. Most playback calls delegate straight to the internal player. prepareAsync,
 * while link mode is on, enters each player into one static queue shared by all instances, and
 * only the queue head actually prepares. release takes the player out of that queue. realPrepare
 * issues at most one prepare until reset clears its flag.
 */
package com.kwai.theater.api.component.video.core.kwai;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.player.debuginfo.IDebugView;
import com.kwai.theater.api.component.video.core.base.AbstractMediaPlayer;
import com.kwai.theater.api.BuildConfig;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.info.HostVideoLogParams;
import com.kwai.theater.api.host.video.listener.IHostVideoBufferingUpdateListener;
import com.kwai.theater.api.host.video.listener.IHostVideoCompletionListener;
import com.kwai.theater.api.host.video.listener.IHostVideoErrorListener;
import com.kwai.theater.api.host.video.listener.IHostVideoFirstFrameListener;
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.api.host.video.listener.IHostVideoVideoSizeChangedListener;
import com.kwai.video.kwaiplayer_debug_tools.KwaiPlayerDebugInfoView;
import com.kwai.video.wayne.player.builder.WayneVideoContext;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class KwaiMediaPlayer extends AbstractMediaPlayer {
    /**
     * Assigned only at the end of the constructor, after the internal player and its listeners
     * have been created.
     */
    private String TAG;
    private KwaiVideoPlayer mInternalMediaPlayer;
    /**
     * Last URL or manifest string handed to a data-source call; getDataSource returns it as is.
     */
    private String mDataSource;
    /**
     * Starts true. When false, prepareAsync skips the shared queue entirely.
     */
    private boolean mLinkPlayerEnable;
    /**
     * Set by realPrepare and cleared only by reset. It stops a second prepareAsync from reaching
     * the internal player.
     */
    private boolean mHasCallPrepare;

    /**
     * Per-instance lock held while the internal player is built and while setDisplay swaps the
     * surface holder; no other method takes it.
     */
    private Object mInitLock = new Object();
    /**
     * Static, so one FIFO queue spans every instance in the process, ordered by each player's
     * first prepareAsync call. Membership lasts until release removes it.
     */
    private static final Queue<KwaiMediaPlayer> PLAYER_LINKED_LIST = new ConcurrentLinkedQueue<>();

    /**
     * idx is used only to tag log output.
     */
    public KwaiMediaPlayer(int idx) {
        super();
        mHasCallPrepare = false;
        mLinkPlayerEnable = true;
        synchronized (mInitLock) {
            mInternalMediaPlayer = new KwaiVideoPlayer(
                    new IHostVideoPreparedListener() {
                        @Override
                        public void onPrepared(IHostMediaPlayer mp) {
                            notifyOnPrepared();
                            Logger.d(TAG, "onPrepared");
                        }
                    },
                    new IHostVideoBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdate(IHostMediaPlayer mp, int percent) {
                            Logger.d(TAG, "onBufferingUpdate");
                            notifyOnBufferingUpdate(percent);
                        }
                    },
                    new IHostVideoErrorListener() {
                        @Override
                        public boolean onError(IHostMediaPlayer mp, int what, int extra) {
                            Logger.d(TAG, "onError");
                            notifyOnError(what, extra);
                            // Both onError and onInfo return false after forwarding, leaving the
                            // event unclaimed as far as the internal player is concerned.
                            return false;
                        }
                    },
                    new IHostVideoVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(IHostMediaPlayer mp, int width, int height) {
                            notifyOnVideoSizeChanged(width, height);
                        }
                    },
                    new IHostVideoInfoListener() {
                        @Override
                        public boolean onInfo(IHostMediaPlayer mp, int what, int extra) {
                            notifyOnInfo(what, extra);
                            return false;
                        }
                    },
                    new IHostVideoCompletionListener() {
                        @Override
                        public void onCompletion(IHostMediaPlayer mp) {
                            notifyOnCompletion();
                        }
                    }, new IHostVideoReleaseListener() {
                        @Override
                        public void onVideoRelease(String reason) {
                            notifyVideoRelease(reason);
                        }
                    }, new IHostVideoFirstFrameListener() {
                        @Override
                        public void onFirstFrame(IHostMediaPlayer mp) {
                            notifyVideoFirstFrame();
                        }
                    });

        }
        TAG = "KSMediaPlayer" + "[" + idx + "]";
        // Looping is switched off explicitly at creation rather than left to the internal player's
        // default.
        setLooping(false);
        Logger.i(TAG, "create KwaiMediaPlayer");
    }

    public KwaiVideoPlayer getInternalMediaPlayer() {
        return mInternalMediaPlayer;
    }

    /**
     * The flag is set before calling prepareAsync, so a prepare that throws IllegalStateException
     * still blocks later attempts until reset. Exceptions thrown by preparing listeners are caught
     * separately, so they never count as a prepare failure.
     */
    private void realPrepare() {
        Logger.i(TAG, "realPrepare hasCallPrepare: " + mHasCallPrepare);
        if (mHasCallPrepare) {
            return;
        }
        try {
            mHasCallPrepare = true;
            mInternalMediaPlayer.prepareAsync();
            try {
                notifyOnPreparing();
            } catch (Throwable e) {
                Logger.handleException(e);
            }
            Logger.i(TAG, "realPrepare result: ");
        } catch (IllegalStateException e) {
            Logger.e(TAG, "realPrepare failed ", e);
        }
    }

    @Override
    public boolean forcePrepareAsync() throws IllegalStateException {
        Logger.i(TAG, "forcePrepareAsync");
        realPrepare();
        return true;
    }

    @Override
    public int getAudioSessionId() {
        // A null session id from the internal player is reported as 0.
        return mInternalMediaPlayer.getSeesionId() == null ? 0 : mInternalMediaPlayer.getSeesionId().intValue();
    }

    @Override
    public String getCurrentPlayingUrl() {
        KwaiVideoPlayer player = mInternalMediaPlayer;
        // Returns an empty string rather than null when there is no internal player.
        return player == null ? "" : player.getCurrentPlayUrl();
    }

    @Override
    public long getCurrentPosition() {
        // An IllegalStateException from the internal player yields 0 instead of propagating;
        // getDuration and isPlaying fall back to 0 and false the same way.
        long pos = 0;
        try {
            pos = mInternalMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {

        }
        return pos;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public long getDuration() {
        long dur = 0;
        try {
            dur = mInternalMediaPlayer.getDuration();
        } catch (IllegalStateException e) {

        }
        return dur;
    }

    @Override
    public int getMediaPlayerType() {
        return 2;
    }

    @Override
    public int getVideoHeight() {
        return mInternalMediaPlayer.getPlayerHeight();
    }

    @Override
    public int getVideoWidth() {
        return mInternalMediaPlayer.getPlayerWidth();
    }

    @Override
    public boolean isLooping() {
        return mInternalMediaPlayer.getLooping();
    }

    public boolean isPlayable() {
        // Always reports true without consulting the internal player's state.
        return true;
    }

    @Override
    public boolean isPlaying() {
        boolean alive = false;
        try {
            alive = mInternalMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {

        }
        return alive;
    }

    @Override
    public void pause() throws IllegalStateException {
        mInternalMediaPlayer.pause();
    }

    @Override
    public boolean prepareAsync() throws IllegalStateException {
        // Example: players A and B call prepareAsync in that order. A is the head and prepares,
        // while B returns false. After A.release() removes A, B becomes the head, but B only
        // prepares when prepareAsync is called on it again, because nothing here triggers it.
        if (mLinkPlayerEnable) {
            // Only the player at the head of the shared queue prepares right away; others wait
            if (!PLAYER_LINKED_LIST.contains(this))
                PLAYER_LINKED_LIST.offer(this);
            // The size is captured only for the pending log message.
            int size = PLAYER_LINKED_LIST.size();
            // Only the head of the queue prepares; with two players the second gets false even
            // after the first has prepared, until the first is released.
            if (PLAYER_LINKED_LIST.peek() == this) {
                Logger.i(TAG, "prepareAsync first");
                realPrepare();
                return true;
            }
            Logger.i(TAG, "prepareAsync pending size: " + size);
            return false;
        }
        // With link mode off the queue is neither joined nor checked. A player queued earlier
        // still stays in the queue until release.
        realPrepare();
        return true;
    }

    @Override
    public void release() {
        // Removing the player first lets the next queued player become head. resetListeners runs
        // after the internal release, so events raised during that release still reach the current
        // listeners.
        boolean ret = PLAYER_LINKED_LIST.remove(this);
        Logger.i(TAG, "release remote player ret: " + ret + ", player list size: " + PLAYER_LINKED_LIST.size());

        if (mInternalMediaPlayer != null) {
            mInternalMediaPlayer.release(true);
        }
        resetListeners();
    }

    @Override
    public void reset() {
        // Clearing the flag lets the next prepareAsync reach the internal player again. Queue
        // membership is left unchanged.
        mHasCallPrepare = false;
        try {
            if (mInternalMediaPlayer != null) {
                mInternalMediaPlayer.reset();
            }
        } catch (IllegalStateException e) {

        }
    }

    @Override
    public void seekTo(long pos) throws IllegalStateException {
        // The long position is narrowed to int, so values above Integer.MAX_VALUE wrap. Playback
        // is started right after seeking, even if the player was paused.
        mInternalMediaPlayer.seekTo((int) pos);
        mInternalMediaPlayer.start();
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
    }

    @Override
    public void setDataSource(String path)
            throws IllegalArgumentException, SecurityException, IllegalStateException {
        mDataSource = path;
        // A plain path is treated as a URL source with start position -1L, no preload and no extra
        // headers, unlike the HostVideoInfo overload.
        mInternalMediaPlayer.setUrlDataSource(path, -1L, false, null);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        synchronized (mInitLock) {
            mInternalMediaPlayer.updateSurfaceHolder(sh);
        }
    }

    public void setLinkLoadEnable(boolean enable) {
        // Affects only later prepareAsync calls; a player already in the queue stays there.
        mLinkPlayerEnable = enable;
    }

    @Override
    public void setLooping(boolean looping) {
        mInternalMediaPlayer.updateLooping(looping);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    @TargetApi(14)
    public void setSurface(Surface surface) {
        mInternalMediaPlayer.updateSurface(surface);
    }

    @Override
    public void setVolume(float left, float right) {
        mInternalMediaPlayer.setVolume(left, right);
    }

    @Override
    public void start() throws IllegalStateException {
        Logger.i(TAG, "start");
        mInternalMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mInternalMediaPlayer.stop();
    }

    @Override
    public void updatePlayLogParam(HostVideoLogParams logParams) {
        // Does nothing when there is no internal player or no log params.
        if (mInternalMediaPlayer == null || logParams == null) {
            return;
        }
        // Builds a fresh context on each call that carries only the photo id, click time and extra
        // string.
        WayneVideoContext videoContext = new WayneVideoContext();
        videoContext.mVideoId = logParams.photoId;
        videoContext.mClickTime = logParams.clickTime;
        videoContext.mExtra = logParams.extraStr;
        mInternalMediaPlayer.updateVideoContext(videoContext);
    }

    @Override
    public void setSpeed(float speed) {
        mInternalMediaPlayer.updateSpeed(speed);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {

    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {

    }

    @Override
    public void setDataSource(@NonNull Context context, @NonNull HostVideoInfo videoInfo) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Log parameters are applied before the source is set. A non-empty manifest takes
        // precedence over videoUrl, and mDataSource records whichever one was used.
        updatePlayLogParam(videoInfo.videoLogParams);
        if (!TextUtils.isEmpty(videoInfo.manifest)) {
            mDataSource = videoInfo.manifest;
            this.mInternalMediaPlayer.setManifestDataSource(videoInfo.manifest, videoInfo.playPosition, videoInfo.isPreload, videoInfo.extraHeaders);
        } else {
            mDataSource = videoInfo.videoUrl;
            this.mInternalMediaPlayer.setUrlDataSource(videoInfo.videoUrl, videoInfo.playPosition, videoInfo.isPreload, videoInfo.extraHeaders);
        }
    }

    @Override
    public void startMonitor(@NonNull ViewGroup container) {
        super.startMonitor(container);
        // The debug overlay exists only in develop builds; the base class is still notified in
        // every build.
        if (!BuildConfig.isDevelopEnable) {
            return;
        }

        // A debug view is added only to an empty container. Otherwise the first child is used if
        // it is an IDebugView, and nothing happens if it is not.
        if (container.getChildCount() == 0) {
            container.addView(new KwaiPlayerDebugInfoView(container.getContext()));
        }

        View view = container.getChildAt(0);
        if (view instanceof IDebugView) {
            IDebugView debugView = (IDebugView) view;
            debugView.startMonitor(mInternalMediaPlayer.getKwaiPlayerView());
        }
    }

    @Override
    public void stopMonitor(@NonNull ViewGroup container) {
        super.stopMonitor(container);
        if (!BuildConfig.isDevelopEnable) {
            return;
        }

        // Only the first child is checked. The view is stopped but stays attached to the
        // container.
        View view = container.getChildAt(0);
        if (view instanceof IDebugView) {
            IDebugView debugView = (IDebugView) view;
            debugView.stopMonitor();
        }
    }

}
