package com.kwai.theater.component.base.core.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.kwai.theater.api.component.video.core.base.MediaPlayerType;
import com.kwai.theater.api.host.video.IHostMediaPlayer;
import com.kwai.theater.api.host.video.IHostSharedPlayerView;
import com.kwai.theater.api.host.video.IHostVideoService;
import com.kwai.theater.api.host.video.info.HostVideoInfo;
import com.kwai.theater.api.host.video.info.HostVideoLogParams;
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener;
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The player of one episode page, over a player of the host's video service: either a player of
 * its own drawing on the page's DetailVideoView, or the host's shared player view, which carries
 * one playing session from page to page (the session is keyed by the photo). It turns the host
 * player's callbacks into the page's play states (preparing, prepared, start, first frame,
 * playing, buffering, paused, progress, completed, error) for its VideoPlayStateListeners.
 */
public class DetailMediaPlayerImpl {
    private static final String TAG = "DetailMediaPlayerImpl";

    /** Info code of the host player: the first frame after a seek is drawn. */
    public static final int MEDIA_INFO_VIDEO_RENDERING_START_AFTER_SEEK = 10008;

    private static final long PROGRESS_INTERVAL_MS = 500;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_STARTED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = -1;

    private final DetailVideoView mVideoView;
    private final int mPosition;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final List<VideoPlayStateListener> mStateListeners = new CopyOnWriteArrayList<>();
    private final List<IHostVideoPreparedListener> mPreparedListeners = new CopyOnWriteArrayList<>();
    private final List<IHostVideoInfoListener> mInfoListeners = new CopyOnWriteArrayList<>();
    private final List<IHostVideoReleaseListener> mReleaseListeners = new CopyOnWriteArrayList<>();

    @Nullable
    private IHostMediaPlayer mMediaPlayer;
    @Nullable
    private HostVideoInfo mVideoInfo;
    private int mState = STATE_IDLE;
    private boolean mFirstFrameShown;

