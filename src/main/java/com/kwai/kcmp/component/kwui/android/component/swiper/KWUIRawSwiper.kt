/*
 * Hosts a ViewPager2 inside a SwiperFrameLayout and turns swiper props and pager callbacks into
 * page events on the KWUISwiperNode shadow. Props arrive through applyPropsToView, which sets
 * orientation, user input, offscreen limit, the margin transformer, loop mode, autoplay and the
 * initial page jump. Pages arrive through addPage and removePage and go into SwiperAdapter. The
 * page-change callback tracks scroll state and the selected adapter position, binds the
 * neighbouring holder in the scroll direction, throttles scroll events, and on idle restarts
 * autoplay and reports the finished scroll. Pager positions are adapter positions and pass through
 * getRealPosition before they are emitted.
 */
package com.kwai.kcmp.component.kwui.android.component.swiper

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseProps
import com.kwai.kcmp.component.kwui.android.component.base.KWUIBaseView
import kotlin.math.max
import kotlin.math.min

// Kotlin implementation of KWUIRawSwiper using ViewPager2
class KWUIRawSwiper(context: Context, shadow: KWUISwiperNode) :
  KWUIBaseView<SwiperFrameLayout>(context, shadow) {

  /**
   * Pages live here; every position coming back from viewPager2 is an adapter position and needs
   * getRealPosition to become a page index.
   */
  private val adapter = SwiperAdapter()
  private val viewPager2: ViewPager2
  private val scrollDirectionHelper = ScrollDirectionHelper()
  /**
   * Null until setAutoPlay first runs with autoPlay true; destroy sets it back to null.
   */
  private var autoScrollHandler: AutoScrollHandler? = null
  private var autoPlayDuration: Long = 3000L
  private var autoPlayLoop: Boolean = false
  /**
   * Set true on DRAGGING and false on SETTLING. A drag that goes straight back to IDLE leaves it
   * true, so autoplay stays stopped until a later settle.
   */
  private var isUserInteracting = false
  /**
   * Holds an adapter position, written on IDLE and by jumpToPage.
   */
  var lastPosition = 0
  /**
   * Turned on once loop is enabled; from then on jumpToPage shifts targets into the adapter's
   * wider loop range.
   */
  private var isInitialPageJumped = false
  /**
   * Set only when a nonzero initialPage is emitted, so with initialPage 0 the check runs again on
   * every props apply.
   */
  private var hasSetInitialContentOffset = false
  private var currentPageCount = 0
  /**
   * Wall-clock milliseconds of the last emitted onPageScrolled event, used for throttling.
   */
  private var lastContentScrollTimestamp = 0L
  /**
   * Both sizes start at 0, so the first layout only records the size and emits nothing.
   */
  private var lastWidth = 0
  private var lastHeight = 0
  /**
   * Kept so that destroy can detach it from the root view.
   */
  private var layoutChangeListener: View.OnLayoutChangeListener? = null

  init {
    viewPager2 = ViewPager2(context)
    viewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
    // Placeholder limit until applyPropsToView sets props.offscreenPageLimit.
    viewPager2.offscreenPageLimit = 1
    viewPager2.setAdapter(this.adapter)

    // 添加 ViewPager2 到当前的 rootView 中
    val layoutParams =
      FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    view().addView(viewPager2, layoutParams)

    // 设置 swiperView 的引用
    view().setSwiperView(this)

    registerOnPageChangeCallback(shadow)

    setupTouchListener()
  }

  /**
   * The condition reduces to isUserInteracting and SETTLING; in every other case the index goes
   * straight to the adapter, including -2 or one past the end when currentPosition is still -1 or
   * at an edge.
   */
  private fun bindViewHolderIfNeeded(itemIndex: Int, scrollState: Int) {
    // 用户交互中且处于 SETTLING 状态时，跳过绑定
    val shouldBind =
      if (isUserInteracting && (!isUserInteracting || scrollState == ViewPager2.SCROLL_STATE_SETTLING)) {
        false
      } else {
        // 其他情况允许绑定
        true
      }
    if (shouldBind) {
      adapter.bindViewHolder(itemIndex)
    }
  }

  /**
   * 计算滚动事件参数
   *
   * @param position ViewPager2 的位置
   * @return 滚动事件参数
   */
  private fun calculateScrollEventParams(position: Int): ScrollEventParams {
    // Without spacing, totalOffset is a whole multiple of the size, so pageOffset comes out 0;
    // e.g. position 3 at width 1080 gives contentOffset 3240 and offset 0.
    val swiperSize = getSwiperSize()

    // 计算累积偏移量
    val totalOffset = getItemContentOffset(position)

    // 计算在当前页面内的偏移量
    val pageOffset =
      if (swiperSize > 0) {
        (totalOffset % swiperSize) / swiperSize
      } else {
        0f
      }
    return ScrollEventParams(position, pageOffset, totalOffset)
  }

  // 封装回调事件发射逻辑
  private fun emitScrollEvents(params: ScrollEventParams, shouldEmitContentOffset: Boolean = true) {
    (shadow as KWUISwiperNode).emitPageScroll(params.position, params.offset, params.contentOffset)

    // 只有在需要更新内容偏移时才发射 contentOffsetChanged 事件
    if (shouldEmitContentOffset) {
      (shadow as KWUISwiperNode).emitContentOffsetChanged(params.position, params.offset, params.contentOffset)
    }
  }

  /**
   * Unlike onPageScrolled, this ignores pageMargin.
   */
  private fun getItemContentOffset(position: Int): Float {
    return position * getSwiperSize().toFloat()
  }

  /**
   * Falls back to the measured size before layout and may return 0, which callers guard against.
   */
  private fun getSwiperSize(): Int {
    val es = props as KWUISwiperProps
    val root = view()
    return if (es.horizontal) {
      if (root.width > 0) root.width else root.measuredWidth
    } else {
      if (root.height > 0) root.height else root.measuredHeight
    }
  }

  /**
   * 获取 ViewPager2 的正确 orientation 值 注意：在 Android 平台上，横向使用
   * ViewPager2.ORIENTATION_HORIZONTAL，竖向使用 ViewPager2.ORIENTATION_VERTICAL
   *
   * @return ViewPager2 的 orientation 值
   */
  private fun getViewPagerOrientation(): Int {
    val es = props as KWUISwiperProps
    return if (!es.horizontal) ViewPager2.ORIENTATION_VERTICAL else ViewPager2.ORIENTATION_HORIZONTAL
  }

  private fun handlePageScrollDirection(
    direction: ScrollDirectionHelper.ScrollDirection,
    position: Int,
    scrollState: Int
  ) {
    // Offsets are taken from the last selected adapter position, not from the position being
    // scrolled.
    when (direction) {
      ScrollDirectionHelper.ScrollDirection.LEFT -> bindViewHolderIfNeeded(position - 1, scrollState)
      ScrollDirectionHelper.ScrollDirection.RIGHT -> bindViewHolderIfNeeded(position + 1, scrollState)
      ScrollDirectionHelper.ScrollDirection.NONE -> {
        // 无方向变化，不需要绑定
      }
    }
  }

  /**
   * Returns the label sent as pageScrollStateChanged. The parameter lastPosition is the callback's
   * selected adapter position and shadows the field it is copied into.
   */
  private fun handleScrollStateChange(state: Int, lastPosition: Int): String {
    // 通知滚动方向帮助器状态变化
    scrollDirectionHelper.onPageScrollStateChanged(state)

    val scrollState =
      when (state) {
        ViewPager2.SCROLL_STATE_IDLE -> {
          if (this.lastPosition != lastPosition) {
            this.lastPosition = lastPosition
          }
          // 非用户交互时恢复自动滚动
          if (!isUserInteracting) {
            autoScrollHandler?.startAutoScroll()
          }
          // 计算滚动事件参数
          val scrollParams = calculateScrollEventParams(adapter.getRealPosition(lastPosition))
          // 不更新 contentOffset，样式不需要
          emitScrollEvents(scrollParams, shouldEmitContentOffset = false)
          // 并发送滚动结束事件
          (shadow as KWUISwiperNode).emitPageScrollFinished(
            scrollParams.position, scrollParams.offset, scrollParams.contentOffset)
          "idle"
        }

        ViewPager2.SCROLL_STATE_DRAGGING -> {
          isUserInteracting = true
          autoScrollHandler?.stopAutoScroll()
          "dragging"
        }

        ViewPager2.SCROLL_STATE_SETTLING -> {
          isUserInteracting = false
          "settling"
        }

        else -> {
          ""
        }
      }
    return scrollState
  }

  private fun jumpToPage(position: Int, fromCurrentItem: Boolean) {
    // Clamps to 0..realCount-1. With no real pages this gives min(-1, 0) = -1.
    var actualPosition = min(adapter.getRealItemCount() - 1, max(position, 0))
    if (isInitialPageJumped) {
      val currentItem = viewPager2.getCurrentItem()
      if (fromCurrentItem || currentItem >= 10000) {
        // Keeps the current loop cycle: for target 4, currentItem 10002 and real position 2, the
        // result is 4 - 2 + 10002 = 10004.
        actualPosition = actualPosition - adapter.getRealPosition(currentItem) + currentItem
      } else {
        // Otherwise aligns the target to the cycle that holds the adapter's middle item.
        val centerPos: Int = adapter.getItemCount() / 2
        actualPosition = actualPosition + (centerPos - adapter.getRealPosition(centerPos))
      }
    }
    lastPosition = actualPosition
    // No animation, so the jump lands without intermediate scroll events.
    viewPager2.setCurrentItem(actualPosition, false)
  }

  private fun registerOnPageChangeCallback(it: KWUISwiperNode) {
    viewPager2.registerOnPageChangeCallback(
      object : ViewPager2.OnPageChangeCallback() {
        // Both fields are callback-local. currentPosition stays -1 until the first onPageSelected.
        var scrollState = 0
        var currentPosition = -1

        override fun onPageScrollStateChanged(scrollState: Int) {
          // Stored before handling so that later onPageScrolled calls bind with the new state.
          this.scrollState = scrollState
          val state: String = handleScrollStateChange(scrollState, currentPosition)
          // Flags native ownership of touch for as long as the pager is dragging or settling.
          KWUIBaseProps.touchConsumeByNative = scrollState != ViewPager2.SCROLL_STATE_IDLE
          it.emitPageScrollStateChanged(state, "pageScrollStateChanged")
        }

        override fun onPageScrolled(
          position: Int,
          positionOffset: Float,
          positionOffsetPixels: Int
        ) {
          // 分析滚动方向
          val direction =
            scrollDirectionHelper.onPageScrolled(position, positionOffset, positionOffsetPixels)

          // 根据方向和状态绑定ViewHolder
          handlePageScrollDirection(direction, currentPosition, scrollState)
          val props = props as KWUISwiperProps

          // 节流检查，避免过于频繁的事件发射
          val currentTime = System.currentTimeMillis()
          // E.g. throttle 16 with the last emit at 1000 ms: a callback at 1010 is dropped and one
          // at 1016 passes.
          if (currentTime - lastContentScrollTimestamp < props.scrollEventThrottle) {
            return
          }
          lastContentScrollTimestamp = currentTime

          // 实时同步 onPageScroll 事件
          val realPosition = adapter.getRealPosition(position)
          val swiperSize = getSwiperSize()
          // pageMargin is in dp and is scaled to pixels here.
          val pageSpacing = props.pageMargin * getContext().resources.displayMetrics.density
          val itemLengthWithSpacing = swiperSize.toFloat() + pageSpacing

          // 计算当前页面的累积偏移量（包括间距）
          // realPosition * itemLengthWithSpacing 是当前页面的起始位置
          // positionOffset * itemLengthWithSpacing 是在当前页面内的偏移量
          val totalOffset = realPosition * itemLengthWithSpacing + positionOffset * itemLengthWithSpacing

          // 计算在当前页面内的偏移量比例
          val pageOffset = if (itemLengthWithSpacing > 0) {
            (totalOffset % itemLengthWithSpacing) / itemLengthWithSpacing
          } else {
            0f
          }

          val scrollParams = ScrollEventParams(realPosition, pageOffset, totalOffset)
          emitScrollEvents(scrollParams, shouldEmitContentOffset = true)
        }

        override fun onPageSelected(position: Int) {
          // Adapter position, later used as the anchor for neighbour binding and for the IDLE
          // report.
          currentPosition = position
          val realPosition: Int = adapter.getRealPosition(position)
          it.emitPageSelected(realPosition, "pageSelected")
        }
      })
  }

  /**
   * Creates the handler on the first enable and reconfigures it afterwards; every call either
   * starts or stops autoplay.
   */
  private fun setAutoPlay(autoPlay: Boolean, duration: Int, loop: Boolean) {
    this.autoPlayLoop = loop
    autoPlayDuration = duration.toLong()
    if (autoPlay) {
      if (autoScrollHandler == null) {
        autoScrollHandler =
          AutoScrollHandler(this.viewPager2, autoPlayDuration, autoPlayLoop)
      } else {
        autoScrollHandler?.setScrollInterval(autoPlayDuration)
        autoScrollHandler?.setLoop(autoPlayLoop)
      }
      startAutoPlay()
    } else {
      stopAutoPlay()
    }
  }

  private fun setPageMargin(margin: Int) {
    val density = getContext().resources.displayMetrics.density
    val margin_px = margin * density
    // Replaces any earlier transformer. Each page moves by its relative position times the margin,
    // e.g. position 1 at 10 dp and density 3 moves 30 px. Orientation is read on each call, so
    // later changes apply.
    viewPager2.setPageTransformer(ViewPager2.PageTransformer { page: View, position: Float ->
      val translation: Float = position * margin_px
      val orientation = viewPager2.orientation
      if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
        page.translationX = translation
      } else {
        page.translationY = translation
      }
    })
  }

  @SuppressLint("ClickableViewAccessibility")
  private fun setupTouchListener() {
    // Returning true marks the event as consumed by this listener while the framework holds touch;
    // false leaves it to the view's own handling.
    viewPager2.setOnTouchListener { v: View?, event: MotionEvent? ->
      KWUIBaseProps.touchConsumeByFramework == true
    }
  }

  private fun startAutoPlay() {
    autoScrollHandler?.startAutoScroll()
  }

  private fun stopAutoPlay() {
    autoScrollHandler?.stopAutoScroll()
  }

  // 提供给外部的公共向上适配器注册的插入接口方法
  fun addPage(pages: List<View>, position: Int) {
    // pages is the full current list; only one insertion at position is announced to the adapter.
    currentPageCount = pages.size
    adapter.addPage(pages)
    adapter.notifyItemInserted(position)
  }

  /**
   * Runs on each props update. Loop mode is set on the adapter before any jumpToPage, so the
   * position mapping sees the current loop state.
   */
  override fun applyPropsToView() {
    super.applyPropsToView()
    val es = props as KWUISwiperProps

    viewPager2.orientation = getViewPagerOrientation()

    viewPager2.setUserInputEnabled(es.scrollEnabled)
    viewPager2.offscreenPageLimit = es.offscreenPageLimit
    setPageMargin(es.pageMargin)

    // 更新循环滚动状态
    this.adapter.setLoopEnabled(es.loop)

    // 初始化时，通过轨道外索引跳转到初始页面
    if (es.loop && !isInitialPageJumped) {
      isInitialPageJumped = true
    }

    // 仅在初始化时发射一次初始 contentOffset
    if (!hasSetInitialContentOffset) {
      // Emits the offset of initialPage before the pager has moved there, so the first frame has a
      // contentOffset.
      if (es.initialPage != 0) {
        val scrollParams = calculateScrollEventParams(es.initialPage)
        (shadow as KWUISwiperNode)
          .emitContentOffsetChanged(scrollParams.position, scrollParams.offset, scrollParams.contentOffset)
        hasSetInitialContentOffset = true
      }
    }

    // Runs on every apply, so autoplay restarts even if it was stopped by a drag.
    setAutoPlay(es.autoPlay, es.duration, es.loop)

    // 设置边界滚动
    viewPager2.overScrollMode = if (es.bounces) View.OVER_SCROLL_ALWAYS else View.OVER_SCROLL_NEVER

    // 设置初始页面 - 只有在 initialPage 发生变化时才跳转
    if (es.initialPage != es.lastInitialPage &&
      es.initialPage != viewPager2.getCurrentItem()
    ) {
      jumpToPage(es.initialPage, false)
      es.lastInitialPage = es.initialPage
    }
  }

  override fun destroy() {
    super.destroy()
    // Autoplay is stopped before the handler reference is dropped, so no scheduled scroll stays
    // tied to it.
    stopAutoPlay()
    autoScrollHandler = null
    adapter.destroy()

    // 清理 layout change listener
    layoutChangeListener?.let {
      view().removeOnLayoutChangeListener(it)
      layoutChangeListener = null
    }
  }

  // 提供给外部的公共向上适配器注册的删除接口方法
  fun removePage(pages: List<View>, toRemoveView: View, position: Int) {
    currentPageCount = pages.size
    // The adapter receives the list and the view before the removal at position is announced.
    adapter.removePage(pages, toRemoveView, position)
    adapter.notifyItemRemoved(position)
  }

  // 提供给外部滑动特定页面的接口方法
  fun scrollPageBy(index: Int, animation: Boolean) {
    // Relative to the adapter position and passed through without clamping.
    val targetPosition = viewPager2.getCurrentItem() + index
    viewPager2.setCurrentItem(targetPosition, animation)
  }

  // 提供给外部滑动到指定位置的方法
  fun setCurrentItem(position: Int, animation: Boolean) {
    // position is an adapter position, not a real page index.
    viewPager2.setCurrentItem(position, animation)
  }

  // 提供给外部设置滚动开关的方法
  fun setScrollEnabled(enabled: Boolean) {
    viewPager2.setUserInputEnabled(enabled)
  }

  // 提供给外部停止手动滑动的方法, 保底方法, 无法真实停止手动滑动, 只在停止自动滚动
  fun stopScroll() {
    autoScrollHandler?.stopAutoScroll()
  }

  @SuppressLint("NotifyDataSetChanged")
  override fun createViewInstance(context: Context): SwiperFrameLayout {
    // 创建自定义的 SwiperFrameLayout 来接收引用
    val container =
      com.kwai.kcmp.component.kwui.android.component.swiper.SwiperFrameLayout(context)
    val layoutParams =
      FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    container.setLayoutParams(layoutParams)

    // 添加 layout change listener
    layoutChangeListener = object : View.OnLayoutChangeListener {
      override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
      ) {
        // Size comes from the new bounds; a pure move with the same size does nothing.
        val currentWidth = right - left
        val currentHeight = bottom - top

        // 只在尺寸真正发生变化时才处理
        if (currentWidth != lastWidth || currentHeight != lastHeight) {
          // 尺寸发生变化，需要同步所有子控件
          if (lastWidth > 0 && lastHeight > 0) {
            // 使用 ViewPager2 的当前位置
            val currentPosition = viewPager2.getCurrentItem()
            val currentRealPosition = adapter.getRealPosition(currentPosition)

            // 计算并发送 contentOffset 变化事件
            val scrollParams = calculateScrollEventParams(currentRealPosition)
            (shadow as KWUISwiperNode)
              .emitContentOffsetChanged(scrollParams.position, scrollParams.offset, scrollParams.contentOffset)

            // 通知适配器数据变化，重新布局所有子控件
            viewPager2.adapter?.notifyDataSetChanged()
          }
        }

        // 更新记录的宽高
        lastWidth = currentWidth
        lastHeight = currentHeight
      }
    }

    container.addOnLayoutChangeListener(layoutChangeListener)

    return container
  }

  @SuppressLint("NotifyDataSetChanged")
  fun notifyDataSetChanged() {
  }
}
