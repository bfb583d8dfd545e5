/*
 * Tracks a RecyclerView's scrolling and turns it into React Native events for the list whose tag
 * is in mKdsListViewReactTag. It sends throttled onScrolling offsets, onScrollStart and
 * onScrollEnd when the state leaves or returns to IDLE, onVisibleChange when the first or last
 * visible position changes, and onReachedEnd when the list nears its bottom. RecyclerView drives
 * it through onScrolled and onScrollStateChanged, and the owning list configures it through the
 * setters. Load-more state is shared with the owner: onReachedEnd sets mIsLoading, and
 * notifyBottomLoadingState or resetBottomLoadingFlag clears it. Many methods first ask PatchProxy
 * and return its result instead of running their own body when it supplies one.
 */
package com.kwai.kds.synclist

import android.os.SystemClock
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * Kds 场景业务层对于列表 scroll 的监听类
 */
class KdsRecyclerScrollListener(private val reactContext: ReactContext) : RecyclerView.OnScrollListener() {

    // 是否允许 recyclerview 在滑动时暂停 Fresco 图片加载，默认是暂停，场景可以手动传入 开关
    private var mImageLoadPauseOnScrolling = true

    // 横向偏移量
    var mContentOffSetX = 0

    // 纵向偏移量
    var mContentOffSetY = 0

    // 是否在滑动中
    private var mIsScrolling = false

    // 是否是快速滑动
    private var isFastScroll = false

    // 上次发送滚动事件的时间戳
    private var mTimeStamp = 0L

    // 是否允许滑动监听的标记
    private var mEnableOnScroll = false

    // 是否允许滑动开始监听的标记
    private var mEnableOnScrollStart = false

    // 是否允许滑动停止的监听标记
    private var mEnableOnScrollEnd = false

    // 是否开启可见区域变化的监听
    private var mEnableVisibleChange = false

    // 滚动事件节流阀，默认 60 次 每秒
    private var mScrollEventThrottle = 60

    //  BottomLoading 状态

    // 是否是正在加载更多标记，用于防抖
    private var mIsLoading = false

    // 上次触发加载更多的时间
    private var mLastTriggerLoadMore = 0L

    // 是否启用底部的加载更多
    private var mEnableBottomLoadingView = false

    // 是否还有更多数据，默认是有
    private var mHasMoreData = true

    // 记录列表滚动的状态
    private var mLastScrollState = RecyclerView.SCROLL_STATE_IDLE

    // 底部还多少，触发加载更多回调
    private var mReachedEndSize = 10

    // 是否是向上滑动， true = 向上滑动， false = 向下滑
    private var mIsSlidingUpward = false

    // 当前 RecyclerView 对应的 ReactTag，用于发送 RN Event
    private var mKdsListViewReactTag = View.NO_ID

    // 用来记录 frist 和 last item 的位置信息
    private var mFirstVisibleItemPosition = RecyclerView.NO_POSITION
    private var mLastVisibleItemPosition = RecyclerView.NO_POSITION

    // 是否开启粘性头布局 Flag
    private var mHasStickyView = false

    // 当前 kdsListView
    private var mKdsListView: KdsSyncRenderListView? = null

    // 是否瀑布流布局
    var mIsWaterFallLayout = false

    /**
     * 判断列表是否可以横向滚动，但已无法再向左滚动
     */
    private fun cantScrollHorizontally(view: RecyclerView): Boolean {
        // When PatchProxy returns anything other than the PatchProxyResult class marker, that
        // value is returned in place of the body's result; the other hooked methods open with the
        // same check.
        val patchResult =
            PatchProxy.applyOneRefs(view, this, KdsRecyclerScrollListener::class.java, "5")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // True only when the layout manager scrolls horizontally and the list already sits at its
        // left edge; a vertical list always gives false here.
        return view.layoutManager?.canScrollHorizontally() == true && !view.canScrollHorizontally(
            -1
        )
    }

    /**
     * 判断列表是否可以纵向滚动，但已无法再向上滚动
     */
    private fun cantScrollVertically(view: RecyclerView): Boolean {
        val patchResult =
            PatchProxy.applyOneRefs(view, this, KdsRecyclerScrollListener::class.java, "4")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Same test on the vertical axis: true when the list scrolls vertically and can no longer
        // move toward its top.
        return view.layoutManager?.canScrollVertically() == true && !view.canScrollVertically(-1)
    }

