/*
 * Renders a list as pages of a native swiper view, keeping only pages near the current one
 * composed. Swiper creates the view's node once, registers its scroll and selection events, and
 * passes the layout and swiper props through the modifier. When the native side reports a page
 * selection, the currentPage state changes and the cells recompose. shouldRenderContent picks
 * which indexes get content, using wrap-around distance when loop is set. Before the first frame,
 * only the initial page has content.
 */
package com.kwai.kcmp.compose.foundation.kcmp.swiper

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.Stable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.foundation.layout.BoxMeasurePolicy
import com.kwai.kcmp.compose.foundation.layout.fillMaxSize
import com.kwai.kcmp.compose.ui.Alignment
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.materializeModifier
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.platform.LocalDensity
import com.kwai.kcmp.core.views.kcmp.swiper.KCMPSwiperCellContainer
import com.kwai.kcmp.core.views.kcmp.swiper.KCMPSwiperView
import com.kwai.kcmp.core.views.kcmp.swiper.PageScrollParams
import com.kwai.kcmp.core.views.kcmp.swiper.PageScrollStateParams
import com.kwai.kcmp.core.views.kcmp.swiper.PageSelectedParams

@Composable
fun <T> Swiper(
  data: List<T>,
  initialPage: Int = 0,
  beyondBoundsItemCount: Int = 1,
  scrollEnabled: Boolean = true,
  loop: Boolean = false,
  isHorizontal: Boolean = true,
  pageMargin: Int = 0,
  autoPlay: Boolean = false,
  duration: Int = 500,
  bounces: Boolean = true,
  scrollEventThrottle: Int = 100,
  offscreenPageLimit: Int = 1,
  clipChildren: Boolean = true,
  modifier: Modifier = Modifier,
  onPageChanged: ((PageSelectedParams) -> Unit)? = null,
  onPageScrolled: ((PageScrollParams) -> Unit)? = null,
  onScrollStateChanged: ((PageScrollStateParams) -> Unit)? = null,
  onPageScrollFinished: ((PageScrollParams) -> Unit)? = null,
  onViewCreated: ((swiper: KCMPSwiperView) -> Unit)? = null,
  content: @Composable (index: Int, item: T) -> Unit
) {
  val compositeKeyHash = currentCompositeKeyHash
  val localMap = currentComposer.currentCompositionLocalMap
  val density = LocalDensity.current
  // Folds the ten swiper props into one modifier element, which reaches the node through the
  // modifier set in update.
  val swiperModifier = currentComposer.materializeModifier(modifier).kcmSwiperProps(
    scrollEnabled,
    loop,
    isHorizontal,
    pageMargin,
    autoPlay,
    duration,
    bounces,
    scrollEventThrottle,
    offscreenPageLimit,
    clipChildren
  )

  // Written only by the onPageSelected wrapper, so it follows native selections and sets the
  // window of composed pages.
  val currentPage = remember {
    mutableStateOf(initialPage)
  }

  val hasRenderFirstScreen = remember {
    mutableStateOf(false)
  }

  // Keyed on Unit, so it runs once while Swiper stays in composition and the flag is never reset
  // to false.
  LaunchedEffect(Unit) {
    withFrameNanos {
      hasRenderFirstScreen.value = true
    }
  }

  // Keyed on onPageChanged, so a new callback makes a new lambda instance, which update then
  // re-registers on the view.
  val onPageSelected: (PageSelectedParams) -> Unit = remember(onPageChanged) {
    { params: PageSelectedParams ->
      currentPage.value = params.position
      onPageChanged?.invoke(params)
    }
  }

  // Set by the node factory and then wrapped into the node.
  var swiperView: KCMPSwiperView? = null

  // The handlers below are created only when the factory runs, so they keep the isHorizontal,
  // density and callbacks from that first composition.
  ReusableComposeNode<ComposeUiNode, KCMPApplier>(
    factory = {
      val view = KCMPSwiperView()
      onViewCreated?.invoke(view)
      swiperView = view
      var swiperNode: KNode<KCMPSwiperView>? = null
      // Mirrors the native scroll position onto the node's content offset.
      val contentOffsetHandler: (PageScrollParams) -> Unit = { params ->
        val offset = params.contentOffset * density.density
        swiperNode?.let { node ->
          if (isHorizontal) {
            // A contentOffset of 120 at density 2.5 gives Offset(300f, 0f) here. Vertical swipers
            // place the value on y instead.
            node.setContentOffset(Offset(offset, 0f))
          } else {
            node.setContentOffset(Offset(0f, offset))
          }
        }
      }
      val pageScrollHandler: (PageScrollParams) -> Unit = { params ->
        contentOffsetHandler(params)
        onPageScrolled?.invoke(params)
      }
      val node = KNode(swiperView ?: KCMPSwiperView()) {
        event {
          onPageChanged?.let { this.onPageSelected(it) }
          this.onContentOffsetChanged(contentOffsetHandler)
          this.onPageScroll(pageScrollHandler)
          onScrollStateChanged?.let { this.onPageScrollStateChanged(it) }
          onPageScrollFinished?.let { this.onPageScrollFinished(it) }
          // Registers the remembered wrapper, so a native selection updates currentPage before
          // forwarding to onPageChanged.
          this.onPageSelected(onPageSelected)
        }
        attr {
          // Applied only when the node is created. Later changes to initialPage don't move the
          // view.
          this.initialPage(initialPage)
        }
      }
      swiperNode = node
      node
    },
    update = {
      set(SwiperMeasurePolicy(isHorizontal), ComposeUiNode.SetMeasurePolicy)
      set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
      set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
      set(swiperModifier) { this.modifier = swiperModifier }
      set(onPageSelected) { newPageSelected ->
        val view = (this as KNode<*>).view as? KCMPSwiperView ?: return@set
        // Runs only when the lambda instance differs from the last one, and replaces the selection
        // handler on the view's event object.
        view.getViewEvent().onPageSelected(newPageSelected)
      }
    },
    content = {
      data.indices.forEach {
        // A cell container exists for every index, so the cell count always equals data.size. Only
        // the content inside a cell may be left empty.
        SwiperContainer(Modifier.fillMaxSize()) {
          // Until the first frame is drawn only the initial page is composed.
          if (!hasRenderFirstScreen.value) {
            if (it == initialPage) {
              content(it, data[it])
            }
          } else if (shouldRenderContent(
              it, currentPage.value, loop, beyondBoundsItemCount, data.size
            )
          ) {
            content(it, data[it])
          }
        }
      }
    }
  )
}

