/*
 * Holds the shared, observable UI state of a slide video player page, plus nullable function slots
 * that the player fills in for play, pause, seek, replay and reload. Views read and write the
 * ObservableState fields, and isPlaying is derived from internalIsPlaying through asStateFlow. Two
 * listener lists hold state and interaction listeners with no duplicates, and their getters return
 * new list copies, so a caller can iterate while listeners are added or removed. destroy runs the
 * base cleanup first, then empties both lists and clears some control slots.
 */
package com.kwai.kmp.sdk.business.slide.vm

import com.kwai.kmp.sdk.kcmp.mvvm.BaseCallerContext
import com.kwai.kmp.sdk.kcmp.mvvm.ObservableState
import com.kwai.kmp.sdk.models.IDetailInfo
import com.kwai.kmp.sdk.models.ITubeInfo

/**
 * 快剧播放器视图上下文
 * 使用 BaseCallerContext 管理生命周期
 * 
 * @property playSpeed 播放速度，默认为1.0
 * @property isScaleDown 是否已缩小模式
 * @property isClearScreen 是否清屏
 * @property isTranslucent 是否透明状态
 * @property isFold false：半屏，true：全屏
 */
class SlideVideoPlayerCallerContext : BaseCallerContext() {
    val playSpeed = ObservableState(1.0f)
    val isScaleDown = ObservableState(false)
    val isClearScreen = ObservableState(false)
    val isShowingBottomDialog = ObservableState(false)
    val isLongPressSpeeding = ObservableState(false)
    // 是否显示seek提示
    val isShowSeekTip = ObservableState(false)
    // 进度条当前显示的进度百分比（0.0f到1.0f）
    val seekProgress = ObservableState(0f)
    val isDanmakuEnabled = ObservableState(true)
    val playErrorType = ObservableState(PlayErrorType.NONE)  //播放异常类型状态
    internal var isTranslucent = ObservableState(false)
    /**
     * Starts as true, which per the class doc means full screen rather than half screen.
     */
    internal var isFold = ObservableState(true)
    val isLandscape = ObservableState(false)  // 是否处于横屏状态
    val isSlideLeftGuideVisible = ObservableState(false)  // 是否显示向左滑动的引导
    
    /**
     * 状态栏高度（从 pageData 中获取）
     */
    val statusBarHeight: Int
        get() = pageData.statusBarHeight.toInt()

    internal var internalIsPlaying = ObservableState(false)
    /**
     * Code outside this module reads the playing flag through isPlaying, because internalIsPlaying
     * itself is visible only inside the module.
     */
    val isPlaying = internalIsPlaying.asStateFlow()

    var videoDuration: Long = 0
    var continueWatchTube: ITubeInfo? = null //续播tube
    var position: Int = 0 //位置
    var isFromRecSlide: Boolean = false //是否从推荐快剧入口进行了快剧播放器的初始化
    var currentPlayPosition: Long = 0 // 当前播放位置
    var initialPlayPosition: Long = 0 // 初始播放位置
    var isPullOrBackRefreshed: Boolean = false //是否使用了下拉或者返回刷新

    // 播放器控制函数
    var play: (() -> Unit)? = null
    var pause: (() -> Unit)? = null
    var seekTo: ((Long) -> Unit)? = null
    var replay: (() -> Unit)? = null
    // 播放器初始化方法
    var resetAndPlay: ((encodeUrl: String) -> Unit)? = null
    var releasePlayer: (() -> Unit)? = null
    var updateLikeState: ((Boolean) -> Unit)? = null
    var updateFavoriteState: ((Boolean) -> Unit)? = null

    var detailInfo: IDetailInfo? = null // 当前的视频实体信息

    /**
     * 页面来源
     */
    var pageSource: String = ""

    /**
     * 视频状态监听器列表
     */
    private val videoStateListeners = mutableListOf<SlideVideoStateListener>()

    /**
     * 添加视频状态监听器
     */
    fun addVideoStateListener(listener: SlideVideoStateListener) {
        // contains compares with equals, so adding the same listener twice keeps one entry, and a
        // single remove call takes it out.
        if (!videoStateListeners.contains(listener)) {
            videoStateListeners.add(listener)
        }
    }

    /**
     * 获取视频状态监听器列表
     */
    fun getVideoStateListeners(): List<SlideVideoStateListener> = videoStateListeners.toList()

    /**
     * 移除视频状态监听器
     */
    fun removeVideoStateListener(listener: SlideVideoStateListener) {
        // Removing a listener that was never added changes nothing; the Boolean result of remove
        // is ignored.
        videoStateListeners.remove(listener)
    }

    /**
     * 清除所有视频状态监听器
     */
    fun clearVideoStateListeners() {
        videoStateListeners.clear()
    }

    /**
     * 互动监听器列表
     */
    private val interactionListeners = mutableListOf<SlideVideoInteractionListener>()

    /**
     * 添加视频互动监听器
     */
    fun addInteractionListener(listener: SlideVideoInteractionListener) {
        if (!interactionListeners.contains(listener)) {
            interactionListeners.add(listener)
        }
    }

    /**
     * 移除视频互动监听器
     */
    fun removeInteractionListener(listener: SlideVideoInteractionListener) {
        interactionListeners.remove(listener)
    }

    /**
     * 清除所有互动监听器 外部无法调用
     */
    private fun clearInteractionListeners() {
        interactionListeners.clear()
    }

    /**
     * 获取所有互动监听器
     */
    fun getInteractionListeners(): List<SlideVideoInteractionListener> {
        return interactionListeners.toList()
    }

    /**
     * 页面销毁时调用（覆盖基类方法）
     * 执行所有清理操作
     */
    override fun destroy() {
        // The base cleanup runs before this class drops its own listeners and callbacks.
        super.destroy()
        // 清除监听器
        clearVideoStateListeners()
        clearInteractionListeners()
        // 清除播放器控制函数
        play = null
        pause = null
        seekTo = null
    }
}
