/*
 * Wraps a danmaku player from the infinity library for one detail screen. The constructor builds a
 * client from a shared background worker, a main-thread worker, an item adapter and a view hook,
 * then tunes the player's config. Items come in through addDanmaku or updateDanmakuData, which
 * record them in concurrent sets and hand them to the data handler. Most setters change the config
 * helper and commit it. The wrapper is the data handler's listener and forwards each callback to
 * the listeners registered with it, while release destroys the player and empties the sets.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine.infinity

import android.view.View
import android.view.animation.Interpolator

import com.google.common.collect.Sets
import com.kwai.library.infinity.DanmakuClient
import com.kwai.library.infinity.DanmakuConfig
import com.kwai.library.infinity.DanmakuPlayer
import com.kwai.library.infinity.DanmakuView
import com.kwai.library.infinity.DataHandler
import com.kwai.library.infinity.ecs.component.filter.DanmakuDataFilter
import com.kwai.library.infinity.ecs.component.filter.DanmakuIdFilter
import com.kwai.library.infinity.hooks.DanmakuHooks
import com.kwai.library.infinity.ui.DanmakuInformation
import com.kwai.library.infinity.ui.DanmakuListener
import com.kwai.library.infinity.utils.DanmakuLayoutBarrier
import com.kwai.library.infinity.utils.DanmakuLogger
import com.kwai.theater.component.slide.detail.danmaku.async.InfinityHandlerThreadWork
import com.kwai.theater.component.slide.detail.danmaku.async.InfinityMainThreadWork
import com.kwai.theater.component.slide.detail.danmaku.data.InfinityDanmakuItemData
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.helper.attachActionForOverLimitDanmaku
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.kwai.theater.component.slide.detail.danmaku.viewholder.InfinityDanmakuItemAdapter
import com.kwai.theater.component.slide.detail.danmaku.viewholder.InfinityDanmakuItemViewHook
import com.kwai.theater.component.slide.detail.danmaku.viewholder.InfinityDanmakuItemViewPool

class InfinityDanmakuPlayerWrapper(
    private val danmakuManagerContext: DanmakuManagerContext,
    infinityItemContext: InfinityItemContext
) : DanmakuListener<InfinityDanmakuItemData>, DanmakuLogger {

    companion object {
        /**
         * The worker lives in the companion object, so every wrapper instance queues its actions
         * on the same background worker.
         */
        private val worker = InfinityHandlerThreadWork.create()
    }

    private val danmakuIdFilter = DanmakuIdFilter()
    /**
     * This reads config through the getter declared further down, which only needs
     * danmakuManagerContext, a constructor property that is already set when this initializer
     * runs.
     */
    private val itemAdapter =
        InfinityDanmakuItemAdapter(config, infinityItemContext, danmakuManagerContext).apply {
            // The pool receives the fragment's activity, or null when mFragment is null.
            this.setViewDelegatePool(InfinityDanmakuItemViewPool.of(danmakuManagerContext.mFragment?.activity))
        }
    /**
     * A concurrent set lets listeners be added or removed while a callback loop is iterating,
     * without a ConcurrentModificationException.
     */
    private val listeners = Sets.newConcurrentHashSet<DanmakuListener<InfinityDanmakuItemData>>()
    private val danmakuPlayer: DanmakuPlayer
    private val dataHandler: DataHandler<InfinityDanmakuItemData>
    /**
     * Backs danmakuCount; both data entry points add here, and clearData and release empty it.
     */
    private val danmakuItems: MutableSet<InfinityDanmakuItemData> = Sets.newConcurrentHashSet()
    /**
     * Only updateDanmakuData reads or writes these ids; addDanmaku neither checks nor records
     * them.
     */
    private val danmakuIds: MutableSet<Long> = Sets.newConcurrentHashSet()
    private val itemViewHook = InfinityDanmakuItemViewHook(config)
    /**
     * Upper bound applied by setAlpha; the default 1.0 leaves the usual 0 to 1 alpha range
     * unclamped.
     */
    private var maxAlpha = 1.0f

    init {
        val client = DanmakuClient<InfinityDanmakuItemData>()
            .actionThreadWorker(worker)
            .mainThreadWorker(InfinityMainThreadWork)
            .itemViewAdapter(itemAdapter)
            .hooks(DanmakuHooks(itemViewHook))
            .logger(this)
        danmakuPlayer = client.player()
        dataHandler = client.dataHandler()
        // Routes the handler's show, release, pre-draw and not-shown events to this class, which
        // forwards them to the listeners in the set.
        dataHandler.setListener(this)
        danmakuPlayer.danmakuConfigHelper.enableLoopDanmaku = false

        // The filter list holds only the id filter, so blocking applied here works through the ids
        // passed to addBlockedTextId.
        danmakuPlayer.danmakuConfigHelper.dataFilter = createDataFilters()

        danmakuPlayer.danmakuConfigHelper.forceShowByOffsetThreshold = 6000L

        danmakuPlayer.danmakuConfigHelper.tryShowByOffsetThreshold = 4000L
        danmakuPlayer.danmakuConfigHelper.tryShowByOffsetTimesLimit = 1
        // The lambda ignores its argument and returns 1000 for every item.
        danmakuPlayer.danmakuConfigHelper.tryShowOffsetMs = { _ -> 1000L }
        danmakuPlayer.danmakuConfigHelper.enableDrawingCachePool = true
        danmakuPlayer.danmakuConfigHelper.enableObjectPool = enableObjectPool()
        danmakuPlayer.danmakuConfigHelper.loopReckonAsSeekThreshold = 1000L
    }

    private fun createDataFilters(): List<DanmakuDataFilter> = listOf(danmakuIdFilter)

    private fun enableObjectPool(): Boolean = true // ecs 内存池化

    /**
     * Creates and binds a fresh view delegate on each call and measures it inside the container.
     * The width is taken without adding the view to the container, and the delegate is not kept
     * afterwards.
     */
    fun computeItemWidth(container: DanmakuView, data: InfinityDanmakuItemData): Int {
        val type = itemAdapter.getItemViewType(data)
        val delegate = itemAdapter.onCreateViewDelegate(container, data, type)
        itemAdapter.onBindViewDelegate(data, delegate)
        val view = delegate.itemView
        container.measureChild(view)
        return view.measuredWidth
    }

    fun setMaxAlpha(alpha: Float) {
        maxAlpha = alpha
    }

    // ------------- Config --------------
    private val config: DanmakuConfig
        get() = danmakuManagerContext.config

    fun getPlayerConfig(): DanmakuConfig {
        return danmakuPlayer.danmakuConfigHelper.getDanmakuConfig()
    }

    fun setMaxLine(line: Int) {
        danmakuPlayer.danmakuConfigHelper.setMaxLines(line).commit()
    }

    fun setOverLimitLines(line: Int) {
        danmakuPlayer.danmakuConfigHelper.setOverLimitLines(line).commit()
    }

    fun setHoldResetDuration(duration: Long) {
        danmakuPlayer.danmakuConfigHelper.setHoldResetDuration(duration).commit()
    }

    fun setScreenPart(part: Float) {
        danmakuPlayer.danmakuConfigHelper.setScreenPart(part).commit()
    }

    fun setHostDuration(duration: Long) {}

    // ------------- Filter --------------

    fun addAuthorBlockedExactText(vararg texts: String) {
        // 作者黑名单
    }

    fun addBlockedExactText(vararg texts: String) {
    }

    fun removeAllBlockedExactTextAndAdd(vararg texts: String) {
    }

    fun removeBlockedExactText(vararg texts: String) {
    }

    private fun clearAuthorBlockedExactText() {
    }

    /**
     * Adds all ids first and then commits a single updateFilter, so the player applies the filter
     * again once per call rather than once per id.
     */
    fun addBlockedTextId(vararg textIds: String) {
        for (text in textIds) {
            danmakuIdFilter.addFilterItem(text)
        }
        danmakuPlayer.danmakuConfigHelper.updateFilter().commit()
    }

    /**
     * Makes the player apply the current filter state again without adding new ids.
     */
    fun updateFilterData() {
        danmakuPlayer.danmakuConfigHelper.updateFilter().commit()
    }

    // ------------- Data --------------

    fun addDanmaku(danmaku: InfinityDanmakuItemData) {
        // Over-limit items get their action attached to the business data before the handler sees
        // the item.
        if (danmaku.isOverLimitShow) {
            attachActionForOverLimitDanmaku(config, danmaku.businessData)
        }
        danmakuItems.add(danmaku)
        dataHandler.addItem(danmaku)
    }

    /**
     * Example: with ids {1, 2} already recorded, input ids [2, 3] give newList [3], and the
     * recorded ids become {1, 2, 3}. Only newList reaches the handler.
     */
    fun updateDanmakuData(dataList: List<InfinityDanmakuItemData>) {
        val newList = ArrayList<InfinityDanmakuItemData>()
        for (data in dataList) {
            if (!danmakuIds.contains(data.danmakuId)) {
                newList.add(data)
            }
        }
        newList.forEach { data: InfinityDanmakuItemData ->
            danmakuIds.add(data.danmakuId)
        }
        danmakuItems.addAll(newList)
        dataHandler.addItems(newList)
    }

    fun danmakuCount(): Int {
        return danmakuItems.size
    }

    /**
     * Clears the recorded ids, the items and the player's data, but blocked ids and registered
     * listeners stay in place.
     */
    fun clearData() {
        danmakuIds.clear()
        danmakuItems.clear()
        danmakuPlayer.clearData()
    }

    // ------------- Player --------------

    fun bindViewAndStart(danmakuView: View) {
        // Any other View type is ignored, so the player is neither bound nor started.
        if (danmakuView is DanmakuView) {
            danmakuPlayer.bindView(danmakuView)
            danmakuPlayer.start()
        }
    }

    val currentTime: Long
        get() = danmakuPlayer.currentTimeMs

    fun start() {
        danmakuPlayer.start()
    }

    fun resume() {
        danmakuPlayer.resume()
    }

    fun pause() {
        danmakuPlayer.pause()
    }

    fun clearHold() {
        danmakuPlayer.clearHold()
    }

    fun setDanmakuLayoutBarrier(top: Long, bottom: Long) {
        danmakuPlayer.setDanmakuLayoutBarrier(DanmakuLayoutBarrier.create(top, bottom))
    }

    fun removeDanmakuLayoutBarrier() {
        danmakuPlayer.setDanmakuLayoutBarrier(null)
    }

    fun seekTo(time: Long, refresh: Boolean = false) {
        // The player's paused state is read at the moment of the seek, so playback continues after
        // the jump only if the player was not paused.
        danmakuPlayer.seekTo(time, !danmakuPlayer.danmakuIsPause(), refresh)
    }

    fun syncProgress(time: Long) {
        danmakuPlayer.syncProgress(time)
    }

    fun setAlpha(alpha: Float) {
        // Example: with maxAlpha 0.6, setAlpha(0.8) commits 0.6 and setAlpha(0.3) commits 0.3.
        if (alpha > maxAlpha) {
            danmakuPlayer.danmakuConfigHelper.setAlpha(maxAlpha).commit()
        } else {
            danmakuPlayer.danmakuConfigHelper.setAlpha(alpha).commit()
        }
    }

    fun getAlpha(): Float {
        return danmakuPlayer.danmakuConfigHelper.getDanmakuConfig().alpha
    }

    fun setVerticalPadding(padding: Int) {
        danmakuPlayer.danmakuConfigHelper.setVerticalPadding(padding).commit()
    }

    fun setScrollSpeedFactor(factor: Float) {
        danmakuPlayer.danmakuConfigHelper.setScrollSpeedFactor(factor).commit()
    }

    fun setVisibility(visible: Boolean) {
        danmakuPlayer.danmakuConfigHelper.setVisibility(visible).commit()
    }

    fun updatePlaySpeed(speed: Float) {
        // Syncs to the host player's current time first, so the new speed takes effect from the
        // position the host has actually reached.
        syncProgress(danmakuManagerContext.currentPlayerTime)
        danmakuPlayer.updatePlaySpeed(speed)
    }

    fun setForceUseDefaultDuration(force: Boolean) {
        danmakuPlayer.danmakuConfigHelper.setForceUseDefaultDuration(force).commit()
    }

    fun setMinMaxSpeedDanmakuWidth(min: Int, max: Int) {
        danmakuPlayer.danmakuConfigHelper.setMinMaxSpeedDanmakuWidth(min, max).commit()
    }

    // ------------- ItemView --------------
    fun updateDanmakuContext() {
        // Sets this wrapper as the listener again and passes the refreshed context to the hook and
        // the adapter, which both hold references to the context.
        dataHandler.setListener(this)
        itemViewHook.updateDanmakuContext(danmakuManagerContext)
        itemAdapter.updateDanmakuContext(danmakuManagerContext)

        clearAuthorBlockedExactText()
    }

    fun sub(start: Long, end: Long): List<DanmakuData>? {
        // Returns null when the handler returns null. Otherwise it returns only the business data
        // of the items that fall between start and end.
        val subList = dataHandler.sub(start, end)?.let { infinityItemDataList ->
            infinityItemDataList.map { infinityItemData ->
                infinityItemData.businessData
            }
        }

        return subList
    }

    fun setInterpolator(interpolator: Interpolator?) {
        danmakuPlayer.danmakuConfigHelper.setInterpolator(interpolator).commit()
    }

    fun setScaleTextSize(scale: Float) {
        danmakuPlayer.danmakuConfigHelper.setTextSizeScale(scale).commit()
    }

    // ------------- DanmakuListener --------------
    override fun onDanmakuShown(item: InfinityDanmakuItemData, information: DanmakuInformation) {
        // Each of the four callbacks loops over the current listener set. A listener added or
        // removed during the loop may or may not receive the event.
        for (listener in listeners) {
            listener.onDanmakuShown(item, information)
        }
    }

    override fun onDanmakuRelease(item: InfinityDanmakuItemData) {
        for (listener in listeners) {
            listener.onDanmakuRelease(item)
        }
    }

    override fun onPreDraw(items: List<InfinityDanmakuItemData>) {
        for (listener in listeners) {
            listener.onPreDraw(items)
        }
    }

    override fun onDanmakuNotShown(item: InfinityDanmakuItemData) {
        for (listener in listeners) {
            listener.onDanmakuNotShown(item)
        }
    }

    /**
     * Returns false when the listener is already registered, because it is stored in a set.
     */
    fun registerListener(listener: DanmakuListener<InfinityDanmakuItemData>): Boolean {
        return listeners.add(listener)
    }

    fun unregisterListener(listener: DanmakuListener<InfinityDanmakuItemData>): Boolean {
        return listeners.remove(listener)
    }

    // ------------- Logger --------------
    override fun i(tag: String, msg: String) {}
    /**
     * Every logging and reporting call from the library is dropped here.
     */
    override fun v(tag: String, msg: String) {}
    override fun w(tag: String, msg: String) {}
    override fun e(tag: String, msg: String, tr: Throwable) {}
    override fun report(key: String, params: Map<String, String>?) {}
    override fun reportError(
        tag: String,
        msg: String,
        tr: Throwable,
        vararg args: Any
    ) {
    }

    /**
     * Destroys the player and detaches the handler's listener, then empties both sets. The
     * releaseItem argument plays no part in what this method does.
     */
    fun release(releaseItem: Boolean) {
        danmakuPlayer.releaseAndDestroy()
        dataHandler.setListener(null)
        danmakuItems.clear()
        danmakuIds.clear()
    }

}
