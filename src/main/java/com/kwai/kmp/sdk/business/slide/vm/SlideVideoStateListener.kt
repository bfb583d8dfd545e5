package com.kwai.kmp.sdk.business.slide.vm

/**
 * 视频状态监听器
 */
interface SlideVideoStateListener {
    /**
     * 是否拦截播放。
     *
     * @return true: 拦截播放，false: 不拦截
     */
    public fun shouldIntercept(): Boolean

    /**
     * Player int event listener.
     */
    fun onInfo(infoType: Int, extra: Int)

    /**
     * Player progress listener.
     */
    fun onProgress(currentDuration: Long, totalDuration: Long)

    /**
     * Player first frame start listener.
     */
    fun onFirstFrame()

    /**
     * Had Resume.
     */
    fun onPlaying()

    /**
     * Had Pause.
     */
    fun onPause(userPauseInitiative: Boolean)

    /**
     * Player play start listener.
     */
    fun onPlayStart()

    /**
     * Player play finished listener.
     */
    fun onPlayFinished()

    /**
     * Player Prepared.
     */
    fun onPrepared()

    /**
     * Player Preparing.
     */
    fun onPreparing()

    /**
     * Status LOADING or LOADED
     *
     * @param isLoading is loading or not
     */
    fun onLoading(isLoading: Boolean)

    /**
     * Player exception.
     */
    fun onError(what: Int, extra: String)

    /**
     * Player video view onDestory.
     */
    fun onVideoRelease(videoCacheKey: String)

    /***
     * Player 首次拿到视频分辨率
     */
    fun onVideoSizeChanged(width: Int, height: Int)
}
