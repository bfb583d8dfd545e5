/*
 * The player as the UI layer sees it. The UI hands the player a Surface or SurfaceTexture and the
 * view size, reads playback and rendering state, stores extras under string keys, and subscribes
 * to state changes. PlayerUiDefaults supplies fallback results that take this interface as their
 * argument.
 */
package com.kwai.framework.player.ui;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.video.player.IMediaPlayer;

public interface PlayerForUiInterface {
    boolean isReleased();

    /**
     * Nullable, so callers must handle a player that has no Surface.
     */
    @Nullable
    Surface getSurface();

    void setSurface(Surface surface);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setKwaivppExtJson(int vpp, String extKeyAndValueJson);

    void setViewSize(int surfaceWidth, int surfaceHeight);

    // 是否开启 DummyMediacodec
    void enableMediacodecDummy(boolean enable);

    /** 外部播放行为（播放/暂停） */
    boolean isPaused();

    boolean isPlaying();

    /** isBuffering: 是否在缓冲状态 */
    boolean isBuffering();

    /**
     * isVideoRenderingStart: 是否开始渲染
     */
    boolean isVideoRenderingStart();

    void stepFrame();

    // 用来保存和记录业务方的一些额外参数。
    void putExtra(@NonNull String key, Object value);

    @Nullable
    Object getExtra(@NonNull String key);

    // 外部打入业务TraceId
    void addTraceKV(String key, String value);

    // 是否支持 hdr
    boolean hasHdrSource();

    // 获取当前 player 的字符串表征
    String getUuid();

    /**
     * Only one listener is registered, through setUserTriggerStateChangeListener, whereas info
     * listeners use an add/remove pair.
     */
    interface OnUserTriggerStateChangeListener {
        void onStateChanged();
    }

    // 播放(暂停)状态变化监听
    void setUserTriggerStateChangeListener(PlayerForUiInterface.OnUserTriggerStateChangeListener listener);

    // 播放器内部状态变化监听
    void addOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener);
    /**
     * Stops delivery to a listener previously passed to addOnInfoListener.
     */
    void removeOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener);

    // 在播放暂停态也会继续渲染
    boolean isAlwaysRendering();

  }
