/*
 * Wraps an Android vertical or horizontal scroll view, chosen once by isVertical, and keeps it in
 * step with the KWUIScrollProps on the shadow node. applyPropsToView pushes the indicator, bounce,
 * enabled and nested-scroll settings onto the created view. It also registers this object as the
 * props' delegate and, for a NestedHorizontalScrollView, as its paging callback. When paging is
 * enabled, the end of a drag or a paging callback runs a debounced snap. The snap reads the
 * content size from the first child, picks the nearest page or the end, and animates there.
 * Offset-based scrolls either jump directly or are forwarded to the view's own IKWUIScrollMethod.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import com.kwai.kcmp.component.kwui.android.component.scroller.view.KWUIHorizontalScrollView
import com.kwai.kcmp.component.kwui.android.component.scroller.view.KWUIVerticalScrollView
import com.kwai.kcmp.component.kwui.android.component.scroller.view.NestedHorizontalScrollView

import kotlin.math.max

/**
 * ScrollView 的 Kotlin 版本
 * 
 * 重写 KWUIBaseView 并聚合处理 scroller 逻辑
 */
class KWUIRawScrollView(
  context: Context,
  private val isVertical: Boolean,
  shadow: KWUIScrollNode
) : KWUIBaseView<ViewGroup>(context, shadow), ScrollDelegate, PagingCallback, IKWUIScrollMethod {

  // 内容尺寸缓存
  private var contentSizeCache: Pair<Int, Int>? = null
  /**
   * Time of the last cache fill; getCachedContentSize treats an entry at least CACHE_DURATION old
   * as absent.
   */
  private var contentSizeCacheTime: Long = 0
  private val CACHE_DURATION = 100L // 缓存时间毫秒数

  // 控制分页逻辑的触发频率
  private var lastPagingTime: Long = 0
  private val PAGING_DEBOUNCE_TIME = 16L // 16ms debounce

  private fun getProps(): KWUIScrollProps {
    return shadow.props as KWUIScrollProps
  }

  private fun getScrollEnabled(): Boolean = getProps().scrollEnabled

  private fun getShowScrollIndicator(): Boolean = getProps().showScrollIndicator

  private fun getBounces(): Boolean = getProps().bounces

  private fun getPagingEnabled(): Boolean = getProps().pagingEnabled

  private fun getNestedScrollOptions(): NestedScrollOptions {
    return getProps().nestedScrollOptions
  }

  /**
   * A call arriving 10 ms after the last accepted one returns at once. The timestamp is stored
   * before the size check, so a call that then bails on empty content still starts a new 16 ms
   * window.
   */
  private fun handlePagingLogicInternal() {
    // 防抖机制：避免滑动过程中重复调用
    val currentTime = System.currentTimeMillis()
    if (currentTime - lastPagingTime < PAGING_DEBOUNCE_TIME) {
      return
    }
    lastPagingTime = currentTime

    val scrollView = this.view()

    val (contentWidth, contentHeight) = Pair(getContentWidth(), getContentHeight())
    
    // 确保内容尺寸有效
    if (contentWidth <= 0 || contentHeight <= 0) {
      return
    }

    // Only one content dimension is used for the snap, but both must be positive for it to run.
    if (isVertical) {
      // 垂直分页
      handleVerticalPaging(scrollView, contentHeight)
    } else {
      // 水平分页
      handleHorizontalPaging(scrollView, contentWidth)
    }
  }

  private fun handleVerticalPaging(scrollView: ViewGroup, contentHeight: Int) {
    val scrollY = scrollView.scrollY
    val viewportHeight = scrollView.height
    
    val pagingInfo = calculatePagingInfo(scrollY, contentHeight, viewportHeight)
    // shouldScroll is false when the view already sits at the target, so a settled view starts no
    // new animation.
    if (pagingInfo.shouldScroll) {
      scrollToTarget(scrollView, scrollView.scrollX, pagingInfo.targetScroll)
    }
  }

  private fun handleHorizontalPaging(scrollView: ViewGroup, contentWidth: Int) {
    val scrollX = scrollView.scrollX
    val viewportWidth = scrollView.width
    
    val pagingInfo = calculatePagingInfo(scrollX, contentWidth, viewportWidth)
    if (pagingInfo.shouldScroll && scrollView.scrollX != pagingInfo.targetScroll) {
      scrollToTarget(scrollView, pagingInfo.targetScroll, scrollView.scrollY)
    }
  }

  data class PagingInfo(val shouldScroll: Boolean, val targetScroll: Int)

  /**
   * Worked example with viewport 1000 and content 3500: maxScroll is 2500 and the threshold is
   * 500, so any position from 2000 up snaps to 2500. At position 1400, currentPage = (1400 + 500)
   * / 1000 = 1, giving a target of 1000. At position 1600, currentPage is 2, giving a target of
   * 2000.
   */
  private fun calculatePagingInfo(scrollPosition: Int, contentSize: Int, viewportSize: Int): PagingInfo {
    // 防止除零
    if (viewportSize == 0) {
      // A zero viewport, as before layout, yields no scroll and keeps the current position.
      return PagingInfo(false, scrollPosition)
    }
    
    // 计算最大可滚动距离
    val maxScroll = max(0, contentSize - viewportSize)
    /**
     * Content no larger than the viewport has nothing to page through.
     */
    if (maxScroll <= 0) {
      return PagingInfo(false, scrollPosition)
    }
    
    // 靠近末尾时直接吸附到最大滚动位置
    val edgeThreshold = viewportSize / 2
    val shouldSnapToEnd = scrollPosition >= maxScroll - edgeThreshold
    
    if (shouldSnapToEnd) {
      return PagingInfo(scrollPosition != maxScroll, maxScroll)
    }
    
    /**
     * pageCount is the ceiling of content over viewport. currentPage rounds to the nearest page by
     * adding half a viewport. The last page maps to maxScroll so a partial final page is not
     * scrolled past the end.
     */
    val pageCount = (contentSize + viewportSize - 1) / viewportSize
    val currentPage = (scrollPosition + edgeThreshold) / viewportSize
    val targetPage = currentPage.coerceIn(0, pageCount - 1)
    
    val targetScroll = if (targetPage == pageCount - 1) {
      maxScroll
    } else {
      (targetPage * viewportSize)
    }.coerceIn(0, maxScroll)
    
    val shouldScroll = targetScroll != scrollPosition
    return PagingInfo(shouldScroll, targetScroll)
  }

  override fun applyPropsToView() {
    super.applyPropsToView()
    
    // 设置委托
    getProps().delegate = this

    // 应用KWUI相关属性
    updateScrollIndicator()
    updateOverScrollMode()
    updateScrollEnabled()
    updateNestedScrollMode()

    // 设置分页回调
    setupPagingCallback()
  }

  override fun createViewInstance(context: Context): ViewGroup {
    return if (isVertical) {
      // The lambda lets the scroll view ask this wrapper for the current content width and height
      // on demand.
      KWUIVerticalScrollView(context, shadow as KWUIScrollNode) { 
        getContentWidth() to getContentHeight()
      }.apply {
        setVerticalScrollBarEnabled(getShowScrollIndicator())
        setFillViewport(true)
        setOverScrollMode(if (getBounces()) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER)
      }
    } else {
      KWUIHorizontalScrollView(context, shadow as KWUIScrollNode) { 
        getContentWidth() to getContentHeight()
      }.apply {
        setHorizontalScrollBarEnabled(getShowScrollIndicator())
        setFillViewport(true)
        setOverScrollMode(if (getBounces()) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER)
      }
    }
  }

  private fun updateScrollIndicator() {
    val scrollView = view()
    if (scrollView is KWUIVerticalScrollView) {
      scrollView.setVerticalScrollBarEnabled(getShowScrollIndicator())
    } else if (scrollView is KWUIHorizontalScrollView) {
      scrollView.setHorizontalScrollBarEnabled(getShowScrollIndicator())
    }
  }

  private fun updateOverScrollMode() {
    val scrollView = view()
    val overScrollMode = if (getBounces()) {
      View.OVER_SCROLL_IF_CONTENT_SCROLLS
    } else {
      View.OVER_SCROLL_NEVER
    }
    scrollView.overScrollMode = overScrollMode
  }

  private fun updateScrollEnabled() {
    val scrollView = view()
    // isEnabled mirrors scrollEnabled for every view type; only a NestedHorizontalScrollView also
    // gets setScrollEnabled.
    scrollView.isEnabled = getScrollEnabled()
    
    // 更新滚动能力
    if (scrollView is NestedHorizontalScrollView) {
      scrollView.setScrollEnabled(getScrollEnabled())
    }
  }

  private fun updateNestedScrollMode() {
    val scrollView = view()
    
    // 更新嵌套滚动选项
    if (scrollView is KWUIVerticalScrollView) {
      scrollView.setNestedScrollOptions(getNestedScrollOptions())
      
      // 根据嵌套滚动模式设置原生嵌套滚动状态
      when (getNestedScrollOptions().forward) {
        NestedScrollMode.SELF_ONLY -> {
          // 只使用自身滚动，禁用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = false
        }
        NestedScrollMode.SELF_FIRST -> {
          // 优先使用自身滚动，启用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = true
        }
        NestedScrollMode.PARENT_FIRST -> {
          // 优先使用父容器滚动，启用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = true
        }
        NestedScrollMode.PARALLEL -> {
          // 自身和父容器并行滚动，启用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = true
        }
      }
    } else if (scrollView is KWUIHorizontalScrollView) {
      scrollView.setNestedScrollOptions(getNestedScrollOptions())
      
      // 根据嵌套滚动模式设置原生嵌套滚动状态
      when (getNestedScrollOptions().forward) {
        NestedScrollMode.SELF_ONLY -> {
          // 只使用自身滚动，禁用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = false
        }
        NestedScrollMode.SELF_FIRST -> {
          // 优先使用自身滚动，启用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = true
        }
        NestedScrollMode.PARENT_FIRST -> {
          // 优先使用父容器滚动，启用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = true
        }
        NestedScrollMode.PARALLEL -> {
          // 自身和父容器并行滚动，启用原生嵌套滚动
          scrollView.isNestedScrollingEnabled = true
        }
      }
    }
  }

  private fun setupPagingCallback() {
    val scrollView = view()
    // Only a NestedHorizontalScrollView receives this object as its paging callback; other views
    // reach paging only through onEndDrag.
    if (scrollView is NestedHorizontalScrollView) {
      scrollView.setPagingCallback(this)
    }
  }

  /**
   * Returns null and drops the entry when it is empty or at least 100 ms old, so callers fall back
   * to measuring the view.
   */
  private fun getCachedContentSize(): Pair<Int, Int>? {
    val currentTime = System.currentTimeMillis()
    
    // 缓存为空或已过期时清除缓存
    var cachedSize = contentSizeCache
    if (cachedSize == null || currentTime - contentSizeCacheTime >= CACHE_DURATION) {
      contentSizeCache = null
      cachedSize = null
    }
    
    return cachedSize
  }
  
  private var contentNativeView: View? = null

  /**
   * 清除缓存（在需要强制刷新时调用）
   */
  private fun clearContentSizeCache() {
    contentSizeCache = null
  }

  /**
   * 通过原生View设置content view
   */
  fun setContentViewByNativeView(nativeView: View) {
    contentNativeView = nativeView
    // Dropping the cache makes the next width or height read measure the view again.
    clearContentSizeCache() // 清除缓存确保获取最新尺寸
  }

  private fun getContentWidth(): Int {
    // 优先从缓存获取
    val cachedSize = getCachedContentSize()
    if (cachedSize != null) {
      return cachedSize.first
    }
    
    val scrollView = view()
    // With no child, the viewport's own measured width stands in for content, so paging finds
    // maxScroll 0 and does nothing.
    return if (scrollView.childCount > 0) {
      scrollView.getChildAt(0).width
    } else {
      scrollView.measuredWidth
    }
  }

  private fun getContentHeight(): Int {
    // 优先从缓存获取
    val cachedSize = getCachedContentSize()
    if (cachedSize != null) {
      return cachedSize.second
    }
    
    val scrollView = view()
    return if (scrollView.childCount > 0) {
      scrollView.getChildAt(0).height
    } else {
      scrollView.measuredHeight
    }
  }

  /**
   * Jumps instantly via View.scrollTo with no animation.
   */
  private fun scrollToPosition(offsetX: Int, offsetY: Int, animated: Long?) {
    val scrollView = view()
    scrollView.scrollTo(offsetX, offsetY)
  }

  private fun scrollToTarget(scrollView: ViewGroup, targetX: Int, targetY: Int) {
    if (scrollView is KWUIVerticalScrollView) {
      // fling(0) is called first to halt momentum left from the drag before the 200 ms animated
      // snap.
      scrollView.fling(0)
      scrollView.smoothScrollTo(targetX, targetY, 200) // 200ms 动画
    } else if (scrollView is KWUIHorizontalScrollView) {
      scrollView.fling(0)
      scrollView.smoothScrollTo(targetX, targetY, 200) // 200ms 动画
    } else {
      // 默认瞬间滚动
      scrollView.scrollTo(targetX, targetY)
    }
  }

  // IKWUIScrollMethod interface implementation
  override fun scrollTo(offsetX: Float, offsetY: Float, animated: Float) {
    (view() as IKWUIScrollMethod).scrollTo(offsetX, offsetY, animated)
  }

  /**
   * Both IKWUIScrollMethod methods forward to the created view and so require it to implement that
   * interface.
   */
  override fun contentOffset(): ContentOffset {
    return (view() as IKWUIScrollMethod).contentOffset()
  }

  // PagingCallback interface implementation
  override fun handlePagingLogic() {
    // The paging callback is ignored unless pagingEnabled is set in the current props.
    if (getPagingEnabled()) {
      handlePagingLogicInternal()
    }
  }

  // ScrollDelegate interface implementation
  override fun scrollTo(offsetX: Int, offsetY: Int, durationMS: Long?) {
    // An offset-with-duration request from the props maps to an immediate jump.
    this.scrollToPosition(offsetX, offsetY, durationMS)
  }

  /**
   * The content inset is restored before paging runs, so the snap is computed from the scroll
   * position left after that call.
   */
  override fun onEndDrag() {
    // 1. 恢复contentInset
    getProps().applyContentInsetWhenEndDrag()
    
    // 2. 拖动结束逻辑分页
    if (getPagingEnabled()) {
      handlePagingLogicInternal()
    }
  }
}
