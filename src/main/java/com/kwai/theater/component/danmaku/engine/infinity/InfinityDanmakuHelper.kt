/*
 * Drives the infinity danmaku engine for one container view. It builds the item context, player
 * wrapper, view wrapper and click helper, then routes data, playback and click calls to them.
 * Build order matters because properties initialize top to bottom. itemContext reaches the click
 * helper only through a lambda, and the click helper is lazy so it sees realDanmakuView. mHasStart
 * tracks whether playback is running, and mIsPrepared whether prepared() has run. destroy clears
 * the prepared flag and tears down the player, the context, the view and the click helper in that
 * order.
 */
package com.kwai.theater.component.danmaku.engine.infinity

import android.view.View

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuSdkConfig
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContainerFrameLayout
import com.kwai.theater.component.danmaku.engine.DanmakuHelperInterface
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuViewCallBack
import com.kwai.theater.component.danmaku.engine.IDanmakuContext
import com.kwai.theater.component.danmaku.engine.IDanmakuView
import com.kwai.theater.component.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData

import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class InfinityDanmakuHelper(
    private var mDanmakuManagerContext: DanmakuManagerContext,
    mDanmakuViewContainer: DanmakuContainerFrameLayout
) : DanmakuHelperInterface, DanmakuViewCallBack {

    companion object {
        init {
            // Runs once, when the class is first loaded and before any instance builds its player,
            // so every instance sees handlerThreadOpt turned off.
            DanmakuSdkConfig.handlerThreadOpt = false
        }

        const val TAG = "InfinityDanmakuHelper"
    }

    /**
     * Set by prepared and resume and cleared by pause, so a repeated resume does nothing.
     */
    private var mHasStart: Boolean = false

    private var mIsPrepared: Boolean = false

    private val mBlockedPlatformDanmakuIdSet = LinkedHashSet<String>()

    private fun addBlockedPlatformDanmakuIds(danmakuIds: List<String>) {
        for (danmakuId in danmakuIds) {
            mBlockedPlatformDanmakuIdSet.add(danmakuId)
        }
    }

    /**
     * Read through mDanmakuManagerContext on each access, so after updateDanmakuContext it returns
     * the new context's config.
     */
    private val config: DanmakuConfig
        get() = mDanmakuManagerContext.config

    /**
     * config is read once here. The lambda delays access to danmakuClickHelper, which is declared
     * below, until the item context calls it.
     */
    private val itemContext =
        InfinityItemContext(config,
            mDanmakuManagerContext,
            { -> danmakuClickHelper })
    private val danmakuPlayer = InfinityDanmakuPlayerWrapper(mDanmakuManagerContext, itemContext)

    /**
     * Lazy so the helper is built on first use rather than here, where realDanmakuView, declared
     * further down, would still be null.
     */
    private val danmakuClickHelper: InfinityDanmakuClickHelper by lazy {
        InfinityDanmakuClickHelper(mDanmakuManagerContext, danmakuPlayer, realDanmakuView)
    }
    private val mAutoDisposables = CompositeDisposable()
    /**
     * This helper passes itself to the view wrapper as its callback.
     */
    private val danmakuView: IDanmakuView =
        InfinityDanmakuViewWrapper(
            mDanmakuManagerContext,
            mDanmakuViewContainer,
            this,
            danmakuPlayer
        )
    /**
     * Created once during construction. If it is null, prepared() skips binding the player.
     */
    private val realDanmakuView: View?=danmakuView.initDanmakuView()
    private val danmakuContext: IDanmakuContext = danmakuView.obtainDanmakuContext()

    private var mPreparedCallback: (() -> Unit)? = null

    override fun addDanmakus(list: List<DanmakuData>) {
        // An empty list returns before touching the engine or the player.
        if (list.isEmpty()) {
            return
        }
        val commonList = ArrayList<InfinityDanmakuItemData>(list.size)
        for (danmaku in list) {
            // Each item is recorded in the engine's current list and wrapped; the player then gets
            // the whole batch in one updateDanmakuData call.
            mDanmakuManagerContext.danmakuEngine.currentDanmakus.add(danmaku)
            commonList.add(InfinityDanmakuItemData(danmaku))
        }
        danmakuPlayer.updateDanmakuData(commonList)
    }

    override fun addSelfDanmu(danmaku: DanmakuData, liveStreamId: Long?, afterAdd: (() -> Unit)?) {
        // The add runs on KwaiSchedulers.ASYNC and afterAdd runs on MAIN. The subscription is kept
        // in mAutoDisposables so destroy can cancel a pending add.
        mAutoDisposables +=
            Completable.fromRunnable { addSelfDanmuSync(danmaku, liveStreamId) }
                .subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe {
                    afterAdd?.invoke()
                }
    }

    private fun addSelfDanmuSync(danmaku: DanmakuData, liveStreamId: Long?) {
        // Marks the item as self-sent and allowed to show past the line limit.
        danmaku.mSelfSend = true
        danmaku.mIsOverLimitShow = true
        val dataContainer = InfinityDanmakuItemData(danmaku)
        // The playback time is used, and the player's own clock when the playback time is zero
        // or less.
        val currentTime = if (mDanmakuManagerContext.getCurrentPlayerTime() <= 0) {
            getCurrentTime()
        } else mDanmakuManagerContext.getCurrentPlayerTime()
        // Place the self-sent danmaku slightly ahead of the current playback time
        danmaku.position = currentTime + 600
        // For example, at player time 10000 the item gets position 10600 before it goes to the
        // player and to currentDanmakus.
        danmakuPlayer.addDanmaku(dataContainer)
        mDanmakuManagerContext.danmakuEngine.currentDanmakus.add(danmaku)
    }

    override fun clearData() {
        danmakuPlayer.clearData()
    }

    override fun getCurrentTime(): Long {
        return danmakuPlayer.currentTime
    }

    override fun destroy(isRelease: Boolean) {
        // Cleared first so hasPrepared reports false while teardown runs.
        mIsPrepared = false

        // clear, unlike dispose, leaves the container usable, so addSelfDanmu still works after
        // destroy.
        mAutoDisposables.clear() // cancel all
        danmakuPlayer.release(isRelease)
        danmakuContext.onDestroy(isRelease)
        danmakuView.onDestroy(isRelease)
        // Touching the lazy helper here builds it if no click path has built it yet.
        danmakuClickHelper.destroy()
        // Dropped so a later prepared() cannot invoke a stale listener.
        mPreparedCallback = null
    }

    override fun getDanmakuContext(): IDanmakuContext {
        return danmakuContext
    }

    override fun getDanmakuView(): IDanmakuView {
        return danmakuView
    }

    override fun hasPrepared(): Boolean {
        return mIsPrepared
    }

    override fun invalidDanmaku(id: String, showError: Boolean) {
    }

    override fun pause() {
        danmakuPlayer.pause()
        // Cleared so the next resume syncs progress and restarts instead of returning early.
        mHasStart = false
    }

    override fun playerDanmakuCount(): Int {
        return danmakuPlayer.danmakuCount()
    }

    override fun prepared() {
        if (realDanmakuView != null) {
            // The player is bound only when a view exists. The callback and both flags are set
            // either way.
            danmakuPlayer.bindViewAndStart(realDanmakuView)
        }
        mPreparedCallback?.invoke()
        mHasStart = true
        mIsPrepared = true
    }

    override fun removeDanmakuLayoutBarrier() {
        danmakuPlayer.removeDanmakuLayoutBarrier()
    }

    override fun restoreClickedDanmaku() {
        danmakuClickHelper.restoreClickedDanmaku()
    }

    override fun resume() {
        if (mHasStart) {
            return
        }
        mHasStart = true
        // Syncs the player to the host player's current time before resuming.
        danmakuPlayer.syncProgress(mDanmakuManagerContext.getCurrentPlayerTime())
        danmakuPlayer.resume()
    }

    override fun resumeClickedDanmaku(clear: Boolean, data: DanmakuData?) {
        danmakuClickHelper.resumeClickedDanmaku(clear, data)
    }

    override fun setDanmakuLayoutBarrier(topBarrier: Long, bottomBarrier: Long) {
        danmakuPlayer.setDanmakuLayoutBarrier(topBarrier, bottomBarrier)
    }

    /**
     * danmakuType is ignored, so one listener serves all types; passing null removes it.
     */
    override fun setDanmakuOnClickListener(danmakuType: Int, listener: DanmakuOnClickListener?) {
        danmakuClickHelper.danmakuOnClickListener = listener
    }

    override fun setDanmakuPrepareListener(listener: () -> Unit) {
        mPreparedCallback = listener
    }

    override fun sub(start: Long, end: Long): List<DanmakuData>? {
        return danmakuPlayer.sub(start, end)
    }

    override fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        // The context is stored first. The player update takes no argument, while the click
        // helper, item context and view receive dmc directly.
        mDanmakuManagerContext = dmc
        danmakuPlayer.updateDanmakuContext()
        danmakuClickHelper.updateDanmakuContext(dmc)
        itemContext.updateDanmakuContext(dmc)
        danmakuView.updateDanmakuContext(dmc)
        // Ends with prepared(), which rebinds and starts the player, fires the prepare callback
        // again and sets both flags to true.
        prepared()
    }
}
