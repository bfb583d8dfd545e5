/*
 * Hosts a React Native list as a RecyclerView nested inside a FrameLayout wrapper, which also
 * holds a header overlay for sticky items, and places both inside a pull-to-refresh layout.
 * Commands from JS arrive through the overridden data-view methods and are passed on to the
 * adapter, the scroll listener or the RecyclerView itself; these cover scrolling, layout style,
 * feature switches and data updates. Events go back to JS through RCTEventEmitter and are
 * addressed with the React tag stored by setId. Host and fragment lifecycle listeners track pause,
 * resume and destroy states, and a cell-click report is logged only when leaving a state where
 * both are resumed. The nested layout-manager subclasses absorb index errors raised during layout
 * and scrolling, and the grid variant marks the adapter for reload after programmatic scrolls.
 */
package com.kwai.kds.synclist

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.KdsRecycleExtension
import androidx.recyclerview.widget.KdsRecyclePool
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.react.ReactApplication
import com.facebook.react.ReactInstanceManager
import com.facebook.react.ReactRootView
import com.facebook.react.addFragmentLifecycleEventListener
import com.facebook.react.attachedRootViews
import com.facebook.react.removeFragmentLifecycleEventListener
import com.facebook.react.bridge.FragmentLifecycleEventListener
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.kuaishou.krn.context.KrnContext
import com.kuaishou.krn.context.KrnContextUtils
import com.kuaishou.krn.log.KrnEventLogger
import com.kwai.library.widget.refresh.KwaiRefreshView
import com.kwai.library.widget.refresh.RefreshLayout
import com.kwai.library.widget.refresh.path.LoadingStyle
import java.lang.ref.WeakReference
import logging.AppLogger as Logger2
import node.NodeWrapper
import node.NodeWrapperRegistry

/**
 * Description: this version support StaggeredGridLayout, GridLayout and LinearLayout
 */
