package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.main.PlayerState
import com.kwai.video.wayne.player.main.RetryInfo

interface PlayListener {
    /**
     * send if native player callback setOnInfoListener.
     * to know more, check IMediaPlayer.
     */
    fun onInfo(player: IMediaPlayer?, what: Int, value: Int) {

    }

    /**
     * send if buffering state changed, that means play buffering or buffering end.
     */
    fun onLoadingChanged(foreground: Boolean) {

    }

    /**
     * send after player is prepared, before play.
     */
    fun onPrepared() {

    }

    // fixme: 中间件重构，供外部使用
    /**
     * send when player state changed.
     */
    @Deprecated("中间件重构后，state为一个不推荐的使用接口，请直接使用wayne player相关推荐接口，监听此接口，调用播放器其他api需要注意，可能让播放器状态回调错乱")
    fun onPlayStateChanged(playerState: PlayerState?) {

    }

    /**
     * send if playing completed abnormally
     */
    fun onWayneError(errorInfo: RetryInfo?) {

    }
}
