/*
 * Renders an expandable and collapsible comment text as a Compose node backed by one remembered
 * ExpandableCommentTextView. The composable creates or reuses a KNode around that view, and a
 * measure policy built from the same view instance drives its sizing. Each parameter is pushed
 * into the view's ExpandableCommentTextAttr through a keyed set block, which Compose runs on
 * insertion and afterwards only when that value changes, so unchanged parameters do no work on
 * recomposition. Every view write goes through withTextView, which silently skips nodes that are
 * not a KNode holding this view type.
 */
package com.kwai.kmp.sdk.kcmp.extension.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableComposeNode
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.remember
import com.kwai.kcmp.compose.KCMPApplier
import com.kwai.kcmp.compose.foundation.text.applyTextStyle
import com.kwai.kcmp.compose.ui.Modifier
import com.kwai.kcmp.compose.ui.graphics.Color
import com.kwai.kcmp.compose.ui.node.ComposeUiNode
import com.kwai.kcmp.compose.ui.node.KNode
import com.kwai.kcmp.compose.ui.text.TextStyle
import com.kwai.kcmp.compose.ui.text.resolveDefaults
import com.kwai.kcmp.compose.ui.unit.LayoutDirection
import com.kwai.kcmp.compose.ui.unit.TextUnit
import com.kwai.kcmp.compose.ui.unit.sp

// ExpandableCommentText函数在@Composable环境中提供一个可展开/折叠的文本视图。
// 它带有各种参数来自定义其外观和行为。
@Composable
fun ExpandableCommentText(
  text: String,  // 要显示的文本
  modifier: Modifier = Modifier,  // 应用于该组件的修饰符
  fontSize: TextUnit = 10.sp, // 文本的字体大小
  textColor: Color = Color.White, // 文本的颜色
  textStyle: TextStyle = TextStyle.Default, // 文本的样式
  maxLines: Int = 2, // 最大行数
  isFold: Boolean = true, // 文本是否折叠
  maxLineOnFold: Int = 0, // 文本折叠时的最大行数
  maxLineOnExpand: Int = 0, // 文本展开时的最大行数
  showExpandButton: Boolean = true, // 是否显示展开/折叠按钮
  buttonWidth: Float = 100f, // 展开按钮的宽度
  spans: List<ExpandableCommentTextSpan> = emptyList(),
  onLayoutFinish: ((ExpandableCommentTextOnLayoutParam) -> Unit)? = null, // 布局完成后的回调函数
  onClick: (() -> Unit)? = null // 点击文本时的回调函数
) {
  val compositeKeyHash = currentCompositeKeyHash
  val localMap = currentComposer.currentCompositionLocalMap
  // Remembered so the same view instance survives recomposition; the measure policy below captures
  // it, so both stay tied to this one instance.
  val textView = remember { ExpandableCommentTextView() }
  val textMeasurePolicy = remember {
    ExpandableCommentTextMeasurePolicy(textView)
  }
  // Color.Unspecified keeps textStyle's own color, while any other color overrides it; for
  // example, the default Color.White replaces whatever color textStyle carries.
  val textStyleInternal = if (textColor != Color.Unspecified) {
    textStyle.merge(color = textColor)
  } else {
    textStyle
  }

  // 使用ReusableComposeNode函数创建组合节点
  ReusableComposeNode<ComposeUiNode, KCMPApplier>(
    factory = {
      KNode(
        view = textView,
        onLayout = { onLayoutFinish?.invoke(it) }
      )
    },
    update = {
      // 设置测量策略
      set(textMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
      set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
      set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
      set(text) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).text(text)
          (viewAttr as ExpandableCommentTextAttr).useDpFontSizeDim(true)
        }
      }
      set(textStyleInternal) {
        withTextView {
          // Defaults are resolved with a left-to-right layout direction before the style is
          // applied, so direction-dependent fields are filled for LTR.
          applyTextStyle(viewAttr, resolveDefaults(textStyleInternal, LayoutDirection.Ltr))
        }
      }
      set(isFold) {
        // After the fold flag is written, the node's measurements are invalidated so that the next
        // layout pass re-measures; this is the only setter here that does so.
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).isFold(isFold)
        }
        (this as KNode<*>).invalidateMeasurements()
      }
      set(maxLineOnExpand) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).maxLineOnExpand(maxLineOnExpand)
        }
      }
      set(maxLineOnFold) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).maxLineOnFold(maxLineOnFold)
        }
      }
      set(fontSize) {
        withTextView {
          // Only the numeric part of the TextUnit is passed, so 10.sp arrives as 10f.
          viewAttr.fontSize(fontSize.value)
        }
      }
      set(maxLines) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).maxLines(maxLines)
        }
      }
      set(showExpandButton) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).showExpandButton(showExpandButton)
        }
      }
      set(buttonWidth) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).buttonWidth(buttonWidth)
        }
      }
      set(spans) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).spans(spans)
        }
      }
      set(onClick) {
        withTextView {
          (viewAttr as ExpandableCommentTextAttr).onClick(onClick)
        }
      }
      // 设置修饰符
      set(modifier) {
        // The modifier is stored on the node itself, not on the view attribute.
        this.modifier = modifier
      }
    }
  )
}

// 若节点是持有ExpandableCommentTextView的KNode, 则在该视图上执行block
private inline fun ComposeUiNode.withTextView(block: ExpandableCommentTextView.() -> Unit) {
  (this as? KNode<*>)?.let { kNode ->
    (kNode.view as? ExpandableCommentTextView)?.run {
      // The block runs with the view as receiver, so viewAttr inside the setters refers to this
      // view's attribute object.
      block()
    }
  }
}