@SuppressLint("ViewConstructor")
class KdsSyncRenderListView(
    context: Context, currentBundleId: String, componentName: String, versionCode: Int
) : KdsSyncRenderListDataView(context) {

    /**
     * Tracked separately for the hosting fragment and for the activity. Click reports go out only
     * while both are RESUME, as checked by shouldReportCellClickInfo.
     */
    enum class LifeStyle {
        PAUSE, RESUME, DESTROY
    }

    val currentBundleId: String = currentBundleId
    val componentName: String = componentName
    val versionCode: Int = versionCode
    /**
     * Set from outside through notifyFirstScreenRenderTime and read only when building the click
     * report.
     */
    private var firstScreenRenderTime: Long = 0
    /**
     * Incremented by notifyCellOnClick. It is reset to 0 after a report on fragment pause, host
     * pause and host destroy, but not after the report on fragment destroy.
     */
    private var cellClickTimes: Int = 0

    private var mIsWaterFallLayout = false
    /**
     * Compared with ListItemRootView.kdsListViewId in onHostDestroy, so only item roots belonging
     * to this list are unmounted. It is assigned by setKdsListViewId.
     */
    var mKdsListViewId = 0
    /**
     * Number of seconds stopPullRefresh keeps the refresh indicator visible.
     * setPullRefreshLoadingTime caps it at 5.
     */
    private var mLoadingTime = 0
    private var mRecyclerView = KdsRecycleView(context)
    /**
     * Overlay stacked above the RecyclerView inside mTargetViewWrapper and hidden at start.
     * cleanInvalidStickView prunes its wrapper children after each refreshLayout.
     */
    private var mHeaderViewLayout = FrameLayout(context)
    private var mTargetViewWrapper = FrameLayout(context)
    private var mRefreshLayout = KdsRefreshLayout(context)
    private var mKdsScrollListener: KdsRecyclerScrollListener = KdsRecyclerScrollListener(reactContext)
    /**
     * Stays -1 until setId runs. Every event sent to JS (onPullRefresh, onReloadEnd, onCreateEnd)
     * is addressed with this tag.
     */
    private var mKdsReactTag: Int = -1
    /**
     * The initializer calls reactInstanceManager(), which throws when no instance manager can be
     * resolved, so constructing the view fails in that case. It also requires the context to be a
     * ReactContext.
     */
    var mKdsListViewAdapter: KdsListViewAdapter =
        KdsListViewAdapter(context as ReactContext, reactInstanceManager(), currentBundleId)
    /**
     * Flipped on every refreshLayout call, so the one-pixel bottom nudge alternates between +1 and
     * -1 and the height does not drift.
     */
    private var mRefreshLayoutFlag = true
    /**
     * Sent as the path value in the click report. It is "enter" until the first fragment or host
     * pause, then "resume" from then on.
     */
    private var path = "enter";
    private var fragmentState = LifeStyle.RESUME
    private var activityState = LifeStyle.RESUME

    /**
     * Registered on the enclosing ReactRootView each time this view is attached, and removed on
     * detach or when the fragment is destroyed.
     */
    private var fragmentLifecycleListener: FragmentLifecycleEventListener =
        object : FragmentLifecycleEventListener {
            override fun onFragmentResume() {
                fragmentState = LifeStyle.RESUME
                Logger2.log("ReactNativeList", "KdsSyncRenderList onFragmentResume tag:" + mKdsReactTag)
            }

            // Reports before switching to DESTROY, so the report goes out only if both states were
            // still RESUME. Unlike the pause paths, this one does not reset the counter.
            override fun onFragmentDestroy() {
                if (shouldReportCellClickInfo()) {
                    cellClickReport()
                }
                Logger2.log("ReactNativeList", "KdsSyncRenderList onFragmentDestroy tag:" + mKdsReactTag)
                fragmentState = LifeStyle.DESTROY
                getReactRootView()?.removeFragmentLifecycleEventListener(this)
            }

            // The report is sent with the current path value before it becomes "resume". The first
            // pause therefore reports "enter", and later reports say "resume".
            override fun onFragmentPause() {
                if (shouldReportCellClickInfo()) {
                    cellClickReport()
                    cellClickTimes = 0;
                }
                fragmentState = LifeStyle.PAUSE
                path = "resume"
                Logger2.log("ReactNativeList", "KdsSyncRenderList onFragmentPause tag:" + mKdsReactTag)
            }
        }

    /**
     * Added in init and again on every attach. It is removed on detach and removes itself on host
     * destroy.
     */
    private var lifecycleEventListener: LifecycleEventListener = object : LifecycleEventListener {
        override fun onHostResume() {
            activityState = LifeStyle.RESUME
            Logger2.log("ReactNativeList", "KdsSyncRenderList onHostResume tag:" + mKdsReactTag)
        }

        override fun onHostPause() {
            if (shouldReportCellClickInfo()) {
                cellClickReport()
                cellClickTimes = 0;
            }
            activityState = LifeStyle.PAUSE
            path = "resume"
            Logger2.log("ReactNativeList", "KdsSyncRenderList onHostPause tag:" + mKdsReactTag)
        }

        override fun onHostDestroy() {
            // Unmounts every attached item root whose list id matches this view, and leaves item
            // roots of other lists mounted.
            reactInstanceManager().attachedRootViews?.let { rootViews ->
                for (node in rootViews) {
                    if (node is ListItemRootView && node.kdsListViewId == mKdsListViewId) {
                        node.unmountReactApplication()
                    }
                }
            }
            // Switches off the dispatcher filter that init turns on.
            reactContext.catalystInstance.setMultiReactRootViewDispatcherFilter(false)
            Logger2.log("ReactNativeList", "KdsSyncRenderList onHostDestroy tag:" + mKdsReactTag)
            mKdsListViewAdapter.onHostDestroy()
            if (shouldReportCellClickInfo()) {
                cellClickReport()
                cellClickTimes = 0;
            }
            activityState = LifeStyle.DESTROY
            reactContext.removeLifecycleEventListener(this)
        }
    }

    /**
     * Builds the tree mRefreshLayout → mTargetViewWrapper → [mRecyclerView, mHeaderViewLayout],
     * configures the RecyclerView, and registers the refresh, lifecycle and attach listeners.
     */
    init {
        mRefreshLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Item and layout animations are cleared so list changes appear without animation.
        mRecyclerView.itemAnimator = null
        mRecyclerView.layoutAnimation = null
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        mKdsScrollListener.setKdsListView(this)
        mRecyclerView.addOnScrollListener(mKdsScrollListener)
        mRecyclerView.adapter = mKdsListViewAdapter
        mRecyclerView.setClipChildren(false)
        // Keeps 20 detached item views ready before they fall back to the pool. setItemCacheSize
        // can change this later.
        mRecyclerView.setItemViewCacheSize(20)
        // The same extension instance is passed to the pool below, so the view cache and the
        // recycled pool share one object. Both hold this list only through a WeakReference.
        val shareCache = KdsRecycleExtension(WeakReference(this))
        mRecyclerView.setViewCacheExtension(shareCache)
        mRecyclerView.setRecycledViewPool(KdsRecyclePool(WeakReference(this), shareCache))
        mKdsListViewAdapter.setKdsListView(this)
        mHeaderViewLayout.visibility = View.GONE
        mHeaderViewLayout.animation = null
        mHeaderViewLayout.layoutAnimation = null
        mHeaderViewLayout.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mTargetViewWrapper.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        mTargetViewWrapper.addView(mRecyclerView)
        // The header is added after the RecyclerView, so the FrameLayout draws it on top of the
        // list items.
        mTargetViewWrapper.addView(mHeaderViewLayout)

        mRefreshLayout.addView(mTargetViewWrapper)
        addView(mRefreshLayout)
        // Pull to refresh stays off until JS calls setEnablePullRefresh(true).
        mRefreshLayout.isEnabled = false
        // A user-triggered refresh sends the same onPullRefresh event that startPullRefresh sends
        // for a programmatic refresh.
        mRefreshLayout.setOnRefreshListener(object : RefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                sendPullRefreshEvent(context)
                kdsLogInfo("Tank KdsRecycleListView :: pullRefresh ")
            }
        })
        // Turned on for as long as this list lives and turned off again in onHostDestroy.
        reactContext.catalystInstance.setMultiReactRootViewDispatcherFilter(true)
        reactContext.addLifecycleEventListener(lifecycleEventListener)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // getReactRootView returns null when no ancestor is a ReactRootView, and in that
                // case no fragment listener is registered.
                getReactRootView()?.addFragmentLifecycleEventListener(fragmentLifecycleListener)
                reactContext.addLifecycleEventListener(lifecycleEventListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                getReactRootView()?.removeFragmentLifecycleEventListener(fragmentLifecycleListener)
                reactContext.removeLifecycleEventListener(lifecycleEventListener)
            }
        })

        // Runs last in init, after the RecyclerView is fully configured.
        setupMaxFlingVelocity()
    }

    /**
     * Logs one custom event with the click count, first-screen render time and bundle identity.
     * The map keys, colons included, are sent exactly as written.
     */
    private fun cellClickReport() {
        KrnEventLogger.logCustomEvent("kds_sync_list_cell_click_report", mapOf(
            "path:" to path,
            "bundleId:" to currentBundleId,
            "componentName" to componentName,
            "versionConde" to versionCode,
            "cellClickTimes" to cellClickTimes,
            "firstScreenRenderTime" to firstScreenRenderTime,
        ))
        Logger2.log("ReactNativeList", "KdsSyncRenderList cellClickReport path:$path, bundleId:$currentBundleId, versionCode:$versionCode, cellClickTimes:$cellClickTimes, componentName:$componentName")
    }

    /**
     * Walks the header children from the last index down to 1 and removes each
     * ListItemWrapperView. Child 0 and any non-wrapper child are kept. Going backwards keeps the
     * lower indices valid after each removal; for example, with 4 children the indices 3, 2 and 1
     * are checked.
     */
    private fun cleanInvalidStickView() {
        val header: FrameLayout = getHeaderViewLayout()
        kdsLogDebug("Tank modifyStickItemView childCount: " + header.childCount)
        for (index in header.childCount - 1 downTo 1) {
            try {
                val view: ListItemWrapperView = header.getChildAt(index) as? ListItemWrapperView ?: continue
                header.removeView(view)
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Casts on every access, so it throws ClassCastException if the view was created with a
     * context that is not a ReactContext.
     */
    private val reactContext: ReactContext
        get() = context as ReactContext

    /**
     * Sends onPullRefresh to JS with no payload, addressed to the tag from setId.
     */
    private fun sendPullRefreshEvent(context: Context) {
        (context as ReactContext).getJSModule(RCTEventEmitter::class.java).receiveEvent(mKdsReactTag, "onPullRefresh", null)
    }

    fun getHeaderViewLayout(): FrameLayout {
        return mHeaderViewLayout
    }

    private fun setHeightStyle(heightStyle: Int) {
        mKdsListViewAdapter.setHeightStyle(heightStyle)
    }

    // Lowers RecyclerView's private max fling velocity to 40% via reflection
    private fun setupMaxFlingVelocity() {
        try {
            // Takes the superclass of KdsRecycleView, so the field lookup only works if
            // RecyclerView is its direct parent. There is no catch block: a reflection failure
            // leaves init after the finally log. For example, a maximum of 8000 px/s becomes 3200.
            val recycleViewClazz: Class<*>? = mRecyclerView.javaClass.superclass
            recycleViewClazz?.run {
                val maxFlingVelocity = getDeclaredField("mMaxFlingVelocity")
                maxFlingVelocity?.run {
                    isAccessible = true
                    set(mRecyclerView, (mRecyclerView.maxFlingVelocity * 0.4).toInt())
                }
            }
        } finally {
            kdsLogDebug("Tank change recycle mMaxFlingVelocity ")
        }
    }

    /**
     * Direct android builtIn api function
     */
    override fun canScrollHorizontally(direction: Int): Boolean = mRecyclerView.canScrollHorizontally(direction)

    /**
     * Direct android builtIn api function
     */
    override fun canScrollVertically(direction: Int): Boolean = mRecyclerView.canScrollVertically(direction)

    /**
     * Reads the item's size from the adapter's shadow node at that position. scrollToIndex uses it
     * to turn a ratio into a pixel offset.
     */
    fun getItemHeight(index: Int): Int {
        return mKdsListViewAdapter.getShadowNodeWithPosition(index).getScreenHeight()
    }

    fun getItemWidth(index: Int): Int {
        return mKdsListViewAdapter.getShadowNodeWithPosition(index).getScreenWidth()
    }

    fun getRctEventEmitter(): RCTEventEmitter {
        return reactContext.getJSModule(RCTEventEmitter::class.java)
    }

    /**
     * Climbs the parent chain from this view and returns the first ReactRootView found. It returns
     * null when a parent is missing before one is reached.
     */
    fun getReactRootView(): ReactRootView? {
        var parentView: ViewGroup = this
        while (parentView !is ReactRootView) {
            if (parentView.getParent() == null) {
                return null
            }
            parentView = parentView.getParent() as ViewGroup
        }
        return parentView
    }

    fun getRecycleView(): RecyclerView {
        return mRecyclerView
    }

    fun hasStickyView(hasSticky: Boolean) {
        mKdsScrollListener.hasStickyView(hasSticky)
    }

    fun isScrolling(): Boolean {
        return mKdsScrollListener.isScrolling()
    }

    /**
     * Counts clicks until the next report, which happens on a pause or destroy.
     */
    fun notifyCellOnClick() {
        cellClickTimes++
    }

    fun notifyFirstScreenRenderTime(time: Long) {
        this.firstScreenRenderTime = time;
    }

    fun notifyOnVisibleChange() {
        mKdsScrollListener.notifyOnVisibleChange(mRecyclerView)
    }

    override fun notifyReloadData() {
        mKdsListViewAdapter.notifyReloadData()
    }

    fun notifyReloadEnd() {
        getRctEventEmitter().receiveEvent(mKdsReactTag, "onReloadEnd", null)
    }

    override fun notifyUpdateData(data: ReadableArray, nodeWrapper: NodeWrapper, nodeWrapperRegistry: NodeWrapperRegistry) {
        mKdsListViewAdapter.notifyUpdateData(data, nodeWrapper, nodeWrapperRegistry)
    }

    /**
     * Tries three sources in order: the application's ReactNativeHost, the KRN context of the
     * react application context, and finally KrnContextUtils.getCurrentKrnContext(null). It throws
     * UnsupportedOperationException when all three give null.
     */
    fun reactInstanceManager(): ReactInstanceManager {
        var mReactInstanceManager: ReactInstanceManager? = null

        // Solution 1:
        val app = reactContext.currentActivity?.application
        if (app is ReactApplication) {
            mReactInstanceManager = app.reactNativeHost?.reactInstanceManager
        }

        // Requires the context to be a ThemedReactContext; any other ReactContext fails this cast.
        val context = (reactContext as ThemedReactContext).reactApplicationContext
        // Solution 2:
        if (mReactInstanceManager == null) {
            val krnContext = KrnContextUtils.getCurrentKrnContext(context)
            mReactInstanceManager = krnContext?.reactInstanceManager
        }


        // Solution 3:
        if (mReactInstanceManager == null) {
            val krnContext: KrnContext? = KrnContextUtils.getCurrentKrnContext(null)
            mReactInstanceManager = krnContext?.reactInstanceManager
        }

        return mReactInstanceManager ?: throw UnsupportedOperationException(
            "Sorry, We can't get valid reactInstanceManager "
        )

    }

    /**
     * Forces the RecyclerView to lay out again right away after non-animated scrolls, then removes
     * stale sticky wrappers from the header. For example, with top 0, bottom 1000 and the flag
     * true, bottom becomes 1001 and the RecyclerView is laid out to 1001. The next call sets
     * bottom back to 1000.
     */
    fun refreshLayout() {
        kdsLogDebug("Tank refreshLayout :: layout b (" + left + " " + mRecyclerView.top + " " + right + " " + mRecyclerView.bottom + ") ")
        // Nudge the bottom by one pixel, alternating direction, to force a relayout
        bottom = if (mRefreshLayoutFlag) bottom + 1 else bottom - 1
        // The RecyclerView's new bottom is this view's height after the nudge, and its left and
        // right are taken from this view.
        mRecyclerView.layout(left, mRecyclerView.top, right, (bottom - top))
        kdsLogDebug("Tank refreshLayout :: layout a (" + mRecyclerView.left + " " + mRecyclerView.top + " " + mRecyclerView.right + " " + mRecyclerView.bottom + ") ")
        cleanInvalidStickView()
        mRefreshLayoutFlag = !mRefreshLayoutFlag
    }

    fun resetBottomLoadingFlag(reset: Boolean) {
        mKdsScrollListener.resetBottomLoadingFlag(reset)
    }

    /**
     * args[0] is dx and args[1] is dy, both in pixels.
     */
    override fun scrollBy(args: ReadableArray) {
        mRecyclerView.scrollBy(args.getInt(0), args.getInt(1))
        refreshLayout()
    }

    /**
     * args[0] selects an animated scroll. An empty list is a no-op, and only the non-animated path
     * calls refreshLayout.
     */
    override fun scrollToEnd(args: ReadableArray) {
        val itemCount = mKdsListViewAdapter.itemCount
        val animated = args.getBoolean(0)
        if (itemCount > 0) {
            if (animated) {
                mRecyclerView.smoothScrollToPosition(itemCount - 1)
            } else {
                mRecyclerView.scrollToPosition(itemCount - 1)
                refreshLayout()
            }
        }
    }

    /**
     * args are [animated, index, ratio]. A ratio of 0 does a plain position scroll. Otherwise the
     * scroll is always unanimated and shifts the item by ratio times its size along the
     * orientation.
     */
    override fun scrollToIndex(args: ReadableArray) {
        val itemCount: Int = mKdsListViewAdapter.itemCount
        val animated = args.getBoolean(0)
        val index = args.getInt(1)
        val scrollRatio = args.getDouble(2)

        // An index outside 0 until itemCount throws, so for an empty list every index throws.
        if (index < 0 || itemCount <= index) {
            throw IllegalArgumentException("Tank scrollToIndex $index is fail max count is $itemCount")
        }

        if (scrollRatio == 0.0) {
            if (animated) {
                mRecyclerView.smoothScrollToPosition(index)
            } else {
                mRecyclerView.scrollToPosition(index)
                refreshLayout()
            }
        } else {
            // Both sizes are read up front, but only the one matching the orientation is used.
            val itemHeight = getItemHeight(index)
            val itemWidth = getItemWidth(index)
            // GridLayoutManager extends LinearLayoutManager, so it must be matched before the
            // linear branch. For any other manager, or none, no scroll happens but refreshLayout
            // still runs.
            when (val manager = mRecyclerView.layoutManager) {
                is StaggeredGridLayoutManager -> {
                    if (manager.orientation == RecyclerView.VERTICAL) {
                        // The negative offset puts the item's start that fraction outside the
                        // viewport. For example, a ratio of 0.5 and an item height of 200 give
                        // -100, so the top half of the item is scrolled out.
                        manager.scrollToPositionWithOffset(index, -(scrollRatio * itemHeight).toInt())
                    } else {
                        manager.scrollToPositionWithOffset(index, -(scrollRatio * itemWidth).toInt())
                    }
                }
                is GridLayoutManager -> {
                    if (manager.orientation == RecyclerView.VERTICAL) {
                        manager.scrollToPositionWithOffset(index, -(scrollRatio * itemHeight).toInt())
                    } else {
                        manager.scrollToPositionWithOffset(index, -(scrollRatio * itemWidth).toInt())
                    }
                }
                is LinearLayoutManager -> {
                    if (manager.orientation == RecyclerView.VERTICAL) {
                        manager.scrollToPositionWithOffset(index, -(scrollRatio * itemHeight).toInt())
                    } else {
                        manager.scrollToPositionWithOffset(index, -(scrollRatio * itemWidth).toInt())
                    }
                }
            }
            refreshLayout()
        }
    }

    /**
     * args[0] selects an animated scroll. Nothing happens when the adapter has no items.
     */
    override fun scrollToTop(args: ReadableArray) {
        if (mKdsListViewAdapter.itemCount > 0) {
            val animated = args.getBoolean(0)
            if (animated) {
                mRecyclerView.smoothScrollToPosition(0)
            } else {
                mRecyclerView.scrollToPosition(0)
                refreshLayout()
            }
        }
    }

    override fun setBottomLoadingState(state: Int, data: String?) {
        // A null message is passed on as an empty string.
        mKdsScrollListener.notifyBottomLoadingState(state, data ?: "")
    }

    override fun setDebug(isDebug: Boolean) {
        Config.isDebug = isDebug
    }

    override fun setEnableBottomLoadingView(isEnable: Boolean) {
        mKdsScrollListener.setEnableBottomLoadingView(isEnable)
        mKdsListViewAdapter.setEnableBottomLoadingView(isEnable)
    }

    /**
     * True fires onCreateEnd at once. False sends nothing and keeps no state.
     */
    override fun setEnableOnCreateEnd(isEnable: Boolean) {
        if (isEnable) {
            getRctEventEmitter().receiveEvent(mKdsReactTag, "onCreateEnd", null)
        }
    }

    override fun setEnableOnReloadEnd(isEnable: Boolean) {
        mKdsListViewAdapter.setEnableOnReloadEnd(isEnable)
    }

    override fun setEnableOnScroll(isEnable: Boolean) {
        mKdsScrollListener.setEnableOnScroll(isEnable)
    }

    override fun setEnableOnScrollEnd(isEnable: Boolean) {
        mKdsScrollListener.setEnableOnScrollEnd(isEnable)
    }

    override fun setEnableOnScrollStart(isEnable: Boolean) {
        mKdsScrollListener.setEnableOnScrollStart(isEnable)
    }

    override fun setEnablePullRefresh(isEnable: Boolean) {
        mRefreshLayout.isEnabled = isEnable
    }

    override fun setEnableVisibleChange(isEnable: Boolean) {
        mKdsScrollListener.setEnableVisibleChange(isEnable)
    }

    /**
     * The React tag is also pushed to the scroll listener and the adapter, so their events are
     * addressed to this view.
     */
    override fun setId(reactTag: Int) {
        super.setId(reactTag)
        mKdsReactTag = reactTag
        mKdsScrollListener.setKdsListViewReactTag(reactTag)
        mKdsListViewAdapter.setId(reactTag)
    }

    override fun setImageLoadPauseOnScrolling(isEnable: Boolean) {
        mKdsScrollListener.setImageLoadPauseOnScrolling(isEnable)
    }

    override fun setItemCacheSize(size: Int) {
        mRecyclerView.setItemViewCacheSize(size)
    }

    /**
     * Zero or negative heights are ignored, and the adapter keeps its previous value.
     */
    override fun setItemHeight(height: Int) {
        if (height <= 0) {
            return
        }
        mKdsListViewAdapter.setItemHeight(height)
    }

    override fun setKdsListViewId(viewId: Int) {
        mKdsListViewId = viewId
    }

    /**
     * Reads the optional keys layoutStyle, orientation, heightStyle and spanCount. The default
     * layoutStyle is RecyclerView.VERTICAL, which equals 1, so the linear layout is used. Style 2
     * is staggered, 3 is grid and 1 is linear; any other value throws. For example, {layoutStyle:
     * 2, spanCount: 3} gives a vertical staggered grid with 3 spans.
     */
    override fun setLayoutManager(readableMap: ReadableMap) {
        val layoutStyle = if (readableMap.hasKey("layoutStyle")) readableMap.getInt("layoutStyle") else RecyclerView.VERTICAL
        val orientation = if (readableMap.hasKey("orientation")) readableMap.getInt("orientation") else RecyclerView.VERTICAL
        val heightStyle = if (readableMap.hasKey("heightStyle")) readableMap.getInt("heightStyle") else 1
        val layoutSpanCount = if (readableMap.hasKey("spanCount")) readableMap.getInt("spanCount") else 1
        mKdsListViewAdapter.setLayoutSpanCount(layoutSpanCount)
        when (layoutStyle) {
            2 -> {
                val staggeredGrid = KdsStaggeredGridLayoutManager(layoutSpanCount, orientation)
                // GAP_HANDLING_NONE stops the staggered manager from reshuffling items to fill
                // gaps between columns.
                staggeredGrid.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
                staggeredGrid.isItemPrefetchEnabled = true
                mRecyclerView.layoutManager = staggeredGrid
                mRecyclerView.layoutAnimation = null
                mRecyclerView.animation = null
                // Only style 2 sets the waterfall flags on the adapter and the scroll listener;
                // the other styles leave them unchanged.
                mKdsListViewAdapter.setWaterFallLayout(true)
                mKdsScrollListener.setWaterFallLayout(true)
            }
            3 -> {
                val gridLayoutManager = KdsGridLayoutManager(context, layoutSpanCount, orientation, false)
                gridLayoutManager.setInitialPrefetchItemCount(4)
                gridLayoutManager.setItemPrefetchEnabled(true)
                // The adapter decides how many columns each position spans, so single items can
                // cover several spans.
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return mKdsListViewAdapter.getSpanSize(position)
                    }
                }
                mRecyclerView.layoutManager = gridLayoutManager
            }
            1 -> {
                val linearLayoutManager = KdsLinearLayoutManager(context, orientation, false)
                linearLayoutManager.setInitialPrefetchItemCount(4)
                linearLayoutManager.setItemPrefetchEnabled(true)
                mRecyclerView.layoutManager = linearLayoutManager
            }
            else -> throw UnSupportStyleException()
        }
        // The span count reaches the adapter twice, through setLayoutSpanCount before the switch
        // and setSpanCount after it.
        mKdsListViewAdapter.setSpanCount(layoutSpanCount)
        setHeightStyle(heightStyle)
    }

    override fun setNestedScrolling(isEnable: Boolean) {
        mRecyclerView.isNestedScrollingEnabled = isEnable
    }

    override fun setPullRefreshLoadingTime(time: Int) {
        // Values above 5 are cut to 5, for example 8 becomes 5. Values of 5 or less are kept.
        mLoadingTime = if (time > 5) 5 else time
    }

    /**
     * Only has an effect when the refresh view is a KwaiRefreshView. Codes 0 and 3 both select
     * GRAY, and null or any code outside 0–4 leaves the style unchanged.
     */
    override fun setPullRefreshStyle(color: Int?) {
        when (val refreshView = mRefreshLayout.getRefreshView()) {
            is KwaiRefreshView -> when (color) {
                0 -> refreshView.setLoadingStyle(LoadingStyle.GRAY)
                1 -> refreshView.setLoadingStyle(LoadingStyle.GRADIENT)
                2 -> refreshView.setLoadingStyle(LoadingStyle.WHITE)
                3 -> refreshView.setLoadingStyle(LoadingStyle.GRAY)
                4 -> refreshView.setLoadingStyle(LoadingStyle.GRAY_DARK)
            }
        }
    }

    override fun setReachedEndSize(size: Int) {
        mKdsScrollListener.setReachedEndSize(size)
    }

    override fun setScrollEventThrottle(time: Int) {
        mKdsScrollListener.setScrollEventThrottle(time)
    }

    fun shouldReportCellClickInfo(): Boolean {
        // Both the fragment and the host must be resumed; a pause or destroy of either one
        // suppresses reports.
        return fragmentState == LifeStyle.RESUME && activityState == LifeStyle.RESUME;
    }

    /**
     * Returns early if the adapter already shows the bottom loader. Otherwise it posts to the
     * current thread's looper. A new retry is posted only while the list is both scrolling and
     * computing layout; in every other case the loader is shown.
     */
    fun showBottomLoadingView() {
        if (mKdsListViewAdapter.getMIsBottomLoadingShow()) {
            return
        }
        Handler().post(object : Runnable {
            override fun run() {
                if (getRecycleView().scrollState != RecyclerView.SCROLL_STATE_IDLE && getRecycleView().isComputingLayout) {
                    showBottomLoadingView()
                } else {
                    mKdsListViewAdapter.showBottomLoadingView()
                }
            }
        })
    }

    override fun startPullRefresh() {
        // A refresh already in progress is left alone, so onPullRefresh is not sent twice.
        if (mRefreshLayout.isRefreshing) {
            kdsLogError("Tank ::: startPullRefresh error It's Refreshing");
            return
        }
        mRefreshLayout.setRefreshing(true);
        sendPullRefreshEvent(context)
        kdsLogInfo("Tank ::: startPullRefresh")
    }

    /**
     * View.getHandler is non-null only while attached. When attached, the indicator stays up for
     * mLoadingTime seconds, for example 3 → 3000 ms. When detached, it stops at once. The
     * visible-change event is sent immediately either way.
     */
    override fun stopPullRefresh() {
        kdsLogDebug("onPullRefreshComplete")
        if (handler != null) {
            handler.postDelayed(stopLoadingRunnable, mLoadingTime * 1000L)
        } else {
            mRefreshLayout.setRefreshing(false)
        }
        mKdsScrollListener.sendVisibleChange()
    }

    private val stopLoadingRunnable: Runnable = object : Runnable {
        override fun run() {
            mRefreshLayout.setRefreshing(false)
        }

    }

    /**
     * Swallows exceptions during layout and scrolling. onLayoutChildren and scrollVerticallyBy
     * catch any Exception, while scrollHorizontallyBy catches only IndexOutOfBoundsException.
     * Returning 0 tells RecyclerView that no scroll distance was consumed.
     */
    inner class KdsLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
        LinearLayoutManager(context, orientation, reverseLayout) {

        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: Exception) {
                kdsLogInfo("KdsSyncList KdsLinearLayoutManager onLayoutChildren IndexOutOfBoundsException")
            }
        }

        override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
            return try {
                super.scrollHorizontallyBy(dx, recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsLinearLayoutManager scrollHorizontallyBy IndexOutOfBoundsException")
                0
            }
        }

        override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
            return try {
                super.scrollVerticallyBy(dy, recycler, state)
            } catch (e: Exception) {
                kdsLogInfo("KdsSyncList KdsLinearLayoutManager scrollVerticallyBy IndexOutOfBoundsException")
                0
            }
        }
    }

    /**
     * Catches IndexOutOfBoundsException during layout and scrolling. After a successful
     * programmatic scroll it also sets the adapter's reload flag; a scroll that fails does not set
     * it.
     */
    inner class KdsGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
        GridLayoutManager(context, spanCount, orientation, reverseLayout) {
        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsGridLayoutManager onLayoutChildren IndexOutOfBoundsException")
            }

        }

        override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
            return try {
                super.scrollHorizontallyBy(dx, recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsGridLayoutManager scrollHorizontallyBy IndexOutOfBoundsException")
                0
            }
        }

        override fun scrollToPosition(position: Int) {
            try {
                super.scrollToPosition(position)
                mKdsListViewAdapter.modifyNeedReload(true)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsGridLayoutManager scrollToPosition")
            }
        }

        override fun scrollToPositionWithOffset(position: Int, offset: Int) {
            try {
                super.scrollToPositionWithOffset(position, offset)
                mKdsListViewAdapter.modifyNeedReload(true)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsGridLayoutManager scrollToPositionWithOffset")
            }
        }

        override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
            return try {
                super.scrollVerticallyBy(dy, recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsGridLayoutManager scrollVerticallyBy IndexOutOfBoundsException")
                0
            }
        }

    }

    /**
     * Catches IndexOutOfBoundsException during layout and scrolling. Whenever span assignments are
     * cleared, it also runs refreshLayout so the staggered columns are laid out again.
     */
    inner class KdsStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
        StaggeredGridLayoutManager(spanCount, orientation) {

        override fun invalidateSpanAssignments() {
            super.invalidateSpanAssignments()
            refreshLayout()
        }

        override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
            try {
                super.onLayoutChildren(recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsStaggeredGridLayoutManager onLayoutChildren IndexOutOfBoundsException")
            }
        }

        override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
            return try {
                super.scrollHorizontallyBy(dx, recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsStaggeredGridLayoutManager scrollHorizontallyBy IndexOutOfBoundsException")
                0
            }
        }

        override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
            return try {
                super.scrollVerticallyBy(dy, recycler, state)
            } catch (e: IndexOutOfBoundsException) {
                kdsLogInfo("KdsSyncList KdsStaggeredGridLayoutManager scrollVerticallyBy IndexOutOfBoundsException")
                0
            }
        }
    }

    /**
     * Thrown by setLayoutManager for any layoutStyle other than 1, 2 or 3.
     */
    class UnSupportStyleException : RuntimeException("UnSupport Layout Style Exception, current version only Support(LinearLayout、StaggeredGrid) ！！")
}
