/*
 * Bridges the app's danmaku helper interface to the infinity danmaku library by wiring together a
 * player wrapper, a view wrapper, an item context and a lazily built click helper. Incoming
 * DanmakuData is wrapped as InfinityDanmakuItemData and handed to the player, and each item is
 * also recorded in the engine's currentDanmakus list. The view wrapper receives this helper as its
 * callback, and its prepared() call binds the player to the real view and starts playback. The
 * mHasStart and mIsPrepared flags track the lifecycle across pause, resume, destroy and context
 * swaps.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuSdkConfig
import com.kwai.theater.component.base.async.KwaiSchedulers
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuContainerFrameLayout
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuHelperInterface
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuViewCallBack
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuContext
import com.kwai.theater.component.slide.detail.danmaku.engine.IDanmakuView
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnClickListener
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class InfinityDanmakuHelper(
    private var mDanmakuManagerContext: DanmakuManagerContext,
    mDanmakuViewContainer: DanmakuContainerFrameLayout,
) : DanmakuHelperInterface, DanmakuViewCallBack {
    //隐藏的平台弹幕id
    private val mBlockedPlatformDanmakuIdSet = mutableSetOf<String>()

    private val itemContext =
        InfinityItemContext(config, mDanmakuManagerContext, ::getDanmakuClickHelper)

    private val danmakuPlayer =
        InfinityDanmakuPlayerWrapper(mDanmakuManagerContext, itemContext)

    /**
     * Lazy because realDanmakuView is declared below this field, so creating the click helper
     * eagerly would read it before it is assigned; the first call to getDanmakuClickHelper()
     * creates it.
     */
    private val danmakuClickHelperDelegate = lazy {
        InfinityDanmakuClickHelper(mDanmakuManagerContext, danmakuPlayer, realDanmakuView)
    }

    private val mAutoDisposables: CompositeDisposable = CompositeDisposable()

    private var mIsPrepared = false

    /**
     * Passing this registers the helper as the view's DanmakuViewCallBack, which is how prepared()
     * gets called.
     */
    private var danmakuView: IDanmakuView =
        InfinityDanmakuViewWrapper(mDanmakuManagerContext, mDanmakuViewContainer, this, danmakuPlayer)

    /**
     * The result may be null; prepared() then skips binding the player but still runs the callback
     * and sets the flags.
     */
    private var realDanmakuView = danmakuView.initDanmakuView()

    private var mPreparedCallback: (() -> Unit)? = null

    private var danmakuContext: IDanmakuContext = danmakuView.obtainDanmakuContext()

    /**
     * Guards resume() so that repeated calls do not resync and resume the player again; pause()
     * clears it.
     */
    private var mHasStart = false

    override fun prepared() {
        // Binding and starting happen before the prepare callback, so a listener already sees a
        // running player.
        realDanmakuView?.let {
            danmakuPlayer.bindViewAndStart(it)
        }
        mPreparedCallback?.invoke()
        mHasStart = true
        mIsPrepared = true
    }

    private fun getDanmakuClickHelper(): InfinityDanmakuClickHelper {
        return danmakuClickHelperDelegate.value
    }


    private val config: DanmakuConfig
        get() = mDanmakuManagerContext.getConfig()

    /**
     * An empty list returns before touching the player; otherwise the player receives a single
     * batch update covering all the items.
     */
    override fun addDanmakus(list: List<DanmakuData>) {
        if (list.isEmpty()) return
        val itemList = ArrayList<InfinityDanmakuItemData>(list.size)
        list.forEach {
            mDanmakuManagerContext.getDanmakuEngine().currentDanmakus.add(it)
            itemList.add(InfinityDanmakuItemData(it))
        }
        danmakuPlayer.updateDanmakuData(itemList)
    }

    override fun addSelfDanmu(
        danmaku: DanmakuData,
        playTime: Long?,
        afterAdd: (() -> Unit)?,
    ) {
        // The insertion runs on the async scheduler and afterAdd runs on the main thread once it
        // completes; keeping the disposable lets destroy() cancel a pending add, so afterAdd never
        // runs after teardown.
        mAutoDisposables +=
            Completable.fromRunnable { addSelfDanmuSync(danmaku, playTime) }
                .subscribeOn(KwaiSchedulers.ASYNC)
                .observeOn(KwaiSchedulers.MAIN) // 回到主线程
                .subscribe {
                    afterAdd?.invoke()
                }
    }

    private fun addSelfDanmuSync(item: DanmakuData, playTime: Long?) {
        // Marks the item as self-sent and allowed to show past the display limit before it reaches
        // the player.
        item.mSelfSend = true
        item.mIsOverLimitShow = true
        val itemData = InfinityDanmakuItemData(item)
        // Uses the manager's playback time, falling back to the internal player clock when the
        // playback time is zero or less.
        val currentTime: Long = if (mDanmakuManagerContext.getCurrentPlayerTime() <= 0) getCurrentTime()
        else mDanmakuManagerContext.getCurrentPlayerTime()
        // Places the self-sent item 600 ms after the current time, e.g. 12000 becomes
        // 12600.
        item.position = currentTime + 600
        danmakuPlayer.addDanmaku(itemData)
        mDanmakuManagerContext.getDanmakuEngine().currentDanmakus.add(item)
    }

    override fun clearData() {
        danmakuPlayer.clearData()
    }

    override fun destroy(
        release: Boolean
    ) {
        // Clearing mIsPrepared first makes hasPrepared() report false for the rest of the
        // teardown.
        mIsPrepared = false
        mAutoDisposables.clear()
        danmakuPlayer.release(release)
        danmakuContext.onDestroy(release)
        danmakuView.onDestroy(release)
        // If no click helper was created yet, this call creates one just to destroy it.
        getDanmakuClickHelper().destroy()
        // Dropping the callback stops a later prepared() from notifying a stale listener.
        mPreparedCallback = null
    }

    override fun getCurrentTime(): Long {
        return danmakuPlayer.currentTime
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

    override fun invalidDanmaku(id: String, reload: Boolean) {
    }

    private fun addBlockedPlatformDanmakuIds(list: List<String>) {
        for (id in list) {
            mBlockedPlatformDanmakuIdSet.add(id)
        }
    }


    override fun pause() {
        danmakuPlayer.pause()
        // Clearing the flag lets the next resume() sync the player and resume it.
        mHasStart = false
    }

    override fun playerDanmakuCount(): Int {
        return danmakuPlayer.danmakuCount()
    }


    override fun removeDanmakuLayoutBarrier() {
        danmakuPlayer.removeDanmakuLayoutBarrier()
    }

    override fun restoreClickedDanmaku() {
        getDanmakuClickHelper().restoreClickedDanmaku()
    }

    override fun resume() {
        if (mHasStart) return
        mHasStart = true
        // Moves the player clock to the manager's playback time before resuming, so danmaku do not
        // continue from where the player paused if the video was sought in between.
        danmakuPlayer.syncProgress(mDanmakuManagerContext.getCurrentPlayerTime())
        danmakuPlayer.resume()
    }

    override fun resumeClickedDanmaku(isHidden: Boolean, danmaku: DanmakuData?) {
        getDanmakuClickHelper().resumeClickedDanmaku(isHidden, danmaku)
    }

    override fun setDanmakuLayoutBarrier(top: Long, bottom: Long) {
        danmakuPlayer.setDanmakuLayoutBarrier(top, bottom)
    }

    override fun setDanmakuOnClickListener(
        displayLimit: Int,
        onClickListener: DanmakuOnClickListener?
    ) {
        getDanmakuClickHelper().danmakuOnClickListener = onClickListener
    }

    override fun setDanmakuPrepareListener(listener: () -> Unit) {
        mPreparedCallback = listener
    }

    override fun sub(fromTime: Long, toTime: Long): List<DanmakuData>? {
        return danmakuPlayer.sub(fromTime, toTime)
    }

    override fun updateDanmakuContext(dmc: DanmakuManagerContext) {
        // The new context is stored before the components are updated, so any of them reading
        // config through this helper sees the new one.
        mDanmakuManagerContext = dmc
        danmakuPlayer.updateDanmakuContext()
        getDanmakuClickHelper().updateDanmakuContext(dmc)
        itemContext.updateDanmakuContext(dmc)
        danmakuView.updateDanmakuContext(dmc)
        // Rebinds and restarts the player and fires the prepare callback again with the new
        // context.
        prepared()
    }

    companion object {
        const val TAG = "InfinityDanmakuHelper"

        init {
            // Runs once, when the companion object is first initialized, which is no later than
            // the first helper's creation.
            DanmakuSdkConfig.handlerThreadOpt = false
        }
    }

}