    /**
     * RecyclerView calls this for every scroll step. It accumulates the offsets, checks load-more,
     * sends a throttled onScrolling, and then updates the visible range and sticky header, in that
     * order.
     */
    override fun onScrolled(recyclerView: RecyclerView, deltaX: Int, deltaY: Int) {
        if (PatchProxy.applyVoidObjectIntInt(
                KdsRecyclerScrollListener::class.java,
                "6",
                this,
                recyclerView,
                deltaX,
                deltaY
            )
        ) {
            return
        }
        super.onScrolled(recyclerView, deltaX, deltaY)

        // The offsets are a running sum of deltas and are not read back from the view; scrolling
        // 30 px down and then 10 px up leaves mContentOffSetY at 20 until the public fields are
        // reset.
        mContentOffSetX += deltaX
        mContentOffSetY += deltaY

        // 判断是向上滑动还是向下滑动
        mIsSlidingUpward = deltaY > 0
        // Runs on every step, but it returns early when there is no more data and reads only the
        // last child, so the check stays cheap.
        tryToLoadMore(recyclerView)

        if (mEnableOnScroll) {
            val currentTime = System.currentTimeMillis()
            // Throttle example: with mScrollEventThrottle at 60, 1000 / 60 is 16 in integer
            // division, so an event goes out only after more than 16 ms. A throttle of 0 or less
            // sends on every step, and a value above 1000 makes the limit 0 ms.
            val timeDiff = currentTime - mTimeStamp
            // 判断是否达到发送事件的节奏，在这里处理了节流阀的情况
            if (mScrollEventThrottle <= 0 || timeDiff > 1000 / mScrollEventThrottle) {
                postOnScrollEvent(mContentOffSetX, mContentOffSetY)
                // The timestamp moves only when an event is actually sent, so skipped steps do not
                // push the next event further back.
                mTimeStamp = currentTime
            }
        }

        // Runs even when onScroll events are off, because visible-change and sticky-header
        // handling depend only on their own flags.
        tryStickHeaderView(recyclerView)
    }

