/*
 * Static default bodies for PlayListener callbacks, each receiving the listener as $this. All of
 * them are empty except that onPlayerStateChanged rejects a null state.
 */
package com.kwai.library.kwaiplayerkit.domain.play;

import com.kwai.video.player.IMediaPlayer;
import com.kwai.video.wayne.player.main.PlayerState;
import com.kwai.video.wayne.player.main.RetryInfo;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayListenerDefaults {
    public PlayListenerDefaults() {
    }

    @kotlin.Deprecated(
            message = "中间件重构后，state为一个不推荐的使用接口，请直接使用wayne player相关推荐接口，监听此接口，调用播放器其他api需要注意，可能让播放器状态回调错乱"
    )
    @JvmDefault
    public static void onPlayerStateChanged(PlayListener $this, @NotNull PlayerState state) {
        // Throws when state is null, so callers must pass a non-null PlayerState even though the
        // method otherwise does nothing.
        Intrinsics.checkNotNullParameter(state, "state");
    }

    @JvmDefault
    public static void onPlayerInfo(PlayListener $this, @Nullable IMediaPlayer mp, int what, int extra) {
    }

    @JvmDefault
    public static void onPlayingChanged(PlayListener $this, boolean isPlaying) {
    }

    @JvmDefault
    public static void onPlayEvent(PlayListener $this) {
    }

    @JvmDefault
    public static void onRetry(PlayListener $this, @Nullable RetryInfo info) {
    }
}