@Composable
fun SwiperContainer(
  modifier: Modifier = Modifier, content: @Composable () -> Unit
) {
  // Each cell stacks its content from the top-start corner.
  val measurePolicy = BoxMeasurePolicy(Alignment.TopStart, false)
  val compositeKeyHash = currentCompositeKeyHash
  val localMap = currentComposer.currentCompositionLocalMap
  val materialized = currentComposer.materializeModifier(modifier)
  ReusableComposeNode<ComposeUiNode, KCMPApplier>(
    factory = remember {
      {
        KNode(KCMPSwiperCellContainer()) {
          attr {
            setProp("flatLayer", false)
          }
        }
      }
    },
    update = {
      set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
      set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
      set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
      set(materialized) { this.modifier = materialized }
    },
    content = content
  )
}

/**
 * Counts steps backward from currentIndex with wrap-around. For total 5, current 0, index 4 and
 * limit 1, (0 - 4 + 5) % 5 = 1, so the result is true. Adding total keeps the value non-negative
 * for indexes in 0 until total.
 */
fun isInLeftRange(
  index: Int, currentIndex: Int, offscreenLimit: Int, total: Int
): Boolean {
  val diff = (currentIndex - index + total) % total
  return diff in 1..offscreenLimit
}

/**
 * Counts steps forward with wrap-around. For total 5, current 4, index 0 and limit 1, (0 - 4 + 5)
 * % 5 = 1, so the result is true.
 */
fun isInRightRange(
  index: Int, currentIndex: Int, offscreenLimit: Int, total: Int
): Boolean {
  val diff = (index - currentIndex + total) % total
  return diff in 1..offscreenLimit
}

@Stable
fun Modifier.kcmSwiperProps(
  scrollEnabled: Boolean,
  loop: Boolean,
  isHorizontal: Boolean,
  pageMargin: Int,
  autoPlay: Boolean,
  duration: Int,
  bounces: Boolean,
  scrollEventThrottle: Int,
  offscreenPageLimit: Int,
  clipChildren: Boolean
): Modifier = this.then(
  KCMSwiperNodeElement(
    scrollEnabled,
    loop,
    isHorizontal,
    pageMargin,
    autoPlay,
    duration,
    bounces,
    scrollEventThrottle,
    offscreenPageLimit,
    clipChildren
  )
)

/**
 * Decides whether a page composes its content. For total 5, current 3 and limit 1 without loop,
 * the window is 2..4, so indexes 0, 2, 3 and 4 render. With loop and current 0, indexes 0, 1 and 4
 * render.
 */
fun shouldRenderContent(
  index: Int,
  currentIndex: Int,
  loop: Boolean,
  offscreenLimit: Int,
  total: Int
): Boolean {
  // Also keeps the modulo in the range helpers from dividing by zero.
  if (total <= 0) return false
  if (index == 0) return true

  if (loop) {
    if (index == currentIndex) return true
    if (isInRightRange(index, currentIndex, offscreenLimit, total)) return true
    if (isInLeftRange(index, currentIndex, offscreenLimit, total)) return true
  } else {
    // Clamps the window to valid indexes, so pages near either end get a smaller window.
    val start = maxOf(currentIndex - offscreenLimit, 0)
    val end = minOf(currentIndex + offscreenLimit, total - 1)
    if (index in start..end) return true
  }

  return false
}