    /**
     * Detects the start and end of a scroll by comparing newState with mLastScrollState, which
     * still holds the previous state during both checks.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (PatchProxy.applyVoidObjectInt(
                KdsRecyclerScrollListener::class.java,
                "2",
                this,
                recyclerView,
                newState
            )
        ) {
            return
        }

        super.onScrollStateChanged(recyclerView, newState)
        // Image pausing is on by default and is skipped only after
        // setImageLoadPauseOnScrolling(false).
        if (mImageLoadPauseOnScrolling) {
            handlerFrescoImageLoad(newState)
        }

        // 判断是否开始滑动
        if (isStartScroll(newState)) {
            onScrollStart()
            // A new scroll counts as moving toward the end, so tryToLoadMore can fire before any
            // onScrolled delta arrives. A drag that starts near the bottom can therefore request
            // more data at once.
            mIsSlidingUpward = true
            tryToLoadMore(recyclerView)
        }
        // 判断滑动是否结束
        if (isScrollFinish(newState)) {
            // Fires on any change from a non-idle state to IDLE, so a drag released without a
            // fling and a finished fling each end exactly one scroll.
            onScrollEnd()
        }
        // Written only after both checks, because isStartScroll and isScrollFinish read the
        // previous state; moving this line earlier would make both return false every time.
        mLastScrollState = newState

        // 瀑布流布局停止滚动时，若首个可见 item 位于首行，则重新分配 span
        if (mIsWaterFallLayout && newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Expects a StaggeredGridLayoutManager whenever mIsWaterFallLayout is set. For
            // example, with spanCount 2 and a first visible position of 1, the first row is on
            // screen, so spans are reassigned.
            val sg: StaggeredGridLayoutManager =
                mKdsListView?.getRecycleView()?.layoutManager as StaggeredGridLayoutManager
            val pos: Int = findFirstVisibleItemPosition(sg)

            // Falls back to 2 spans when the list view, its adapter or its span count is
            // unavailable.
            val spanCount: Int = mKdsListView?.mKdsListViewAdapter?.getMSpanCount() ?: 2

            if (pos < spanCount) {
                sg.invalidateSpanAssignments()
            }
        }
    }

    /**
     * Pauses the Fresco pipeline only while SETTLING after a fling, and resumes it on IDLE or
     * DRAGGING, so reaching rest always lets image loading continue.
     */
    private fun handlerFrescoImageLoad(newState: Int) {
        if (PatchProxy.applyVoidInt(
                KdsRecyclerScrollListener::class.java,
                "3",
                this,
                newState
            )
        ) {
            return
        }

        // 监听状态的改变，来决定 Fresco 的暂停和加载
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                Fresco.getImagePipeline().resume()
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                Fresco.getImagePipeline().resume()
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                Fresco.getImagePipeline().pause()
            }
        }
    }

    /**
     * 向上滑动到接近底部时，触发加载更多
     */
    private fun tryToLoadMore(view: RecyclerView) {
        if (PatchProxy.applyVoidOneRefs(
                view,
                this,
                KdsRecyclerScrollListener::class.java,
                "12"
            )
        ) {
            return
        }

        // 停掉了滚动的情况 + 向上滑动判断
        if (!mHasMoreData) {
            kdsLogDebug("Rowan KdsList 没有更多数据，不触发加载更多")
            return
        }
        // With no layout manager, or with no laid-out children, there is nothing to measure, so
        // nothing is triggered.
        val lm = view.layoutManager ?: return

        if (lm.childCount > 0) {
            // Only scrolling toward the end can trigger; a step back toward the top never does.
            if (mIsSlidingUpward) {
                val count = lm.itemCount
                val lastPos = findLastItemPosition(lm)

                // Example: 50 items, last laid-out child at position 41, mReachedEndSize 10. 50 -
                // 41 = 9 < 10, so the bottom counts as reached; at position 40 the difference is
                // 10 and it does not.
                val isReachedBottom =
                    (count - lastPos) < mReachedEndSize
                val elapseDiff = SystemClock.elapsedRealtime() - mLastTriggerLoadMore
                // isTriggerFrequently is true when more than DEFAULT_LOAD_MORE_INTERVAL (200 ms)
                // have passed since the last trigger, measured on the monotonic elapsedRealtime
                // clock.
                val isTriggerFrequently = elapseDiff > DEFAULT_LOAD_MORE_INTERVAL

                if (isReachedBottom && isTriggerFrequently) {
                    // mIsLoading holds back further onReachedEnd events until
                    // notifyBottomLoadingState(1) or resetBottomLoadingFlag(false) clears it.
                    if (mHasMoreData && !mIsLoading) {
                        mIsLoading = true
                        kdsLogDebug("Rowan KdsList 触发加载更多... $count $lastPos $mReachedEndSize")
                        // 加载更多防抖，两个回调之间的时间间隔最少为 200 毫秒
                        mLastTriggerLoadMore = SystemClock.elapsedRealtime()
                        // 触发 加载更多
                        onLoadMoreData()

                        // With the bottom loading view on, mIsLoading stays true until the owner
                        // reports back. With it off, the flag is released at once and only the 200
                        // ms interval limits repeats.
                        if (mEnableBottomLoadingView) {
                            // 通知 mKdsListViewAdapter 展示 loadingview
                            mKdsListView?.showBottomLoadingView()
                        } else {
                            // 不开启底部加载更多 loadingView， 是放开loading
                            mIsLoading = false
                        }
                    }
                }

            }
        }
    }

    private fun onScrollEnd() {
        if (PatchProxy.applyVoid(
                this,
                KdsRecyclerScrollListener::class.java,
                "16"
            )
        ) {
            return
        }

        mIsScrolling = false
        // A final onScrolling is sent here without throttling, so JS receives the resting offsets
        // even when the throttle skipped the last steps.
        if (mEnableOnScroll) {
            postOnScrollEvent(mContentOffSetX, mContentOffSetY)
        }
        if (mEnableOnScrollEnd) {
            getRctEventEmitter()
                .receiveEvent(mKdsListViewReactTag, "onScrollEnd", null)
        }
    }


    private fun onScrollStart() {
        if (PatchProxy.applyVoid(
                this,
                KdsRecyclerScrollListener::class.java,
                "15"
            )
        ) {
            return
        }
        // Set whether or not onScrollStart is enabled, so isScrolling() reflects the state for
        // native callers as well.
        mIsScrolling = true
        if (mEnableOnScrollStart) {
            getRctEventEmitter()
                .receiveEvent(mKdsListViewReactTag, "onScrollStart", null)
        }
    }

    private fun findFirstVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        val patchResult = PatchProxy.applyOneRefs(
            layoutManager,
            this,
            KdsRecyclerScrollListener::class.java,
            "10"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Int
        }
        // Returns -1 for any other kind of layout manager. GridLayoutManager extends
        // LinearLayoutManager, so its branch gives the same result as the next one.
        var firstVisiblePos: Int = -1
        if (layoutManager is GridLayoutManager) {
            firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        } else if (layoutManager is LinearLayoutManager) {
            firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // A staggered grid reports one position per span, and the smallest one is the first
            // visible item; spans showing [4, 3] give 3.
            layoutManager.findFirstVisibleItemPositions(null)?.let {
                firstVisiblePos = it.min()!!
            }
        }

        return firstVisiblePos
    }

    private fun findLastVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        val patchResult = PatchProxy.applyOneRefs(
            layoutManager,
            this,
            KdsRecyclerScrollListener::class.java,
            "11"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Int
        }
        var lastVisiblePos: Int = -1
        if (layoutManager is GridLayoutManager) {
            lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is LinearLayoutManager) {
            lastVisiblePos = layoutManager.findLastVisibleItemPosition()
        } else if (layoutManager is StaggeredGridLayoutManager) {
            // The largest per-span position is the last visible item; spans showing [9, 10] give
            // 10.
            layoutManager.findLastVisibleItemPositions(null)?.let {
                lastVisiblePos = it.max()!!
            }
        }

        return lastVisiblePos
    }

    /**
     * 获取RecyclerView 可见区域中最后一个 ViewHolder 对象的 position
     */
    private fun findLastItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        // Unlike findLastVisibleItemPosition, this reads the adapter position of the last laid-out
        // child, which may reach past the visible area. It gives 0 when there are no children or
        // the child lacks RecyclerView.LayoutParams.
        val patchResult = PatchProxy.applyOneRefs(
            layoutManager,
            this,
            KdsRecyclerScrollListener::class.java,
            "13"
        )
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Int
        }

        // 取最后一个子 View 的 LayoutParams，从中获取对应的 adapter position
        return (layoutManager.getChildAt(layoutManager.childCount - 1)?.layoutParams as? RecyclerView.LayoutParams)?.viewAdapterPosition
            ?: 0
    }

    /**
     * True only on a change from a non-idle state to IDLE; a change from DRAGGING to SETTLING ends
     * nothing.
     */
    private fun isScrollFinish(newState: Int): Boolean {
        // 判断当前状态是否是滚动结束状态
        return mLastScrollState != RecyclerView.SCROLL_STATE_IDLE &&
                newState == RecyclerView.SCROLL_STATE_IDLE
    }

    /**
     * True only when leaving IDLE, so DRAGGING followed by SETTLING starts one scroll, not two.
     */
    private fun isStartScroll(newState: Int): Boolean {
        //  判断当前状态是否是开始滚动
        return mLastScrollState != newState &&
                mLastScrollState == RecyclerView.SCROLL_STATE_IDLE
    }

    private fun onLoadMoreData() {
        if (PatchProxy.applyVoid(
                this,
                KdsRecyclerScrollListener::class.java,
                "17"
            )
        ) {
            return
        }

        // onReachedEnd carries no payload; mIsLoading is released by notifyBottomLoadingState or
        // resetBottomLoadingFlag.
        getRctEventEmitter()
            .receiveEvent(
                mKdsListViewReactTag,
                "onReachedEnd", null
            )
    }

    private fun getRctEventEmitter(): RCTEventEmitter {
        val patchResult = PatchProxy.apply(this, KdsRecyclerScrollListener::class.java, "14")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as RCTEventEmitter
        }

        // The emitter is looked up from the ReactContext on every event and is not cached.
        return reactContext.getJSModule(RCTEventEmitter::class.java)
    }

    /**
     * 发送 RN 的 onScrolling 事件
     */
    private fun postOnScrollEvent(offsetX: Int, offsetY: Int) {
        if (PatchProxy.applyVoidIntInt(
                KdsRecyclerScrollListener::class.java,
                "7",
                this,
                offsetX,
                offsetY
            )
        ) {
            return
        }

        // The offsets are the raw pixel sums from onScrolled, sent without any density conversion.
        val params = Arguments.createMap().apply {
            putInt("contentOffSetX", offsetX)
            putInt("contentOffSetY", offsetY)
        }
        getRctEventEmitter()
            .receiveEvent(mKdsListViewReactTag, "onScrolling", params)
    }

    fun setLoadMore(loadMore: Boolean) {
        // Passing false makes tryToLoadMore return at once; notifyBottomLoadingState also writes
        // this flag.
        mHasMoreData = loadMore
    }

    /**
     * 设置加载更多的距离
     */
    fun setReachedEndSize(size: Int) {
        // Compared as itemCount - lastPosition < size. A size of 1 triggers only once the last
        // item itself is laid out, and 0 or less does not trigger in a normal layout.
        mReachedEndSize = size
    }

    /**
     * 打开监听状态
     */
    fun setEnableOnScroll(enable: Boolean) {
        mEnableOnScroll = enable
    }

    /**
     * 设置刚开始滑动
     */
    fun setEnableOnScrollStart(enable: Boolean) {
        mEnableOnScrollStart = enable
    }

    /**
     * 设置是否开启滑动停止监听
     */
    fun setEnableOnScrollEnd(enable: Boolean) {
        mEnableOnScrollEnd = enable
    }

    /**
     * 滚动事件的节流阀设置
     */
    fun setScrollEventThrottle(throttle: Int) {
        // Read as events per second; onScrolled turns it into a minimum gap in milliseconds.
        mScrollEventThrottle = throttle
    }

    /**
     * 设置是否开启底部加载更多的 loadingView
     */
    fun setEnableBottomLoadingView(enable: Boolean) {
        mEnableBottomLoadingView = enable
    }

    /**
     * 设置滑动时是否暂停 Fresco 图片加载
     */
    fun setImageLoadPauseOnScrolling(enable: Boolean) {
        mImageLoadPauseOnScrolling = enable
    }

    fun isFastScrolling(): Boolean {
        return isFastScroll
    }

    /**
     * 当前是否在滑动中
     */
    fun isScrolling(): Boolean {
        return mIsScrolling
    }

    /**
     * 针对 BottomLoadingView 的通知状态，为了做防抖
     * @param state 1：没有更多数据，隐藏底部 loadingView；2、3：可以再次加载更多
     * @param message 附带信息，仅用于日志
     */
    fun notifyBottomLoadingState(state: Int, message: String?) {
        if (PatchProxy.applyVoidIntObject(
                KdsRecyclerScrollListener::class.java,
                "21",
                this,
                state,
                message
            )
        ) {
            return
        }

        kdsLogInfo("Rowan notifyBottomLoadingState ::: $state  $message")
        // Only state 1 touches mIsLoading. States 2 and 3 just re-enable load-more, and any other
        // value is only logged. After state 1, no onReachedEnd is sent until setLoadMore(true),
        // state 2 or state 3.
        when (state) {
            1 -> {
                //  删除底部的 loadingview 的操作
                mKdsListView?.mKdsListViewAdapter?.hideBottomLoadingView()
                mIsLoading = false
                mHasMoreData = false
            }
            2 -> {
                mHasMoreData = true
            }

            3 -> {
                mHasMoreData = true
            }


        }
    }

    /**
     * 重置加载更多的状态
     */
    fun resetBottomLoadingFlag(loading: Boolean) {
        // Lets the owner hold (true) or release (false) the load-more guard directly;
        // tryToLoadMore sends nothing while it is true.
        mIsLoading = loading
    }

    /**
     * 设置当前 listView 的 reactTag
     */
    fun setKdsListViewReactTag(reactTag: Int) {
        mKdsListViewReactTag = reactTag
    }

    fun setKdsListView(kdsListView: KdsSyncRenderListView) {

        if (PatchProxy.applyVoidOneRefs(
                kdsListView,
                this,
                KdsRecyclerScrollListener::class.java,
                "1"
            )
        ) {
            return
        }

        // Used by sendVisibleChange, the bottom loading view and the staggered layout refresh;
        // those steps do nothing while it is unset.
        mKdsListView = kdsListView
    }

    private fun getSendEventId(): Int? {
        val patchResult =
            PatchProxy.apply(this, KdsRecyclerScrollListener::class.java, "19")
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Int?
        }

        return mKdsListView?.id
    }

    /**
     * 手动触发发送 onVisibleChange ,用于实现 RN visibleChange 的方法
     */
    fun sendVisibleChange() {
        if (PatchProxy.applyVoid(
                this,
                KdsRecyclerScrollListener::class.java,
                "20"
            )
        ) {
            return
        }

        // Sends every time, unlike tryNotifyVisibleChange, and leaves the stored positions
        // untouched. The last position comes from findLastItemPosition, so it can differ from the
        // one reported during scrolling.
        val recyclerView = mKdsListView?.getRecycleView()
        recyclerView?.layoutManager?.let {
            val firstPos = findFirstVisibleItemPosition(it)
            val lastPos = findLastItemPosition(it)

            val params = Arguments.createMap().apply {
                putInt("first", firstPos)
                putInt("last", lastPos)
            }
            getRctEventEmitter()
                .receiveEvent(
                    mKdsListViewReactTag, "onVisibleChange", params
                )

        }
    }

    /**
     * 手动管理 VisibleChange
     */
    fun notifyOnVisibleChange(recyclerView: RecyclerView) {
        if (PatchProxy.applyVoidOneRefs(
                recyclerView,
                this,
                KdsRecyclerScrollListener::class.java,
                "8"
            )
        ) {
            return
        }

        recyclerView.layoutManager?.let {
            val first = findFirstVisibleItemPosition(it)
            val last = findLastVisibleItemPosition(it)
            tryNotifyVisibleChange(first, last)
            // The stored pair is updated only after notifying, because tryNotifyVisibleChange
            // compares against the previous values.
            mFirstVisibleItemPosition = first
            mLastVisibleItemPosition = last
        }

    }

    /**
     * 发送 onVisibleChange 事件，并处理粘性头布局
     */
    private fun tryStickHeaderView(view: RecyclerView) {
        if (PatchProxy.applyVoidOneRefs(
                view,
                this,
                KdsRecyclerScrollListener::class.java,
                "9"
            )
        ) {
            return
        }

        // Visible-change reporting is gated by mEnableVisibleChange, while first-position
        // tracking, the staggered refresh and the sticky header run regardless of that flag.
        view.layoutManager?.let { lm ->
            val first = findFirstVisibleItemPosition(lm)

            if (mEnableVisibleChange) {
                // 发送回调
                val last = findLastVisibleItemPosition(lm)
                tryNotifyVisibleChange(first, last)
                // mFirstVisibleItemPosition is not updated here; the early-return check below
                // still needs its old value.
                if (mLastVisibleItemPosition != last) {
                    mLastVisibleItemPosition = last
                }
            }

            // first 未变化时跳过，但 first 为 0 时仍需继续处理
            if (mFirstVisibleItemPosition == first && first != 0) {
                // Example: if first stays at 5, nothing else runs. If first stays at 0, the
                // sticky-header step still runs while the list sits at its top.
                return@let
            } else {
                if (mFirstVisibleItemPosition != first) {
                    // 瀑布流布局时刷新列表布局
                    if(lm is StaggeredGridLayoutManager){
                        // Only a staggered layout is refreshed when first changes; linear and grid
                        // layouts just record the new value.
                        mKdsListView?.refreshLayout()
                    }
                    mFirstVisibleItemPosition = first
                }
            }

            if (!mHasStickyView) {
                return@let
            }

            // Requires the adapter to be a KdsListViewAdapter whenever sticky headers are enabled.
            val adapter = view.adapter as KdsListViewAdapter
            adapter.modifyStickItemView(first)
        }
    }

    /**
     * Example: a stored pair of (3, 8) and a new pair of (3, 9) sends an event, while a new pair
     * of (3, 8) sends nothing. Callers must store the new pair afterwards, or the same change is
     * reported again on every step.
     */
    private fun tryNotifyVisibleChange(first: Int, last: Int) {
        if (PatchProxy.applyVoidIntInt(
                KdsRecyclerScrollListener::class.java,
                "18",
                this,
                first,
                last
            )
        ) {
            return
        }

        // 只有当 首尾 变化才会进行 事件 回调
        if ((!(first == mFirstVisibleItemPosition && last == mLastVisibleItemPosition))) {
            // 发送回调
            val params = Arguments.createMap().apply {
                putInt("first", first)
                putInt("last", last)
            }
            getRctEventEmitter()
                .receiveEvent(
                    mKdsListViewReactTag, "onVisibleChange", params
                )
        }
    }

    /**
     * 设置是否支持粘性头布局
     */
    fun hasStickyView(hasHeader: Boolean) {
        mHasStickyView = hasHeader
    }

    /**
     * 设置是否开启 onVisibleChange 事件的监听
     */
    fun setEnableVisibleChange(enableVisibleChange: Boolean) {
        mEnableVisibleChange = enableVisibleChange
    }

    /**
     * 设置是否是瀑布流布局
     */
    fun setWaterFallLayout(isWaterFall: Boolean) {
        mIsWaterFallLayout = isWaterFall
    }

    companion object {

        const val STATE_NO_MORE_DATA = -400

        // 初始化的 first item last item = -1
        const val INVALID_POSITION = -1 // 初始化属性

        // 触发加载更多的间隔
        const val DEFAULT_LOAD_MORE_INTERVAL = 200L

        // 底部还剩多少个自动触发加载更多的回调
        const val DEFAULT_LOAD_MORE_COUNT = 10
    }
}
