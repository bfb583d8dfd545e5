package com.kwai.video.wayne.player.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaDataSource;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kwai.player.debuginfo.IDebugView;
import com.kwai.player.qos.KwaiPlayerResultQos;
import com.kwai.video.cache.AcCallBackInfo;
import com.kwai.video.cache.AwesomeCacheCallback;
import com.kwai.video.player.misc.IMediaDataSource;
import com.kwai.video.wayne.extend.WayneExtendInitHelper;
import com.kwai.video.wayne.player.builder.WayneBuildData;
import com.kwai.video.wayne.player.builder.WayneVideoContext;
import com.kwai.video.wayne.player.datasource.CDNListDatasource;
import com.kwai.video.wayne.player.datasource.DataSource2;
import com.kwai.video.wayne.player.listeners.OnPlayerLoadingChangedListener;
import com.kwai.video.wayne.player.listeners.OnPlayerStateChangedListener;
import com.kwai.video.wayne.player.listeners.OnProgressChangeListener;
import com.kwai.video.wayne.player.logreport.DataReporter;
import com.kwai.video.wayne.player.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The player that WaynePlayerFactory builds. It decodes and renders through the platform's
 * android.media.MediaPlayer, playing the build's data source (its url, with the build's headers,
 * or its media bytes), and hands the platform player's events to its listeners as this player's.
 * At release its reporters get the play report: the video, its context and how far it played.
 * A CDN list source plays its urls in order: a failing url moves the play on to the next one, at
 * the last position read from the player (the page reads it as it plays).
 */
public class WaynePlayer implements IWaynePlayer {
    private static final String TAG = "WaynePlayer";
    private static final AtomicInteger sNextId = new AtomicInteger(1);
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final int mPlayerId = sNextId.getAndIncrement();
    private final WayneBuildData mBuildData;
    private final MediaPlayer mMediaPlayer = new MediaPlayer();

    private final List<OnPreparedListener> mPreparedListeners = new CopyOnWriteArrayList<>();
    private final List<OnBufferingUpdateListener> mBufferingListeners = new CopyOnWriteArrayList<>();
    private final List<OnErrorListener> mErrorListeners = new CopyOnWriteArrayList<>();
    private final List<OnInfoListener> mInfoListeners = new CopyOnWriteArrayList<>();
    private final List<OnVideoSizeChangedListener> mSizeListeners = new CopyOnWriteArrayList<>();
    private final List<OnCompletionListener> mCompletionListeners = new CopyOnWriteArrayList<>();
    private final List<OnSeekCompleteListener> mSeekListeners = new CopyOnWriteArrayList<>();
    private final List<OnProgressChangeListener> mProgressListeners = new CopyOnWriteArrayList<>();
    private final List<AwesomeCacheCallback> mCacheCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTick = this::tickProgress;
    private final List<OnFirstFrameRenderingStartListener> mFirstFrameListeners = new CopyOnWriteArrayList<>();
    private final List<DataReporter> mReporters = new CopyOnWriteArrayList<>();
    private final List<OnPlayerStateChangedListener> mStateListeners = new CopyOnWriteArrayList<>();
    private final List<OnPlayerLoadingChangedListener> mLoadingListeners = new CopyOnWriteArrayList<>();
    private final Map<String, Object> mExtras = new ConcurrentHashMap<>();
    private final Map<String, String> mTraceKVs = new ConcurrentHashMap<>();

    private WayneVideoContext mVideoContext;
    private boolean mDataSourceSet;
    private boolean mPrepared;
    private boolean mReleased;
    private float mSpeed = 1f;
    private long mPrepareStartMs;
    private long mFirstFrameCostMs = -1;
    private long mLastPositionMs;
    private volatile PlayerState mState = PlayerState.Idle;
    private boolean mBuffering;
    private boolean mVideoRenderingStart;
    private boolean mAudioRenderingStart;
    private Surface mSurface;
    /** The surface this player made over a surface texture, released when replaced or at release. */
    private Surface mTextureSurface;
    private int mViewWidth;
    private int mViewHeight;
    private long mResumePositionMs;
    private long mPlayedMs;
    private long mPlayStartedAt = -1;
    private int mCacheMode;
    private boolean mDownloadFinished;
    private boolean mMuted;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private boolean mLooping;

