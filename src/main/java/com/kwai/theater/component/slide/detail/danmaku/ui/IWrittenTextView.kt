/*
 * Adds TextView helpers to a ViewGroup. Each gravity setter assigns gravity outright rather than
 * combining flags, so top().right() ends with RIGHT only, and each returns the same view for
 * chaining. The builders mirror the RecyclerView ones: create the view from the parent's context,
 * set an optional id, run the block, add the view with the layout params, then return it.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes

/**
 * 扩展的TextView 相关方法，便于添加 TextView
 * ```
 *     root.textView(lparams = layoutParams) {
 *        text = "Hello World"
 *     }
 * ```
 */
interface IWrittenTextView {

  val context: Context

  // 顶部
  fun TextView.top(): TextView = apply { gravity = Gravity.TOP }

  // 居右
  fun TextView.right(): TextView = apply { gravity = Gravity.RIGHT }

  // 底部
  fun TextView.bottom(): TextView = apply { gravity = Gravity.BOTTOM }

  // 居左
  fun TextView.left(): TextView = apply { gravity = Gravity.LEFT }

  // 居首
  fun TextView.start(): TextView = apply { gravity = Gravity.START }

  // 居末
  fun TextView.end(): TextView = apply { gravity = Gravity.END }

  // 中心
  fun TextView.center(): TextView = apply { gravity = Gravity.CENTER }

  // 横向中心
  fun TextView.centerHorizontal(): TextView = apply { gravity = Gravity.CENTER_HORIZONTAL }

  // 纵向中心
  fun TextView.centerVertical(): TextView = apply { gravity = Gravity.CENTER_VERTICAL }

  // 字体，加载失败时忽略
  fun TextView.fontFamily(path: String) {
    try {
      // Any failure to load the font from assets is swallowed, so the view keeps whatever typeface
      // it had before.
      typeface = Typeface.createFromAsset(this.context.assets, path)
    } catch (e: Throwable) {
    }
  }

  fun ViewGroup.textView(
    lparams: ViewGroup.LayoutParams,
    block: (TextView.() -> Unit)? = null
  ): TextView {
    // Passing id = null means the new view's id is left as it was.
    return textView(id = null, lparams = lparams, block = block)
  }

  fun ViewGroup.textView(
    @IdRes id: Int? = null,
    lparams: ViewGroup.LayoutParams,
    block: (TextView.() -> Unit)? = null
  ): TextView {
    val view = TextView(this.context)

    id?.let { view.id = it }
    // The block runs before addView, so the text and style are set before the view joins the
    // parent.
    block?.run { view.run(this) }
    addView(view, lparams)

    return view
  }
}
