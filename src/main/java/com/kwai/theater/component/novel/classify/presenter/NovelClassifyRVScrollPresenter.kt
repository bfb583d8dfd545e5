/*
 * Keeps a tag list and a RecyclerView in step. A user scroll reports the first visible data
 * position to the scroll manager, and a tag click from the click manager smooth-scrolls the list
 * so that item snaps to the top. Both listeners are attached in onBind and detached in onUnbind. A
 * flag shared between them mutes scroll reports while a click-driven scroll runs, so the chosen
 * tag is not overwritten by positions passed on the way.
 */
package com.kwai.theater.component.novel.classify.presenter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.kwai.theater.component.novel.classify.callback.NovelNotifyRecyclerViewScrollManager
import com.kwai.theater.component.novel.classify.callback.NovelNotifyTagItemClickListener
import com.kwai.theater.component.novel.classify.callback.NovelNotifyTagItemClickManager
import com.kwai.theater.component.novel.classify.mvp.NovelClassifyBasePresenter

/**
 * 滑动联动
 */
class NovelClassifyRVScrollPresenter : NovelClassifyBasePresenter() {
    /**
     * Header rows come before data rows in the adapter, so adapter and data positions differ by
     * this count.
     */
    private val headerCount: Int
        get() = mCallerContext.mRecyclerHeaderFooterAdapter.headerCount
    private val smoothScrollerDelegate by lazy {
        // SNAP_TO_START aligns the target item with the top edge instead of scrolling only far
        // enough to make it visible.
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        }
    }
    private val smoothScroller: RecyclerView.SmoothScroller get() = smoothScrollerDelegate

    /**
     * 标记系统在自动滚动，不处理滚动事件
     */
    private var isAutoScrollingBySelect: Boolean = false

    override fun onBind() {
        super.onBind()
        mCallerContext.mRecyclerView.addOnScrollListener(onScrollListener)
        NovelNotifyTagItemClickManager.INSTANCE.addClickListener(mClickListener)
    }

    override fun onUnbind() {
        super.onUnbind()
        mCallerContext.mRecyclerView.removeOnScrollListener(onScrollListener)
        NovelNotifyTagItemClickManager.INSTANCE.removeClickListener(mClickListener)
    }

    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (isAutoScrollingBySelect) {
                return
            }
            val manager = (recyclerView.layoutManager as LinearLayoutManager)
            // With one header and first visible adapter position 3, data position 2 is reported.
            // While the header itself is at the top, the result is -1.
            val selectPos = manager.findFirstVisibleItemPosition() - headerCount
            NovelNotifyRecyclerViewScrollManager.INSTANCE.onScrolledFinish(selectPos)
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The flag is cleared only at idle, so reports resume after the programmatic
                // scroll settles.
                isAutoScrollingBySelect = false
            }
        }
    }

    private val mClickListener = object : NovelNotifyTagItemClickListener {
        override fun onClick(pos: Int) {
            // Clicks are ignored while the fragment is not visible.
            if (mCallerContext.mFragment.isFragmentVisible.not()) {
                return
            }
            isAutoScrollingBySelect = true
            // Converts the data position to an adapter position, e.g. pos 2 with one header
            // targets 3.
            smoothScroller.targetPosition = pos + headerCount
            val manager = mCallerContext.mRecyclerView.layoutManager
            if (manager != null) {
                manager.startSmoothScroll(smoothScroller)
            }
        }
    }
}
