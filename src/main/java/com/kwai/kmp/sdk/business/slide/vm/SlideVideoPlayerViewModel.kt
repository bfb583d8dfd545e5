/*
 * Holds the state of one slide video player page and relays events in both directions. UI actions
 * usually clear the translucent overlay and are then sent to every interaction listener on
 * mainScope. Player callbacks first update callerContext fields such as internalIsPlaying,
 * currentPlayPosition and videoDuration, then fan out to every video state listener. Container and
 * video sizes arrive through two entry points and share private fields, from which the landscape
 * entrance flag and its button offset are recomputed. A play timer advances on each progress
 * update outside the rec slide page, turns the overlay translucent after transTime, and is reset
 * by clicks.
 */
package com.kwai.kmp.sdk.business.slide.vm

import com.kwai.kmp.sdk.business.slide.model.VideoPlayState
import com.kwai.kmp.sdk.business.slide.tools.TubeInfoHelper
import com.kwai.kmp.sdk.business.slide.tools.timer.TimerHelper
import com.kwai.kmp.sdk.components.config.KMPConfigManager
import com.kwai.kmp.sdk.components.utils.safeLaunch
import com.kwai.kmp.sdk.components.utils.KvUtils
import com.kwai.kmp.sdk.kcmp.mvvm.BaseViewModel
import com.kwai.kmp.sdk.kcmp.mvvm.ObservableState
import com.kwai.kmp.sdk.models.IActorProfileInfo
import com.kwai.kmp.sdk.models.IComprehensiveTagDetail
import com.kwai.kmp.sdk.models.IDetailInfo
import kotlinx.coroutines.runBlocking

