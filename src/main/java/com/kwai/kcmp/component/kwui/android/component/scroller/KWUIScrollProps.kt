/*
 * Holds a scroll view's configuration. setProp turns incoming key-value pairs into typed fields
 * and hands unknown keys to the base class. Boolean-like props accept a Boolean or the Int 1.
 * Content insets are stored as fields and, once a view has been registered with setContentView,
 * applied to it as margins. A stored inset string is parsed and applied only when
 * applyContentInsetWhenEndDrag is called. scrollTo forwards to the delegate when one is set.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.kwai.kcmp.component.kwui.android.log.KLog
import org.json.JSONObject

/**
 * KWUIScrollViewProps
 * description: KWUIScrollView 属性类，负责管理滚动视图的属性和配置
 *
 */
internal class KWUIScrollProps(context: Context) : KWUIScrollBaseProps(context) {

  companion object {
    const val TAG = "KWUIScrollViewProps"
  }

  var delegate: ScrollDelegate? = null
  var contentInsetTop: Float = 0f
  var contentInsetStart: Float = 0f
  var contentInsetBottom: Float = 0f
  var contentInsetEnd: Float = 0f
  /**
   * Defaults to 400, and setProp resets it to 400 whenever the value is not an Int.
   */
  var scrollEventThrottle: Int = 400
  var softInputMode: String = ""
    set(value) {
      field = value
    }

  override var horizontal: Boolean = false
  override var scrollEnabled = true
  override var pagingEnabled = false
  override var bounces = true
  override var showScrollIndicator: Boolean = false
  var nestedScrollOptions: NestedScrollOptions = NestedScrollOptions()
    set(value) {
      field = value
    }
  var contentInsetWhenEndDragValue: String = ""
    set(value) {
      field = value
    }

  private var contentView: View? = null

  /**
   * Matching ignores case, so "parallel" gives PARALLEL, while any unknown text such as "none"
   * falls back to SELF_FIRST.
   */
  private fun parseNestedMode(mode: String): NestedScrollMode {
    return when (mode.uppercase()) {
      "SELF_ONLY" -> NestedScrollMode.SELF_ONLY
      "PARENT_FIRST" -> NestedScrollMode.PARENT_FIRST
      "SELF_FIRST" -> NestedScrollMode.SELF_FIRST
      "PARALLEL" -> NestedScrollMode.PARALLEL
      else -> NestedScrollMode.SELF_FIRST
    }
  }

  /**
   * A missing key gives "SELF_ONLY", which maps to SELF_ONLY rather than the SELF_FIRST fallback.
   * Malformed JSON resets both directions to the NestedScrollOptions defaults and logs the error.
   */
  private fun parseNestedScrollOptions(value: String) {
    try {
      val json = JSONObject(value)
      val forward = json.optString("forward", "SELF_ONLY")
      val backward = json.optString("backward", "SELF_ONLY")
      nestedScrollOptions = NestedScrollOptions(
        forward = parseNestedMode(forward),
        backward = parseNestedMode(backward)
      )
    } catch (e: Exception) {
      nestedScrollOptions = NestedScrollOptions()
      KLog.e(TAG, "Error parsing nested scroll options: $value", e)
    }
  }

  fun setContentInsetWhenEndDrag(params: String) {
    contentInsetWhenEndDragValue = params
  }

  /**
   * Expects "top start bottom end [animated]" split on single spaces. For example, "10 0 20 0
   * true" gives top 10, start 0, bottom 20, end 0 and animated true. With fewer than four tokens
   * nothing is applied. Non-numeric tokens become 0, and animated is true only for the exact text
   * "true".
   */
  fun applyContentInsetWhenEndDrag() {
    if (contentInsetWhenEndDragValue.isNotEmpty()) {
      try {
        val args = contentInsetWhenEndDragValue.split(" ")
        if (args.size >= 4) {
          val top = args[0].toFloatOrNull() ?: 0f
          val start = args[1].toFloatOrNull() ?: 0f
          val bottom = args[2].toFloatOrNull() ?: 0f
          val end = args[3].toFloatOrNull() ?: 0f
          val animated = if (args.size > 4) args[4].toBooleanStrictOrNull() ?: false else false

          // 设置实际的内容边距
          setContentInset(top, start, bottom, end, animated)
        }
      } catch (e: Throwable) {
        KLog.e(TAG, "Error parsing content inset when end drag: $contentInsetWhenEndDragValue", e)
      }
    }
  }

  /**
   * Returns true for every key handled here. For boolean props, a Boolean is used as is, the Int 1
   * gives true, and any other value gives false.
   */
  override fun setProp(propKey: String, propValue: Any): Boolean {
    return when (propKey) {
      "scrollEnabled" -> {
        scrollEnabled = (propValue as? Boolean) ?: ((propValue as? Int)?.equals(1) == true)
        true
      }

      "pagingEnabled" -> {
        pagingEnabled = (propValue as? Boolean) ?: ((propValue as? Int)?.equals(1) == true)
        true
      }

      "bounces" -> {
        bounces = (propValue as? Boolean) ?: ((propValue as? Int)?.equals(1) == true)
        true
      }

      "nestedScroll" -> {
        parseNestedScrollOptions(propValue.toString())
        true
      }

      "showScrollIndicator" -> {
        showScrollIndicator = (propValue as? Boolean) ?: ((propValue as? Int)?.equals(1) == true)
        true
      }

      "isVertical" -> {
        // Inverts the value, so isVertical true (or 1) sets horizontal to false, and any other
        // value makes the scroll horizontal.
        horizontal = !((propValue as? Boolean) ?: ((propValue as? Int)?.equals(1) == true))
        true
      }

      "softInputMode" -> {
        softInputMode = propValue.toString()
        true
      }

      "scrollEventThrottle" -> {
        scrollEventThrottle = (propValue as? Int) ?: 400
        true
      }

      else -> super.setProp(propKey, propValue)
    }
  }

  /**
   * 滚动到指定位置
   */
  fun scrollTo(x: Int, y: Int, duration: Long) {
    // Does nothing while no delegate is set.
    delegate?.scrollTo(x, y, duration)
  }

  /**
   * 设置内容边距
   */
  fun setContentInset(
    top: Float,
    start: Float,
    bottom: Float,
    end: Float,
    animated: Boolean = false
  ) {
    contentInsetTop = top
    contentInsetStart = start
    contentInsetBottom = bottom
    contentInsetEnd = end

    // 更新 contentView 的边距
    contentView?.let { view ->
      val params = view.layoutParams
      // Margins change only when the view's layout params support margins. Floats are truncated,
      // so 12.7 becomes 12. Start and end fill the left and right slots.
      if (params is ViewGroup.MarginLayoutParams) {
        params.setMargins(
          start.toInt(),
          top.toInt(),
          end.toInt(),
          bottom.toInt()
        )
        // Reassigning layoutParams makes Android request a new layout with the updated margins.
        view.layoutParams = params
      }
    }
  }

  /**
   * 设置内容视图
   */
  fun setContentView(view: View) {
    // A view registered here picks up the stored insets only at the next setContentInset call.
    this.contentView = view
  }

  override var contentInset: Map<String, Any>?
    get() = TODO("Not yet implemented")
    set(value) {}
  override var keyboardDismissMode: KeyboardDismissMode?
    get() = TODO("Not yet implemented")
    set(value) {}
  override var alwaysBounce: Boolean?
    get() = TODO("Not yet implemented")
    set(value) {}
}