    @Nullable
    private IHostSharedPlayerView mSharedPlayerView;
    private boolean mIsSharePlayer;
    private boolean mDeferredAttach;
    private boolean mKeepSharePlayingOnRelease;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer == null || mState != STATE_STARTED) {
                return;
            }
            long position = mMediaPlayer.getCurrentPosition();
            long duration = mMediaPlayer.getDuration();
            for (VideoPlayStateListener listener : mStateListeners) {
                // The page's listeners read the duration first, then the position played.
                listener.onMediaPlayProgress(duration, position);
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    /** A player of a page that is no list (the upload preview pages): position 0. */
    public DetailMediaPlayerImpl(DetailVideoView videoView) {
        this(videoView, 0);
    }

    public DetailMediaPlayerImpl(DetailVideoView videoView, int position) {
        mVideoView = videoView;
        mPosition = position;
    }

    /** Makes a player of the page's own for the video, drawing on the view. */
    public void initMediaPlayer(HostVideoInfo videoInfo, DetailVideoView videoView) {
        initMediaPlayer(videoInfo, videoView, false, false, false);
    }

    /**
     * The form the card and search-result players call: the host's player of the given kind,
     * playing the video over again when looping. The fourth flag is passed false by every caller;
     * the tree shows no other use of it.
     */
    public void initMediaPlayer(HostVideoInfo videoInfo, DetailVideoView videoView, boolean isUseIjkPlayer,
            boolean unusedFlag, boolean looping) {
        IHostVideoService service = ServiceProvider.getHostService(IHostVideoService.class);
        if (service == null) {
            Logger.w(TAG, "initMediaPlayer: no host video service, position=" + mPosition);
            return;
        }
        mVideoInfo = videoInfo;
        bindPlayer(service.createMediaPlayer(isUseIjkPlayer, MediaPlayerType.KS_MEDIA_PLAYER));
        if (mMediaPlayer == null) {
            return;
        }
        if (looping) {
            mMediaPlayer.setLooping(true);
        }
        videoView.setMediaPlayer(mMediaPlayer);
        setDataSource(videoInfo);
    }

    /**
     * Takes the host's shared player view for the photo's session. With deferAttach the view is
     * made but the session is taken up only by attachDeferredSharedSession. True when the shared
     * path has taken charge (attached or deferred); false leaves the page to its own player.
     */
    public boolean tryInitSharedMediaPlayer(HostVideoInfo videoInfo, DetailVideoView videoView, String photoId,
            int seed, boolean isUseIjkPlayer, double videoRatio, boolean deferAttach) {
        IHostVideoService service = ServiceProvider.getHostService(IHostVideoService.class);
        if (service == null) {
            return false;
        }
        IHostSharedPlayerView sharedView = service.createSharedPlayerView(videoView.getContext(), isUseIjkPlayer,
                MediaPlayerType.KS_MEDIA_PLAYER);
        if (sharedView == null) {
            return false;
        }
        mSharedPlayerView = sharedView;
        mIsSharePlayer = true;
        mVideoInfo = videoInfo;
        sharedView.setSessionKey(photoId, seed);
        Logger.i(TAG, "tryInitSharedMediaPlayer photoId=" + photoId + " ratio=" + videoRatio + " defer=" + deferAttach);
        if (deferAttach) {
            mDeferredAttach = true;
            return true;
        }
        attachSharedSession();
        return true;
    }

    /** Takes up a deferred shared session now; false when none waits. */
    public boolean attachDeferredSharedSession() {
        if (!mDeferredAttach || mSharedPlayerView == null) {
            return false;
        }
        mDeferredAttach = false;
        attachSharedSession();
        return true;
    }

    private void attachSharedSession() {
        IHostSharedPlayerView sharedView = mSharedPlayerView;
        sharedView.registerForReuse();
        mVideoView.setSharedView(sharedView.getView());
        bindPlayer(sharedView.getMediaPlayer());
        if (sharedView.isSharedHit()) {
            // The session plays on: the player is already prepared.
            mState = STATE_PREPARED;
            notifyPrepared();
        } else {
            sharedView.setDataSource(mVideoInfo);
            prepareAsync();
        }
    }

    @Nullable
    public IHostSharedPlayerView getSharedPlayerView() {
        return mSharedPlayerView;
    }

    public boolean isSharePlayer() {
        return mIsSharePlayer;
    }

    /** The shared view took up a session that was already playing. */
    public boolean isSharedHit() {
        return mSharedPlayerView != null && mSharedPlayerView.isSharedHit();
    }

    public void setSharedDebugInfo(String info) {
        if (mSharedPlayerView != null) {
            mSharedPlayerView.setDebugInfo(info);
        }
    }

    /** On release the shared session plays on for the next page, instead of ending. */
    public void setKeepSharePlayingOnRelease(boolean keep) {
        mKeepSharePlayingOnRelease = keep;
    }

    private void bindPlayer(@Nullable IHostMediaPlayer player) {
        mMediaPlayer = player;
        mState = STATE_IDLE;
        mFirstFrameShown = false;
        if (player == null) {
            return;
        }
        player.setOnPreparedListener(mp -> {
            mState = STATE_PREPARED;
            notifyPrepared();
        });
        player.setOnInfoListener(this::onInfo);
        player.setOnCompletionListener(mp -> {
            mState = STATE_COMPLETED;
            mHandler.removeCallbacks(mProgressRunnable);
            for (VideoPlayStateListener listener : mStateListeners) {
                listener.onMediaPlayCompleted();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            mState = STATE_ERROR;
            mHandler.removeCallbacks(mProgressRunnable);
            for (VideoPlayStateListener listener : mStateListeners) {
                listener.onMediaPlayError(what, extra);
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> mVideoView.adaptVideoSize(width, height));
        player.setOnVideoReleaseListener(videoId -> {
            for (IHostVideoReleaseListener listener : mReleaseListeners) {
                listener.onVideoRelease(videoId);
            }
        });
    }

    private boolean onInfo(IHostMediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !mFirstFrameShown) {
            mFirstFrameShown = true;
            for (VideoPlayStateListener listener : mStateListeners) {
                listener.onMediaFirstFrame();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            for (VideoPlayStateListener listener : mStateListeners) {
                listener.onVideoPlayBufferingPaused();
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            for (VideoPlayStateListener listener : mStateListeners) {
                listener.onVideoPlayBufferingPlaying();
            }
        }
        for (IHostVideoInfoListener listener : mInfoListeners) {
            listener.onInfo(mp, what, extra);
        }
        return false;
    }

    private void notifyPrepared() {
        for (VideoPlayStateListener listener : mStateListeners) {
            listener.onMediaPrepared();
        }
        for (IHostVideoPreparedListener listener : mPreparedListeners) {
            listener.onPrepared(mMediaPlayer);
        }
    }

    private void setDataSource(@Nullable HostVideoInfo videoInfo) {
        if (mMediaPlayer == null || videoInfo == null) {
            return;
        }
        try {
            mMediaPlayer.setDataSource(mVideoView.getContext(), videoInfo);
        } catch (Exception e) {
            Logger.printStackTrace(e);
            mState = STATE_ERROR;
        }
    }

    public void prepareAsync() {
        if (mMediaPlayer == null || mState == STATE_ERROR) {
            return;
        }
        mState = STATE_PREPARING;
        for (VideoPlayStateListener listener : mStateListeners) {
            listener.onMediaPreparing();
        }
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalStateException e) {
            Logger.printStackTrace(e);
            mState = STATE_ERROR;
        }
    }

    /** Starts a prepared video; before it is prepared nothing happens. */
    public void start() {
        if (mMediaPlayer == null || mState < STATE_PREPARED) {
            return;
        }
        mMediaPlayer.start();
        mState = STATE_STARTED;
        for (VideoPlayStateListener listener : mStateListeners) {
            listener.onMediaPlayStart();
        }
        startProgress();
    }

    public void pause() {
        if (mMediaPlayer == null || mState != STATE_STARTED) {
            return;
        }
        mMediaPlayer.pause();
        mState = STATE_PAUSED;
        mHandler.removeCallbacks(mProgressRunnable);
        for (VideoPlayStateListener listener : mStateListeners) {
            listener.onMediaPlayPaused();
        }
    }

    /** Stops the video; it plays again only once it is prepared anew. */
    public void stop() {
        if (mMediaPlayer == null || mState < STATE_PREPARED) {
            return;
        }
        mHandler.removeCallbacks(mProgressRunnable);
        mMediaPlayer.stop();
        mState = STATE_IDLE;
    }

    /** Plays on from where a paused (or prepared) video stands. */
    public void resume() {
        if (mMediaPlayer == null || (mState != STATE_PAUSED && mState != STATE_PREPARED)) {
            return;
        }
        mMediaPlayer.start();
        mState = STATE_STARTED;
        for (VideoPlayStateListener listener : mStateListeners) {
            listener.onMediaPlaying();
        }
        startProgress();
    }

    /** Plays the video again from its start. */
    public void restart() {
        if (mMediaPlayer == null || mState < STATE_PREPARED) {
            return;
        }
        mMediaPlayer.seekTo(0);
        mMediaPlayer.start();
        mState = STATE_STARTED;
        for (VideoPlayStateListener listener : mStateListeners) {
            listener.onMediaPlayStart();
        }
        startProgress();
    }

    /** Loads another video into the same player and prepares it. */
    public void resetAndPlay(HostVideoInfo videoInfo) {
        if (mMediaPlayer == null) {
            return;
        }
        mHandler.removeCallbacks(mProgressRunnable);
        mMediaPlayer.reset();
        mState = STATE_IDLE;
        mFirstFrameShown = false;
        mVideoInfo = videoInfo;
        setDataSource(videoInfo);
        prepareAsync();
    }

    public void seekTo(long position) {
        if (mMediaPlayer != null && mState >= STATE_PREPARED) {
            mMediaPlayer.seekTo(position);
        }
    }

    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    private void startProgress() {
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.post(mProgressRunnable);
    }

    @Nullable
    public IHostMediaPlayer getIMediaPlayer() {
        return mMediaPlayer;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public boolean isPause() {
        return mState == STATE_PAUSED;
    }

    public boolean isError() {
        return mState == STATE_ERROR;
    }

    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    @Nullable
    public String getCurrentPlayingUrl() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPlayingUrl() : null;
    }

    public int getMediaPlayerType() {
        return mMediaPlayer != null ? mMediaPlayer.getMediaPlayerType() : MediaPlayerType.KS_MEDIA_PLAYER;
    }

    public void updateKsPlayLogParam(HostVideoLogParams params) {
        if (mMediaPlayer != null) {
            mMediaPlayer.updatePlayLogParam(params);
        }
    }

    public void startMonitor(ViewGroup viewGroup) {
        if (mMediaPlayer != null) {
            mMediaPlayer.startMonitor(viewGroup);
        }
    }

    public void stopMonitor(ViewGroup viewGroup) {
        if (mMediaPlayer != null) {
            mMediaPlayer.stopMonitor(viewGroup);
        }
    }

    public void registerVideoPlayStateListener(VideoPlayStateListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    /** Registers the listener ahead of all the others, so it hears each state first. */
    public void registerVideoPlayStateFirstListener(VideoPlayStateListener listener) {
        if (listener != null) {
            mStateListeners.remove(listener);
            mStateListeners.add(0, listener);
        }
    }

    public void unRegisterVideoPlayStateListener(VideoPlayStateListener listener) {
        mStateListeners.remove(listener);
    }

    public void addOnPreparedListener(IHostVideoPreparedListener listener) {
        mPreparedListeners.add(listener);
    }

    public void removeOnPreparedListener(IHostVideoPreparedListener listener) {
        mPreparedListeners.remove(listener);
    }

    public void addOnInfoListener(IHostVideoInfoListener listener) {
        mInfoListeners.add(listener);
    }

    public void removeInfoListener(IHostVideoInfoListener listener) {
        mInfoListeners.remove(listener);
    }

    public void addOnVodPlayerReleaseListener(IHostVideoReleaseListener listener) {
        mReleaseListeners.add(listener);
    }

    public void removeVodPlayerReleaseListener(IHostVideoReleaseListener listener) {
        mReleaseListeners.remove(listener);
    }

    /** Drops every listener, so that nothing hears the player any more. */
    public void clear() {
        mStateListeners.clear();
        mPreparedListeners.clear();
        mInfoListeners.clear();
        mReleaseListeners.clear();
    }

    /**
     * Ends the playing: a player of its own is released; the shared view ends its session, or, when
     * told to keep playing, only gives the page up and plays on for the next.
     */
    public void release() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mSharedPlayerView != null) {
            if (!mKeepSharePlayingOnRelease) {
                mSharedPlayerView.unregisterReuse();
            }
            mSharedPlayerView.release(!mKeepSharePlayingOnRelease);
            mVideoView.setSharedView(null);
        } else if (mMediaPlayer != null) {
            mVideoView.setMediaPlayer(null);
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mState = STATE_IDLE;
    }
}
