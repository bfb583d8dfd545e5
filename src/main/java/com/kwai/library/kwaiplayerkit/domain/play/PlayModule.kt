package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.library.kwaiplayerkit.framework.module.DispatcherProvider
import com.kwai.library.kwaiplayerkit.framework.module.ExecutorProvider
import com.kwai.library.kwaiplayerkit.framework.module.function.FunctionModule
import com.kwai.library.kwaiplayerkit.framework.utils.GothamSchedulers
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.listeners.OnPlayerLoadingChangedListener
import com.kwai.video.wayne.player.listeners.OnPlayerStateChangedListener
import com.kwai.video.wayne.player.main.IWaynePlayer
import com.kwai.video.wayne.player.main.LoadingType
import com.kwai.video.wayne.player.main.PlayerState
import com.kwai.video.wayne.player.main.RetryInfo
import io.reactivex.Maybe
import io.reactivex.subjects.BehaviorSubject

/**
 * The kit's play module: its PlayExecutor plays and pauses the player of the session the kit view
 * shows, and its PlayListener dispatcher hands that player's prepared, info, loading, state and
 * error events to the kit's listeners. A start asked for before the player is prepared is carried
 * out once it is.
 */
class PlayModule : FunctionModule(), PlayExecutor {

    private val playerSubject = BehaviorSubject.createDefault(PlayerHolder(null))

    @Volatile
    private var boundPlayer: IWaynePlayer? = null

    @Volatile
    private var wantPlay = false

    override fun createExecutorProvider(): ExecutorProvider<*> {
        return ExecutorProvider(PlayExecutor::class.java, this)
    }

    override fun createDispatcherProviders(): List<DispatcherProvider<*>> {
        return listOf(DispatcherProvider(PlayListener::class.java))
    }

    private val preparedListener = IMediaPlayer.OnPreparedListener {
        kitContext?.getDispatcher(PlayListener::class.java)?.invoke(PlayModuleOnPreparedAction)
        if (wantPlay) {
            boundPlayer?.start()
        }
    }

    private val infoListener = IMediaPlayer.OnInfoListener { mp, what, extra ->
        kitContext?.getDispatcher(PlayListener::class.java)?.invoke(PlayModuleOnInfoAction(mp, what, extra))
        false
    }

    private val errorListener = IMediaPlayer.OnErrorListener { _, _, _ ->
        kitContext?.getDispatcher(PlayListener::class.java)?.invoke(PlayModuleOnWayneErrorAction(RetryInfo()))
        false
    }

    private val stateListener = object : OnPlayerStateChangedListener {
        override fun onStateChanged(state: PlayerState) {
            PlayModuleOnStateChangedRunnable(this@PlayModule, state).run()
        }
    }

    private val loadingListener = object : OnPlayerLoadingChangedListener {
        override fun onPlayerLoadingChanged(loading: Boolean, type: LoadingType) {
            kitContext?.getDispatcher(PlayListener::class.java)?.invoke(PlayModuleOnChangedAction(loading))
        }
    }

    override val playerState: PlayerState?
        get() = boundPlayer?.state

    override val player: IWaynePlayer?
        get() = boundPlayer

    override val playerRx: Maybe<IWaynePlayer>
        get() = playerRxAnyThread.observeOn(GothamSchedulers.guaranteeToMain())

    override val playerRxAnyThread: Maybe<IWaynePlayer>
        get() = playerSubject.filter { it.player != null }.firstElement().map { it.player!! }

    override fun start() {
        wantPlay = true
        val p = boundPlayer ?: return
        if (isPrepared(p.state)) {
            p.start()
        }
    }

    override fun pause() {
        wantPlay = false
        boundPlayer?.pause()
    }

    override fun toggle() {
        if (boundPlayer?.isPlaying == true) {
            pause()
        } else {
            start()
        }
    }

    private fun isPrepared(state: PlayerState?): Boolean {
        return when (state) {
            PlayerState.Prepared, PlayerState.Started, PlayerState.Playing, PlayerState.Paused,
            PlayerState.Buffering, PlayerState.BufferFinish, PlayerState.Completion -> true
            else -> false
        }
    }

    override fun onPlayerAttach(player: IWaynePlayer) {
        if (boundPlayer === player) {
            return
        }
        boundPlayer?.let { unbind(it) }
        boundPlayer = player
        player.addOnPreparedListener(preparedListener)
        player.addOnInfoListener(infoListener)
        player.addOnErrorListener(errorListener)
        player.registerPlayerStateChangedListener(stateListener)
        player.addOnPlayerLoadingChangedListener(loadingListener)
        playerSubject.onNext(PlayerHolder(player))
        if (wantPlay && isPrepared(player.state)) {
            player.start()
        }
    }

    override fun onPlayerDetach(player: IWaynePlayer) {
        if (boundPlayer !== player) {
            return
        }
        unbind(player)
        boundPlayer = null
        playerSubject.onNext(PlayerHolder(null))
    }

    private fun unbind(player: IWaynePlayer) {
        player.removeOnPreparedListener(preparedListener)
        player.removeOnInfoListener(infoListener)
        player.removeOnErrorListener(errorListener)
        player.unregisterPlayerStateChangedListener(stateListener)
        player.removeOnPlayerLoadingChangedListener(loadingListener)
    }

    override fun onModuleReset() {
        wantPlay = false
    }

    override fun onModuleDestroy() {
        boundPlayer?.let { unbind(it) }
        boundPlayer = null
        wantPlay = false
        playerSubject.onNext(PlayerHolder(null))
    }
}
