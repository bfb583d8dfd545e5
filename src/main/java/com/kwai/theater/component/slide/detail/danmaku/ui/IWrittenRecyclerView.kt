/*
 * Builds a RecyclerView inside a ViewGroup in one call. The short overload forwards to the full
 * one with no id. The full one creates the view from the parent's context, sets the id if one is
 * given, runs the optional block and attaches the view with the given layout params, then returns
 * it.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 扩展的RecyclerView，便于添加 RecyclerView
 *
 * ```
 *     root.recyclerView(lparams = layoutParams) {
 *        setHasFixedSize(true)
 *     }
 * ```
 */
interface IWrittenRecyclerView {

  val context: Context

  fun ViewGroup.recyclerView(
    lparams: ViewGroup.LayoutParams,
    block: (RecyclerView.() -> Unit)? = null
  ): RecyclerView {
    return recyclerView(id = null, lparams = lparams, block = block)
  }

  fun ViewGroup.recyclerView(
    @IdRes id: Int? = null,
    lparams: ViewGroup.LayoutParams,
    block: (RecyclerView.() -> Unit)? = null
  ): RecyclerView {
    val recyclerView = RecyclerView(this.context)

    id?.let { recyclerView.id = it }
    // The block runs before addView, so any setup it does is applied while the view is still
    // detached from the parent.
    block?.run { recyclerView.run(this) }
    addView(recyclerView, lparams)

    return recyclerView
  }
}