    WaynePlayer(WayneBuildData buildData) {
        mBuildData = buildData;
        mVideoContext = buildData.playVideoContext;
        mMediaPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            setState(PlayerState.Prepared);
            notifyLoading(false, LoadingType.FIRST_LOADING);
            long startPosition = mResumePositionMs > 0 ? mResumePositionMs : mBuildData.startPosition;
            mResumePositionMs = 0;
            if (startPosition > 0) {
                mMediaPlayer.seekTo((int) startPosition);
            }
            applySpeed();
            for (OnPreparedListener listener : mPreparedListeners) {
                listener.onPrepared(this);
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            for (OnBufferingUpdateListener listener : mBufferingListeners) {
                listener.onBufferingUpdate(this, percent);
            }
            notifyDownload(percent);
        });
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> onPlayError(what, extra));
        mMediaPlayer.setOnSeekCompleteListener(mp -> {
            for (OnSeekCompleteListener listener : mSeekListeners) {
                listener.onSeekComplete(this);
            }
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MEDIA_INFO_BUFFERING_START || what == MEDIA_INFO_BUFFERING_END) {
                mBuffering = what == MEDIA_INFO_BUFFERING_START;
                setState(mBuffering ? PlayerState.Buffering : PlayerState.BufferFinish);
                notifyLoading(mBuffering, LoadingType.BUFFERING);
            } else if (what == MEDIA_INFO_AUDIO_RENDERING_START) {
                mAudioRenderingStart = true;
            }
            if (what == MEDIA_INFO_VIDEO_RENDERING_START) {
                mVideoRenderingStart = true;
                mFirstFrameCostMs = System.currentTimeMillis() - mPrepareStartMs;
                for (OnFirstFrameRenderingStartListener listener : mFirstFrameListeners) {
                    listener.onFirstFrameRenderingStart(this, what, extra);
                }
            }
            boolean handled = false;
            for (OnInfoListener listener : mInfoListeners) {
                handled |= listener.onInfo(this, what, extra);
            }
            return handled;
        });
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            for (OnVideoSizeChangedListener listener : mSizeListeners) {
                listener.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            stopPlayClock();
            setState(PlayerState.Completion);
            for (OnCompletionListener listener : mCompletionListeners) {
                listener.onCompletion(this);
            }
        });
        mLooping = buildData.enableLoop;
        mMediaPlayer.setLooping(mLooping);
    }

    /** A CDN list's url failed: the play goes on with its next url; otherwise the error is told. */
    private boolean onPlayError(int what, int extra) {
        DataSource2 source = mBuildData.getDataSource();
        if (source instanceof CDNListDatasource && ((CDNListDatasource) source).moveToNextUrl()) {
            DebugLog.e(TAG, "player " + mPlayerId + " error " + what + "/" + extra + ", next cdn");
            restartAt(mLastPositionMs);
            return true;
        }
        return notifyError(what, extra);
    }

    private boolean notifyError(int what, int extra) {
        DebugLog.e(TAG, "player " + mPlayerId + " error " + what + "/" + extra);
        stopPlayClock();
        setState(PlayerState.Error);
        boolean handled = false;
        for (OnErrorListener listener : mErrorListeners) {
            handled |= listener.onError(this, what, extra);
        }
        return handled;
    }

    /** Hands the build's data source to the platform player; false (errors told) when it can't. */
    private boolean setDataSource() {
        DataSource2 source = mBuildData.getDataSource();
        try {
            if (source != null && source.getMediaDataSource() != null) {
                mMediaPlayer.setDataSource(new PlatformMediaDataSource(source.getMediaDataSource()));
                return true;
            }
            String url = getPlayUrl();
            if (TextUtils.isEmpty(url)) {
                notifyError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
                return false;
            }
            Map<String, String> headers = mBuildData.httpHeaders;
            Context context = WayneExtendInitHelper.getAppContext();
            if (headers != null && !headers.isEmpty() && context != null) {
                mMediaPlayer.setDataSource(context, Uri.parse(url), headers);
            } else {
                mMediaPlayer.setDataSource(url);
            }
            return true;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            DebugLog.e(TAG, "player " + mPlayerId + " data source: " + e);
            onPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return false;
        }
    }

    /** The build's url, or else its data source's own url. */
    private String getPlayUrl() {
        String url = mBuildData.getUrl();
        DataSource2 source = mBuildData.getDataSource();
        return TextUtils.isEmpty(url) && source != null ? source.getOriginUrl() : url;
    }

    private void setState(PlayerState state) {
        if (mState == state) {
            return;
        }
        mState = state;
        for (OnPlayerStateChangedListener listener : mStateListeners) {
            listener.onStateChanged(state);
        }
    }

    private void notifyLoading(boolean loading, LoadingType type) {
        for (OnPlayerLoadingChangedListener listener : mLoadingListeners) {
            listener.onPlayerLoadingChanged(loading, type);
        }
    }

    private void applySpeed() {
        if (mPrepared && mSpeed != 1f) {
            mMediaPlayer.setPlaybackParams(mMediaPlayer.getPlaybackParams().setSpeed(mSpeed));
        }
    }

    @Override
    public int getPlayerId() {
        return mPlayerId;
    }

    @Override
    public void setSurface(Surface surface) {
        if (!mReleased) {
            mSurface = surface;
            mMediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        if (!mReleased) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void prepareAsync() {
        if (mReleased || mPrepared) {
            return;
        }
        if (!mDataSourceSet) {
            // A failing url of a CDN list has prepared the next one already.
            if (!setDataSource()) {
                return;
            }
            mDataSourceSet = true;
            setState(PlayerState.Initialized);
        }
        mPrepareStartMs = System.currentTimeMillis();
        setState(PlayerState.Preparing);
        notifyLoading(true, LoadingType.FIRST_LOADING);
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        if (mPrepared && !mReleased) {
            mMediaPlayer.start();
            if (mPlayStartedAt < 0) {
                mPlayStartedAt = SystemClock.elapsedRealtime();
            }
            setState(PlayerState.Playing);
            restartProgress();
        }
    }

    @Override
    public void pause() {
        if (mPrepared && !mReleased) {
            mMediaPlayer.pause();
            stopPlayClock();
            setState(PlayerState.Paused);
        }
    }

    @Override
    public void stop() {
        if (mPrepared && !mReleased) {
            mMediaPlayer.stop();
            stopPlayClock();
            mPrepared = false;
            setState(PlayerState.Stopped);
        }
    }

    @Override
    public void reset() {
        if (!mReleased) {
            stopPlayClock();
            mMediaPlayer.reset();
            mPrepared = false;
            mDataSourceSet = false;
            mVideoRenderingStart = false;
            mAudioRenderingStart = false;
            mBuffering = false;
            setState(PlayerState.Idle);
        }
    }

    @Override
    public void seekTo(long positionMs) {
        if (mPrepared && !mReleased) {
            mMediaPlayer.seekTo((int) positionMs);
        }
    }

    @Override
    public void releaseAsync() {
        if (mReleased) {
            return;
        }
        stopPlayClock();
        mProgressHandler.removeCallbacks(mProgressTick);
        KwaiPlayerResultQos qos = new KwaiPlayerResultQos();
        qos.videoStatJson = buildStatJson();
        mReleased = true;
        mPrepared = false;
        mMediaPlayer.release();
        if (mTextureSurface != null) {
            mTextureSurface.release();
            mTextureSurface = null;
        }
        setState(PlayerState.Released);
        for (DataReporter reporter : mReporters) {
            reporter.report(qos);
        }
    }

    private String buildStatJson() {
        JSONObject stat = new JSONObject();
        try {
            stat.put("player_id", mPlayerId);
            stat.put("kp_mid", mBuildData.getKpMid());
            stat.put("url", getPlayUrl());
            stat.put("duration", getDuration());
            stat.put("play_position", getCurrentPosition());
            stat.put("first_frame_cost", mFirstFrameCostMs);
            stat.put("played_duration", getKernalPlayedDuration());
            stat.put("cache_mode", mCacheMode);
            stat.put("view_size", mViewWidth + "x" + mViewHeight);
            if (!mTraceKVs.isEmpty()) {
                stat.put("trace", new JSONObject(mTraceKVs));
            }
            WayneVideoContext context = mVideoContext;
            if (context != null) {
                stat.put("video_id", context.mVideoId);
                stat.put("page", context.mPageName);
                stat.put("enter_action", context.mEnterAction);
                stat.put("click_time", context.mClickTime);
                stat.put("extra", context.mExtra);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "stat json: " + e);
        }
        return stat.toString();
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && !mReleased && mMediaPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mPrepared && !mReleased ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!mPrepared || mReleased) {
            return 0;
        }
        mLastPositionMs = mMediaPlayer.getCurrentPosition();
        return mLastPositionMs;
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
        if (!mReleased) {
            mMediaPlayer.setLooping(looping);
        }
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        if (!mReleased) {
            applySpeed();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (!mReleased) {
            applyVolume();
        }
    }

    /** The set volume, or silence while muted. */
    private void applyVolume() {
        mMediaPlayer.setVolume(mMuted ? 0f : mLeftVolume, mMuted ? 0f : mRightVolume);
    }

    @Override
    public void updateVideoContext(WayneVideoContext videoContext) {
        mVideoContext = videoContext;
    }

    @Override
    public void setVodDebugView(IDebugView view) {
        if (view != null) {
            view.startMonitor(this);
        }
    }

    /** The platform player gives no frame back, so there is no screenshot. */
    @Override
    public Bitmap getScreenShot() {
        return null;
    }

    @Override
    public void addVseDataReporter(DataReporter reporter) {
        mReporters.add(reporter);
    }

    @Override
    public void addOnPreparedListener(OnPreparedListener listener) {
        mPreparedListeners.add(listener);
    }

    /** A null listener removes every listener of the kind, as do the other remove calls. */
    @Override
    public void removeOnPreparedListener(OnPreparedListener listener) {
        remove(mPreparedListeners, listener);
    }

    @Override
    public void addOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mBufferingListeners.add(listener);
    }

    @Override
    public void removeOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        remove(mBufferingListeners, listener);
    }

    @Override
    public void addOnErrorListener(OnErrorListener listener) {
        mErrorListeners.add(listener);
    }

    @Override
    public void removeOnErrorListener(OnErrorListener listener) {
        remove(mErrorListeners, listener);
    }

    @Override
    public void addOnInfoListener(OnInfoListener listener) {
        mInfoListeners.add(listener);
    }

    @Override
    public void removeOnInfoListener(OnInfoListener listener) {
        remove(mInfoListeners, listener);
    }

    @Override
    public void addOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mSizeListeners.add(listener);
    }

    @Override
    public void removeOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        remove(mSizeListeners, listener);
    }

    @Override
    public void addOnCompletionListener(OnCompletionListener listener) {
        mCompletionListeners.add(listener);
    }

    @Override
    public void addOnFirstFrameRenderingStartListener(OnFirstFrameRenderingStartListener listener) {
        mFirstFrameListeners.add(listener);
    }

    @Override
    public PlayerState getState() {
        return mState;
    }

    @Override
    public void registerPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    @Override
    public void unregisterPlayerStateChangedListener(OnPlayerStateChangedListener listener) {
        mStateListeners.remove(listener);
    }

    @Override
    public void addOnPlayerLoadingChangedListener(OnPlayerLoadingChangedListener listener) {
        mLoadingListeners.add(listener);
    }

    @Override
    public void removeOnPlayerLoadingChangedListener(OnPlayerLoadingChangedListener listener) {
        remove(mLoadingListeners, listener);
    }

    @Override
    public boolean isPaused() {
        return mState == PlayerState.Paused;
    }

    @Override
    public boolean isBuffering() {
        return mBuffering;
    }

    @Override
    public boolean isVideoRenderingStart() {
        return mVideoRenderingStart;
    }

    @Override
    public boolean isAudioRenderingStart() {
        return mAudioRenderingStart;
    }

    @Override
    public Surface getSurface() {
        return mSurface;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        Surface previous = mTextureSurface;
        mTextureSurface = surfaceTexture == null || mReleased ? null : new Surface(surfaceTexture);
        setSurface(mTextureSurface);
        if (previous != null) {
            previous.release();
        }
    }

    @Override
    public void addTraceKV(String key, String value) {
        if (key != null && value != null) {
            mTraceKVs.put(key, value);
        }
    }

    @Override
    public void putExtra(String key, Object value) {
        if (key != null && value != null) {
            mExtras.put(key, value);
        }
    }

    @Override
    public Object getExtra(String key) {
        return key == null ? null : mExtras.get(key);
    }

    @Override
    public Object removeExtra(String key) {
        return key == null ? null : mExtras.remove(key);
    }

    /** The platform player has no frame step: the paused frame at the position is drawn again. */
    @Override
    public void stepFrame() {
        if (mPrepared && !mReleased && isPaused()) {
            mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition());
        }
    }

    /** The platform decoder keeps its own surface; the choice is kept for the play report only. */
    @Override
    public void useDumySurface(boolean use) {
        mExtras.put("use_dummy_surface", use);
    }

    @Override
    public void setViewSize(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
    }

    /** Video post-processing belongs to the device's renderer; its settings are kept by index. */
    @Override
    public void setKwaivppExtJson(int vpp, String json) {
        if (json == null) {
            mExtras.remove("vpp_" + vpp);
        } else {
            mExtras.put("vpp_" + vpp, json);
        }
    }

    @Override
    public String getOuterLogTag() {
        return TAG + "-" + mPlayerId;
    }

    @Override
    public int getVideoWidth() {
        return mPrepared && !mReleased ? mMediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mPrepared && !mReleased ? mMediaPlayer.getVideoHeight() : 0;
    }

    @Override
    public void removeOnCompletionListener(OnCompletionListener listener) {
        remove(mCompletionListeners, listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mSeekListeners.add(listener);
    }

    @Override
    public void removeOnSeekCompleteListener(OnSeekCompleteListener listener) {
        remove(mSeekListeners, listener);
    }

    @Override
    public void addOnProgressChangeListener(OnProgressChangeListener listener) {
        mProgressListeners.add(listener);
        restartProgress();
    }

    @Override
    public void removeOnProgressChangeListener(OnProgressChangeListener listener) {
        remove(mProgressListeners, listener);
    }

    private void restartProgress() {
        mProgressHandler.removeCallbacks(mProgressTick);
        if (!mProgressListeners.isEmpty() && isPlaying()) {
            mProgressHandler.post(mProgressTick);
        }
    }

    /** Tells the position every PROGRESS_INTERVAL_MS while playing. */
    private void tickProgress() {
        if (mProgressListeners.isEmpty() || !isPlaying()) {
            return;
        }
        Long position = getCurrentPosition();
        Long duration = getDuration();
        for (OnProgressChangeListener listener : mProgressListeners) {
            listener.onVideoProgressChanged(position, duration);
        }
        mProgressHandler.postDelayed(mProgressTick, PROGRESS_INTERVAL_MS);
    }

    /** The platform player keeps no cache of its own: the mode goes into the play report. */
    @Override
    public AspectAwesomeCache getAspectAwesomeCache() {
        return mode -> mCacheMode = mode;
    }

    @Override
    public void addAwesomeCallBack(AwesomeCacheCallback callback) {
        if (callback != null) {
            mCacheCallbacks.add(callback);
        }
    }

    /** The platform player's buffering is the download: each step is progress, 100% its end. */
    private void notifyDownload(int percent) {
        if (mCacheCallbacks.isEmpty() || mDownloadFinished) {
            return;
        }
        AcCallBackInfo info = new AcCallBackInfo();
        String url = getPlayUrl();
        info.currentUri = url;
        info.host = url == null ? null : Uri.parse(url).getHost();
        info.progressPosition = getCurrentPosition();
        if (percent < 100) {
            for (AwesomeCacheCallback callback : mCacheCallbacks) {
                callback.onSessionProgress(info);
            }
            return;
        }
        mDownloadFinished = true;
        JSONObject cdnStat = new JSONObject();
        try {
            cdnStat.put("url", url);
            cdnStat.put("host", info.host);
        } catch (JSONException e) {
            DebugLog.e(TAG, "cdn stat json: " + e);
        }
        info.cdnStatJson = cdnStat.toString();
        for (AwesomeCacheCallback callback : mCacheCallbacks) {
            callback.onDownloadFinish(info);
        }
    }

    /** The platform decoder gives square pixels. */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public long getKernalPlayedDuration() {
        return mPlayStartedAt < 0 ? mPlayedMs : mPlayedMs + SystemClock.elapsedRealtime() - mPlayStartedAt;
    }

    private void stopPlayClock() {
        if (mPlayStartedAt >= 0) {
            mPlayedMs += SystemClock.elapsedRealtime() - mPlayStartedAt;
            mPlayStartedAt = -1;
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if (!mReleased) {
            mMediaPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /** The platform player knows fit (1) and crop (2); another mode leaves its scaling as it is. */
    @Override
    public void setVideoScalingMode(int mode) {
        if (mPrepared && !mReleased && (mode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT
                || mode == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)) {
            mMediaPlayer.setVideoScalingMode(mode);
        }
    }

    /** Muting keeps the volume that was set, for unmuting. */
    @Override
    public void setPlayerMute(boolean mute) {
        mMuted = mute;
        if (!mReleased) {
            applyVolume();
        }
    }

    @Override
    public int getVideoAlphaType() {
        return mBuildData.videoAlphaType;
    }

    @Override
    public void retryPlayback(String reason) {
        if (mReleased) {
            return;
        }
        DebugLog.e(TAG, "player " + mPlayerId + " retry: " + reason);
        restartAt(getCurrentPosition());
    }

    /** Sets the platform player up again on the source's (current) url and prepares it to go on at positionMs. */
    private void restartAt(long positionMs) {
        reset();
        mResumePositionMs = positionMs;
        mDownloadFinished = false;
        mMediaPlayer.setLooping(mLooping);
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        applyVolume();
        prepareAsync();
    }

    /** The platform player tells no frame times: the position once a frame has been shown. */
    @Override
    public long getLastVideoPts() {
        return mVideoRenderingStart ? getCurrentPosition() : 0;
    }

    @Override
    public String getVodStatJson() {
        return buildStatJson();
    }

    private static <T> void remove(List<T> listeners, T listener) {
        if (listener == null) {
            listeners.clear();
        } else {
            listeners.remove(listener);
        }
    }

    /** The app's media bytes as the platform player reads them. */
    private static final class PlatformMediaDataSource extends MediaDataSource {
        private final IMediaDataSource mSource;

        PlatformMediaDataSource(IMediaDataSource source) {
            mSource = source;
        }

        @Override
        public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
            return mSource.readAt(position, buffer, offset, size);
        }

        @Override
        public long getSize() throws IOException {
            return mSource.getSize();
        }

        @Override
        public void close() throws IOException {
            mSource.close();
        }
    }
}
