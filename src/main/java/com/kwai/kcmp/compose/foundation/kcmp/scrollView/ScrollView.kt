/*
 * Builds a scrollable container out of two nested nodes: an outer native scroll view and an inner
 * content view that stacks children as a column or a row. ScrollView creates the scroll view in
 * its node factory and keeps it in remembered state. It then composes KCMPScrollContentView as its
 * child, whose init callback hands the new content view to that scroll view. Scroll properties
 * travel as a modifier element that is materialized onto the outer node. Each scroll event first
 * shifts the inner node's contentOffset by the native offset times density, then reaches the
 * caller's onScroll.
 */
package com.kwai.kcmp.compose.foundation.kcmp.scrollView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.foundation.layout.DefaultColumnMeasurePolicy
import com.kwai.kcmp.compose.foundation.layout.DefaultRowMeasurePolicy
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.composed
import com.kwai.kcmp.compose.ui.geometry.Offset
import com.kwai.kcmp.compose.ui.materializeModifier
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.platform.LocalDensity
import com.kwai.kcmp.core.views.kcmp.scroll.KCMPHorizontalScrollView
import com.kwai.kcmp.core.views.kcmp.scroll.KCMPScrollContentView
import com.kwai.kcmp.core.views.kcmp.scroll.KCMPScrollEventParams
import com.kwai.kcmp.core.views.kcmp.scroll.KCMPScrollStateParams
import com.kwai.kcmp.core.views.kcmp.scroll.KCMPScrollView

/**
 * Emits a reusable node around a new content view, running init once on that view inside the
 * factory before it is wrapped in a KNode. The update block re-applies the measure policy,
 * composition locals, key hash and modifier on recomposition. Only a bare Modifier is
 * materialized, so callers cannot attach their own modifiers here.
 */
@Composable
fun KCMPScrollContentView(isVertical: Boolean, init: ((KCMPScrollContentView) -> Unit)? = null, content: @Composable () -> Unit) {
  // Vertical content stacks as a column, horizontal content as a row.
  val measurePolicy = if (isVertical) DefaultColumnMeasurePolicy else DefaultRowMeasurePolicy
  val compositeKeyHash = currentCompositeKeyHash
  val localMap = currentComposer.currentCompositionLocalMap
  val modifier = currentComposer.materializeModifier(Modifier)
  ReusableComposeNode<ComposeUiNode, KCMPApplier>(
    factory = {
      val view = KCMPScrollContentView()
      init?.invoke(view)
      KNode(view) {}
    },
    update = {
      set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
      set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
      set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
      set(modifier, ComposeUiNode.SetModifier)
    },
    content = content
  )
}

/**
 * Puts the six scroll settings into a KCMPScrollNodeElement inside composed, so the element is
 * built when the modifier is materialized. These defaults (bounces true, paging false) apply only
 * to direct callers, because ScrollView always passes all six of its own values.
 */
fun Modifier.KCMPScrollViewProps(
  scrollEnabled: Boolean = true,
  isVertical: Boolean = true,
  showScrollIndicator: Boolean = false,
  scrollEventThrottle: Number = 400,
  bounces: Boolean = true,
  pagingEnabled: Boolean = false
) : Modifier {
  return composed {
    Modifier.then(
      KCMPScrollNodeElement(
        scrollEnabled,
        isVertical,
        showScrollIndicator,
        scrollEventThrottle,
        bounces,
        pagingEnabled
      )
    )
  }
}

@Composable
  fun ScrollView(
  modifier: Modifier = Modifier,
  scrollEnabled: Boolean = true,
  isVertical: Boolean = true,
  showScrollIndicator: Boolean = false,
  scrollEventThrottle: Number = 400,
  bounces: Boolean = false,
  pagingEnabled: Boolean = true,
  onScroll: ((KCMPScrollEventParams) -> Unit)? = null,
  onMomentumScrollBegin: ((KCMPScrollEventParams) -> Unit)? = null,
  onMomentumScrollEnd: ((KCMPScrollEventParams) -> Unit)? = null,
  onReachStart: ((KCMPScrollEventParams) -> Unit)? = null,
  onReachEnd: ((KCMPScrollEventParams) -> Unit)? = null,
  onBeginDrag: ((KCMPScrollEventParams) -> Unit)? = null,
  onEndDrag: ((KCMPScrollEventParams) -> Unit)? = null,
  onScrollStateChanged: ((KCMPScrollStateParams) -> Unit)? = null,
  onContentSizeChanged: ((KCMPScrollEventParams) -> Unit)? = null,
  init: ((KCMPScrollView) -> Unit)? = null,
  content: @Composable () -> Unit
) {
  val density = LocalDensity.current.density
  // Holds the native view created in the factory so the nested content node's init callback can
  // reach it; remember keeps it across recompositions.
  var scrollView by remember { mutableStateOf<KCMPScrollView?>(null) }
  val compositeKeyHash = currentCompositeKeyHash
  val localMap = currentComposer.currentCompositionLocalMap
  // The scroll properties are chained after the caller's modifier, and both are resolved into one
  // modifier for the outer node.
  val p = currentComposer.materializeModifier(
    modifier.KCMPScrollViewProps(
      scrollEnabled,
      isVertical,
      showScrollIndicator,
      scrollEventThrottle,
      bounces,
      pagingEnabled
    )
  )

  ReusableComposeNode<ComposeUiNode, KCMPApplier>(
    factory = {
      val view = if (isVertical) KCMPScrollView(true) else KCMPHorizontalScrollView(true)
      init?.invoke(view)
      scrollView = view

      var node: KNode<KCMPScrollView>? = null
      // Moves the content node along with the native scroll offset (scaled by density) before notifying the caller.
      val onScrollWithOffset: (KCMPScrollEventParams) -> Unit = { params ->
        node?.children?.get(0)?.let {
          // The first child of the scroll node is the content node composed below. With a vertical
          // scroll, offsetY 10 and density 2, its contentOffset becomes Offset(0, 20).
          if (isVertical) {
            it.contentOffset = Offset(0f, params.offsetY * density)
          } else {
            it.contentOffset = Offset(params.offsetX * density, 0f)
          }
        }
        onScroll?.invoke(params)
      }
      node = KNode(view) {
        event {
          // onScroll is always registered because the offset wrapper must run even without a
          // caller callback. The other handlers are registered only when they are non-null.
          this.onScroll(onScrollWithOffset)
          if (onMomentumScrollBegin != null) this.onMomentumScrollBegin(onMomentumScrollBegin)
          if (onMomentumScrollEnd != null) this.onMomentumScrollEnd(onMomentumScrollEnd)
          if (onReachStart != null) this.onReachStart(onReachStart)
          if (onReachEnd != null) this.onReachEnd(onReachEnd)
          if (onBeginDrag != null) this.onBeginDrag(onBeginDrag)
          if (onEndDrag != null) this.onEndDrag(onEndDrag)
          if (onScrollStateChanged != null) this.onScrollStateChanged(onScrollStateChanged)
          if (onContentSizeChanged != null) this.onContentSizeChanged(onContentSizeChanged)
        }
      }
      node
    },
    update = {
      set(ScrollMeasurePolicy(isVertical), ComposeUiNode.SetMeasurePolicy)
      set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
      set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
      set(p, ComposeUiNode.SetModifier)
    },
    content = {
      KCMPScrollContentView(isVertical, {
        // The !! relies on the outer factory having assigned scrollView, which happens because the
        // parent node is created before its content is composed.
        scrollView!!.initScrollerContentComponentIfNeed(it)
      }, content)
    }
  )
}
