package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.video.wayne.player.main.IWaynePlayer
import com.kwai.video.wayne.player.main.PlayerState

import io.reactivex.Maybe

interface PlayExecutor {
    /**
     * current player state
     */
    val playerState: PlayerState?

    /**
     * current waynePlayer, attention: may be null, call playerRx if you are not sure.
     */
    @Deprecated(message = "建议使用异步的方式来做，该方式如果获取不到没有任何实际影响的话，可以继续使用，否则建议做一个替换",
        replaceWith = ReplaceWith("this.getPlayerRx"))
    /**
     * May be null when no player is bound yet; playerRx waits for one instead of returning null.
     */
    val player: IWaynePlayer?

    /**
     * current waynePlayer rx
     */
    val playerRx: Maybe<IWaynePlayer>

    /**
     * Same player as playerRx, but without restricting which thread the Maybe may be subscribed or
     * emit on.
     */
    val playerRxAnyThread: Maybe<IWaynePlayer>

    /**
     * start play
     */
    fun start()

    /**
     * pause play
     */
    fun pause()

    /**
     * toggle playing state
     */
    fun toggle()
}
