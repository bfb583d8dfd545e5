package com.kwad.components.offline.api.core.video;

import android.view.Surface;

import com.kwad.components.offline.api.core.video.listener.BufferingStateListener;
import com.kwad.components.offline.api.core.video.listener.PlaybackInfoListener;
import com.kwad.components.offline.api.core.video.listener.PlayerLogCallbacks;
import com.kwad.components.offline.api.core.video.mdoel.VideoModel;

/**
 * 离线组件使用的播放器：由 IVideo.createMediaPlayer 在一个 MediaPlayerView 上创建
 */
public interface VideoMediaPlayer {

    /**
     * 首次播放：创建底层播放器并绑定视图
     */
    void initMediaPlayer(VideoModel videoModel, MediaPlayerView playerView);

    /**
     * 已有底层播放器时替换播放源
     */
    void setDataSource(VideoModel videoModel);

    /**
     * 底层播放器，initMediaPlayer 之前为 null
     */
    VideoPlayer getMediaPlayer();

    void registerVideoPlayStateListener(BufferingStateListener listener);

    void registerVideoMuteStateListener(PlaybackInfoListener listener);

    void registerVideoReleaseListener(PlayerLogCallbacks listener);

    void addOnInfoListener(PlaybackInfoListener listener);

    void prepareAsync();

    void start();

    void resume();

    void pause();

    void restart();

    void reset();

    void release();

    void seekTo(long position);

    void setSpeed(float speed);

    void setAudioEnabled(boolean enabled);

    void setVolume(float leftVolume, float rightVolume);

    void setSurface(Surface surface);

    void setRadius(float topLeft, float topRight, float bottomLeft, float bottomRight);

    boolean isPlaying();

    /**
     * 播放器状态码：-1 错误，0 空闲，1 已初始化，2 准备中，3 已准备，4 已开始，5 播放中，6 暂停，
     * 7 缓冲结束，8 缓冲中，9 播放完成，10 已停止
     */
    int getCurrentState();

    long getCurrentPosition();

    long getDuration();

    int getVideoWidth();

    int getVideoHeight();
}
