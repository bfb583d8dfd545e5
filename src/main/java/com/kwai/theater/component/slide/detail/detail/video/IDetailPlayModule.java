/*
 * Declares the playback surface used by the detail page: state queries, position and duration,
 * pause, resume, restart, seeking, speed, and registration of state listeners, info listeners and
 * interceptors. Each add or register call has a matching remove call taking the same instance.
 */
package com.kwai.theater.component.slide.detail.detail.video;

import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener;
import com.kwai.theater.component.base.core.video.VideoPlayStateListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IDetailPlayModule {
    boolean isError();
    long getDuration();
    boolean isPause();
    boolean isPlaying();

    long getCurrentPosition();

    void addOnInfoListener(@NotNull IHostVideoInfoListener listener);

    void addVideoInterceptor(@Nullable Interceptor action);

    void pause();

    void registerVideoPlayStateListener(@NotNull VideoPlayStateListener listener);

    void removeOnInfoListener(@NotNull IHostVideoInfoListener listener);

    void removeVideoInterceptor(@Nullable Interceptor action);

    void restart();

    void setSpeed(float speed);

    void unRegisterVideoPlayStateListener(@NotNull VideoPlayStateListener listener);

    float getCurrentSpeed();

    void seekTo(long time);

    void resume(boolean isResumed);

    void resetAndPlay(@Nullable String str);
}
