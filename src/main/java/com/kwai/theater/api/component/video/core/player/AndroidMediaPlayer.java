package com.kwai.theater.api.component.video.core.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kwai.theater.api.component.video.core.base.AbstractMediaPlayer;
import com.kwai.theater.api.component.video.core.base.MediaPlayerType;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.api.host.video.info.HostVideoInfo;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * The platform's player (android.media.MediaPlayer) behind the host's player interface: what
 * MediaPlayerInit builds until the native player is ready. Each platform callback is told to the
 * listeners through AbstractMediaPlayer; the first frame is the platform's "rendering start".
 */
public class AndroidMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = "AndroidMediaPlayer";

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean mReleased;
    private String mDataSource;
    /** Where playback starts once prepared: the current video's play position, 0 from its start. */
    private long mStartPosition;

    public AndroidMediaPlayer() {
        mMediaPlayer.setOnPreparedListener(mp -> {
            if (mStartPosition > 0) {
                mp.seekTo((int) mStartPosition);
            }
            notifyOnPrepared();
        });
        mMediaPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        mMediaPlayer.setOnSeekCompleteListener(mp -> notifyOnSeekComplete());
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height));
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                notifyVideoFirstFrame();
            }
            return notifyOnInfo(what, extra);
        });
        mMediaPlayer.setOnTimedTextListener((mp, text) -> notifyOnTimedText(text));
    }

    @Override
    public boolean forcePrepareAsync() throws IllegalStateException {
        return prepareAsync();
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mMediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * The platform player plays the one URL it was given.
     */
    @Override
    public String getCurrentPlayingUrl() {
        return mDataSource == null ? "" : mDataSource;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public long getDuration() {
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public int getMediaPlayerType() {
        return MediaPlayerType.OS_MEDIA_PLAYER;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlaying() {
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    @Override
    public boolean prepareAsync() throws IllegalStateException {
        notifyOnPreparing();
        mMediaPlayer.prepareAsync();
        return true;
    }

    @Override
    public void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        mMediaPlayer.release();
        notifyVideoRelease(null);
        resetListeners();
    }

    @Override
    public void reset() {
        mMediaPlayer.reset();
        mStartPosition = 0;
    }

    @Override
    public void seekTo(long pos) throws IllegalStateException {
        mMediaPlayer.seekTo((int) pos);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamtype).build());
    }

    /**
     * The video's URL with its extra headers; playback starts at its play position once prepared.
     */
    @Override
    public void setDataSource(Context context, HostVideoInfo videoInfo)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.videoUrl)) {
            throw new IllegalArgumentException("no video url");
        }
        setDataSource(context, Uri.parse(videoInfo.videoUrl), videoInfo.extraHeaders);
        mStartPosition = videoInfo.playPosition;
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(context, uri);
        mDataSource = String.valueOf(uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mMediaPlayer.setDataSource(context, uri, headers);
        mDataSource = String.valueOf(uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) {
        try {
            mMediaPlayer.setDataSource(path);
            mDataSource = path;
        } catch (IOException e) {
            Logger.e(TAG, "setDataSource failed: " + path, e);
            notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mMediaPlayer.setDisplay(sh);
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSpeed(float speed) {
        try {
            // Only the speed is set: the player keeps its other playback params.
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        } catch (IllegalStateException | IllegalArgumentException e) {
            Logger.e(TAG, "setSpeed failed: " + speed, e);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mMediaPlayer.setSurface(surface);
    }

    @Override
    public void setVolume(float left, float right) {
        mMediaPlayer.setVolume(left, right);
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaPlayer.stop();
    }
}