class SlideVideoPlayerViewModel(callerContext: SlideVideoPlayerCallerContext) :
    BaseViewModel<SlideVideoPlayerCallerContext>(callerContext) {

    // 播放进度计时器
    val playTimer = TimerHelper()

    /**
     * Threshold, 5000, compared directly with playTimer.getCurrentTime() in notifyProgressUpdate
     * to decide when the overlay turns translucent.
     */
    val transTime get() = 5 * 1000

    companion object {
        /**
         * Value of KMPConfigManager.continuedWatchTubeStyle that enables the continue-watching
         * hint in episodeCountText.
         */
        private const val CONTINUED_STYLE_FIRST_TUBE = 1
    }


    // 视频宽高状态
    private var videoWidth = 0
    /**
     * Zero means the size is not known yet; both size checks below treat any non-positive side as
     * not ready and fall back to defaults.
     */
    private var videoHeight = 0
    private var containerWidth = 0
    private var containerHeight = 0

    // 横屏入口显示状态
    val showLandscapeEntrance = ObservableState(false)

    // 播放完成状态标记
    var playFinished: Boolean = false

    // 视频播放状态
    var playState: VideoPlayState = VideoPlayState.IDLE
        set(value) {
            field = value
        }

    //是否用户手动暂停
    var isPausedByUser = ObservableState(false)
        set(value) {
            field = value
        }


    /**
     * Seeded from callerContext.detailInfo in init; the tag and text getters read it on every
     * call, so replacing it changes their next result.
     */
    var currentDetailInfo: IDetailInfo? = null

    init {
        // Taking the duration from the first detail makes videoDuration available before the first
        // progress update, which then overwrites it.
        currentDetailInfo = callerContext.detailInfo
        // 初始时长取自首个详情信息
        currentDetailInfo?.let { detail ->
            callerContext.videoDuration = detail.photoInfo.videoInfo.duration
        }
    }


    fun onSelectionButtonClick() {
        // Clearing first makes the overlay opaque and restarts the idle count before listeners
        // run; onEnterTubeSlide, onRetryClick and onLandscapeClick skip this step.
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onChooseEpisode() }
        }
    }

    fun onActorClick(actor: IActorProfileInfo?) {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onActorClick(actor) }
        }
    }

    fun onHotBoardClick(hotBoardId: String?, position: Int, tubeId: String) {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onHotBoardClick(hotBoardId, position, tubeId) }
        }
    }

    fun onCategoryTagClick(tag: String) {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onCategoryTagClick(tag) }
        }
    }

    fun onEnterTubeSlide() {
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onEnterTubeSlide() }
        }
    }

    fun onRetryClick() {
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onRetryClick() }
        }
    }

    fun onEnterTubeDetail() {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onEnterTubeDetail() }
        }
    }

    fun showDanmaku() {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onDanmakuClick() }
        }
    }

    fun shareVideo() {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onShareClick() }
        }
    }

    override fun destroy() {
        super.destroy()
        // The play state goes back to IDLE before the caller context is torn down.
        playState = VideoPlayState.IDLE
        callerContext.destroy()
    }

    // 获取初始播放位置
    fun getInitialPlayPosition(): Long {
        return callerContext.initialPlayPosition
    }

    // 切换点赞状态
    fun toggleLike(isDoubleCLick: Boolean) {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onLikeClick(isDoubleCLick) }
        }
    }

    // 切换关注状态
    fun toggleFollow() {
        clearTranlucentState()
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onFollowClick() }
        }
    }

    fun onLandscapeClick() {
        safeLaunch(mainScope) {
            callerContext.interactionListeners.forEach { it.onLandscapeClick() }
        }
    }

    fun onContainerSizeChanged(width: Int, height: Int) {
        // Container sizes arrive in pixels and are stored in dp. Only the ratio of the video sides
        // is used, so the video's own units do not matter. Either size callback may come first, so
        // both recompute the flag and the offset.
        containerWidth = px2dp(width).toInt()
        containerHeight = px2dp(height).toInt()
        checkLandscapeEntrance()
        calculateButtonPosition()
    }

    fun onVideoSizeChanged(videoWidth: Int, videoHeight: Int) {
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
        checkLandscapeEntrance()
        calculateButtonPosition()
    }

    // 横屏按钮顶部偏移
    val landscapeButtonTopOffset = ObservableState(0)


    private fun calculateButtonPosition() {
        // Example: a 1920x1080 video has ratio 1.777…; in a 360 dp wide container its height is
        // 202.5, so the offset is 101.25 + 28 = 129.25, truncated to 129. Portrait or square
        // videos and unknown sizes give 0; containerHeight is only checked for being positive.
        landscapeButtonTopOffset.value = if (videoWidth <= 0 || videoHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            0
        } else {
            val videoAspectRatio = videoWidth.toFloat() / videoHeight
            if (videoAspectRatio > 1f) {
                // 视频实际高度 = 容器宽度 / 视频宽高比
                val actualVideoHeight = containerWidth / videoAspectRatio
                // 按钮顶部偏移 = 视频实际高度的一半 + 12 + 16
                (actualVideoHeight / 2 + 12 + 16).toInt()
            } else {
                0
            }
        }
    }

    // 检查是否显示横屏入口
    private fun checkLandscapeEntrance() {
        showLandscapeEntrance.value = if (videoWidth <= 0 || videoHeight <= 0 || containerWidth <= 0 || containerHeight <= 0) {
            false
        } else {
            // With no current detail, this return leaves the whole function, so
            // showLandscapeEntrance keeps its previous value instead of being set to false.
            val tubeInfo = currentDetailInfo ?: return
            val contentType = tubeInfo.contentType
            val isCurrentLandscape = videoWidth.toFloat() / videoHeight > 1f
            val isNotTubeItem = contentType != 5
            val enableLandscapeButton = KMPConfigManager.enableLandscape
            // True only for a wider-than-tall video whose contentType is not 5 while the config
            // enables landscape; a 1080x1920 video always gives false.
            isCurrentLandscape && isNotTubeItem && enableLandscapeButton
        }
    }


    // 清除半透明状态并重置计时器
    fun clearTranlucentState() {
        // Clearing the timer makes notifyProgressUpdate count the next transTime from zero.
        callerContext.isTranslucent.value = false
        playTimer.clear()
    }

    val episodeCountText: String
        get() {
            // Checks are ordered. With no tubeInfo the text is empty. genreType 1 with a positive
            // duration shows minutes, e.g. 90 gives "90分钟". The continue-watching hint applies
            // only at position 0, before any pull or back refresh, with continueWatchTube set and
            // the config style equal to 1. Otherwise the total count is shown: 80 finished
            // episodes give "全80集", unfinished gives "更新至80集".
            val tubeInfo = currentDetailInfo?.tubeInfo ?: return ""

            // genreType=1 且 duration>0 时返回时长
            if (tubeInfo.genreType == 1 && tubeInfo.duration > 0) {
                return "${tubeInfo.duration}分钟"
            }
            val continueWatchTubeStyle = KMPConfigManager.continuedWatchTubeStyle == CONTINUED_STYLE_FIRST_TUBE
            val continuedDramaTextHintStyle = callerContext.position == 0 &&
                    !callerContext.isPullOrBackRefreshed && callerContext.continueWatchTube != null
            if (continueWatchTubeStyle && continuedDramaTextHintStyle) {
                // A null watchEpisodeNum yields an empty string rather than falling through to the
                // total-count text.
                val episodeNumber = callerContext.continueWatchTube?.watchEpisodeNum ?: return ""
                if (isExcitingEpisode(episodeNumber)) {
                    return "看到精彩片段"
                } else {
                    return "看到第${episodeNumber}集"
                }
            }

            // 短剧更新逻辑
            return if (tubeInfo.isFinished) {
                "全${tubeInfo.totalEpisodeCount}集"
            } else {
                "更新至${tubeInfo.totalEpisodeCount}集"
            }
        }

    // 标签展示样式配置
    val labelShowStyle get() = KMPConfigManager.recLabelShowStyle

    /**
     * An exact string match; when it holds, notifyProgressUpdate skips the translucent timer
     * entirely.
     */
    val isRecSlide get() = callerContext.pageSource == "REC_SLIDE"

    /**
     * 获取营销标签文本
     */
    @get:Deprecated("使用 getMarketingTagDetail() 获取完整标签信息")
    val marketingTag: String?
        get() {
            // Returns only the text of the "draw" scene tag, or null when there is no tag.
            val tagDetail = getMarketingTagDetail()
            return tagDetail?.tagText
        }

    /**
     * 获取营销标签详细信息
     * 从短剧的 comprehensiveTagSceneInfos 中查找 tagScene = "draw" 的标签
     *
     * @return IComprehensiveTagDetail? 营销标签详细信息；无标签时返回null
     */
    fun getMarketingTagDetail(): IComprehensiveTagDetail? {
        // The first entry whose tagScene is "draw" wins. The result is null when tubeInfo, the
        // list or a match is missing.
        val tagDetail = currentDetailInfo?.tubeInfo?.comprehensiveTagSceneInfos
            ?.firstOrNull { it.tagScene == "draw" }?.salesTag

        return tagDetail
    }


    /**
     * 获取 feed 营销标签详细信息
     *
     * 当前集数 > 3 时不返回营销标签
     *
     * @return IComprehensiveTagDetail? feed 场景营销标签；无标签或标签不可展示时返回null
     */
    fun getFeedMarketingTagDetail(): IComprehensiveTagDetail? {
        val detailInfo = currentDetailInfo ?: return null
        val tubeInfo = detailInfo.tubeInfo ?: return null
        val tubeEpisode = currentDetailInfo?.photoInfo?.tubeEpisode
        val episodeNumber = tubeEpisode?.episodeNumber ?: return null
        val comprehensiveTagSceneInfos = tubeInfo.comprehensiveTagSceneInfos ?: return null

        // Episodes up to 3, including 0 or negative numbers, get the "feed" tag; episode 4 returns
        // null.
        if (episodeNumber > 3) return null

        return comprehensiveTagSceneInfos
            .firstOrNull { it.tagScene == "feed" }
            ?.salesTag
    }

    /**
     * 获取独立营销标签（独家）
     * 仅在标签为"独家"时返回，其他情况返回null
     */
    fun getExclusiveMarketingTag(): IComprehensiveTagDetail? {
        // This method and getNonExclusiveMarketingTag split the same "draw" tag: when one exists,
        // exactly one of the two returns it.
        val tagDetail = getMarketingTagDetail()
        // 只有标签为"独家"时才返回，否则返回null
        return if (tagDetail?.tagText == "独家") {
            tagDetail
        } else {
            null
        }
    }

    fun getNonExclusiveMarketingTag(): IComprehensiveTagDetail? {
        val tagDetail = getMarketingTagDetail() ?: return null
        val isExclusive = tagDetail.tagText == "独家"
        return if (isExclusive) {
            null
        } else {
            tagDetail
        }
    }

    /**
     * 判断指定集是否为精彩剧集
     */
    fun isExcitingEpisode(episodeNumber: Int): Boolean {
        // The whole tubeInfo, possibly null, is passed on, and TubeInfoHelper decides.
        val excitingEpisodeNumList = currentDetailInfo?.tubeInfo

        return TubeInfoHelper.isExcitingEpisode(episodeNumber, excitingEpisodeNumList)
    }

    /**
     * 通知视频状态监听器
     */
    fun notifyPlayStart() {
        // Each notify method reads the listener list on the caller's thread and sets
        // internalIsPlaying on mainScope before calling listeners, so they see the new flag.
        // Start, first frame, playing, preparing and prepared set it true; pause, loading, error
        // and completion set it false; info, size, progress and release leave it unchanged.
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = true
            listeners.forEach { it.onPlayStart() }
        }
    }

    fun notifyFirstFrame() {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = true
            listeners.forEach { it.onFirstFrame() }
        }
    }

    fun notifyPlaying() {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = true
            listeners.forEach { it.onPlaying() }
        }
    }

    fun notifyPreparing() {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = true
            listeners.forEach { it.onPreparing() }
        }
    }

    fun notifyPrepared() {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = true
            listeners.forEach { it.onPrepared() }
        }
    }

    fun notifyPaused(isUserClick: Boolean) {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = false
            listeners.forEach { it.onPause(isUserClick) }
        }
    }

    fun notifyOnInfo(what: Int, extra: Int) {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            listeners.forEach { it.onInfo(what, extra) }
        }
    }

    fun notifyVideoSizeChanged(width: Int, height: Int) {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            listeners.forEach { it.onVideoSizeChanged(width, height) }
        }
    }

    fun notifyProgressUpdate(position: Long, duration: Long, bufferedPosition: Long) {
        // Each progress tick advances the timer. Once it reaches transTime the overlay becomes
        // translucent, and it is set only once until something clears it.
        if (!isRecSlide) {
            playTimer.count()
            callerContext.apply {
                if (playTimer.getCurrentTime() >= transTime && !isTranslucent.value) {
                    isTranslucent.value = true
                }
            }

        }
        // Position and duration are written at once, before the launched dispatch, so
        // notifySavePlayPosition reads the latest values.
        callerContext.currentPlayPosition = position
        callerContext.videoDuration = duration
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            listeners.forEach { it.onProgressUpdate(position, duration) }
        }
    }

    fun notifyVideoRelease(manifest: String) {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            listeners.forEach { it.onVideoRelease(manifest) }
        }
    }

    fun notifyLoading(isPlaying: Boolean) {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = false
            listeners.forEach { it.onLoading(isPlaying) }
        }
    }

    fun notifyError(errorCode: Int, errorMessage: String) {
        val listeners = callerContext.videoStateListeners
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = false
            listeners.forEach { it.onError(errorCode, errorMessage) }
        }
    }

    fun notifyCompleted() {
        val listeners = callerContext.videoStateListeners
        // Set at once on the caller's thread; nothing in this class resets it.
        playFinished = true
        safeLaunch(mainScope) {
            callerContext.internalIsPlaying.value = false
            listeners.forEach { it.onPlayFinished() }
        }
    }

    /**
     * Asks every video state listener and returns true if any one asks to intercept; a single veto
     * is enough. The check is launched inside runBlocking's own scope, so runBlocking waits for it
     * before the result is read, and false is returned when there are no listeners.
     */
    fun shouldInterceptPlay(): Boolean {
        var shouldIntercept = false
        runBlocking {
            safeLaunch {
                callerContext.videoStateListeners.forEach {
                    if (it.shouldIntercept()) {
                        shouldIntercept = true
                    }
                }
            }
        }
        return shouldIntercept
    }

    /**
     * 保存当前播放进度
     */
    fun notifySavePlayPosition() {
        // Only positive positions are saved. Listeners are called directly on the caller's thread,
        // not on mainScope.
        if (callerContext.currentPlayPosition > 0) {
            callerContext.interactionListeners.forEach {
                it.onSavePlayPosition(
                    callerContext.currentPlayPosition,
                    callerContext.isFromRecSlide
                )
            }
        }
    }

    fun notifyVideoInfoChanged(nextEpisodeNumber: Int) {
        safeLaunch(mainScope) {
            // currentDetailInfo is read when the coroutine runs, not when this method is called.
            callerContext.interactionListeners.forEach { listener ->
                listener.onVideoInfoChanged(currentDetailInfo, nextEpisodeNumber)
            }
        }
    }

    fun togglePlayPause() {
        // Decides from callerContext.isPlaying, not internalIsPlaying. Pausing clears the timer,
        // marks a user pause, invokes the pause callback if present and notifies with isUserClick
        // true. Resuming only clears the flag and invokes play; playing notifications then come
        // from the player callbacks.
        if (callerContext.isPlaying.value) {
            playTimer.clear()
            isPausedByUser.value = true
            callerContext.pause?.invoke()
            notifyPaused(true)
        } else {
            isPausedByUser.value = false
            callerContext.play?.invoke()
        }
    }

    /**
     * 保存弹幕引导已点击状态
     */
    fun saveClickDanmakuGuide() {
        KvUtils.saveClickDanmakuGuide()
    }

    /**
     * 是否已点击过弹幕引导
     */
    fun getClickDanmakuGuide(): Boolean {
        return KvUtils.getClickDanmakuGuide()
    }

}
