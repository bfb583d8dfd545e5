/*
 * Builds FrameLayout views and their layout params in a chained style for any implementer that
 * supplies a Context. newFrameLayout creates and configures a view without attaching it. The
 * ViewGroup.frameLayout extensions build on it and then add the result to the receiver, so a tree
 * can be nested by calling frameLayout inside a parent's config block. The params helpers create
 * wrap- or match-sized params, and the gravity helpers change that same instance and return it for
 * further chaining.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes

interface IWrittenFrameLayout {

    public val context: Context

    fun newFrameLayout(
        lparams: ViewGroup.LayoutParams,
        config: (FrameLayout.() -> Unit)? = null
    ): FrameLayout {
        return newFrameLayout(null, lparams, config)
    }

    fun newFrameLayout(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        config: (FrameLayout.() -> Unit)? = null
    ): FrameLayout {
        val view = FrameLayout(context).apply {
            // An id is assigned only when one is given; null leaves the view's default id.
            id?.let {
                this.id = it
            }
            // Params are set before config runs, so config can read or replace them.
            layoutParams = lparams
            config?.invoke(this)
        }
        return view
    }


    fun ViewGroup.frameLayout(
        lparams: ViewGroup.LayoutParams,
        config: (FrameLayout.() -> Unit)? = null
    ): FrameLayout {
        return frameLayout(null, lparams, config)
    }

    fun ViewGroup.frameLayout(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        config: (FrameLayout.() -> Unit)? = null
    ): FrameLayout {
        // Because this goes through newFrameLayout, the child gets the implementer's context, not
        // this parent's, and is fully configured, nested children included, before it is attached.
        val child = newFrameLayout(id, lparams, config)
        addView(child)
        return child
    }

    /**
     * Each gravity helper overwrites gravity instead of combining flags, so chaining top().right()
     * leaves only RIGHT.
     */
    public fun FrameLayout.LayoutParams.top(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.TOP }
    }

    public fun FrameLayout.LayoutParams.right(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.RIGHT }
    }

    public fun FrameLayout.LayoutParams.bottom(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.BOTTOM }
    }

    public fun FrameLayout.LayoutParams.left(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.LEFT }
    }

    public fun FrameLayout.LayoutParams.start(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.START }
    }

    public fun FrameLayout.LayoutParams.end(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.END }
    }

    public fun FrameLayout.LayoutParams.center(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.CENTER }
    }

    public fun FrameLayout.LayoutParams.centerHorizontal(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.CENTER_HORIZONTAL }
    }

    public fun FrameLayout.LayoutParams.centerVertical(): FrameLayout.LayoutParams {
        return this.apply { gravity = Gravity.CENTER_VERTICAL }
    }

    /**
     * The receiver is never read; it only makes this helper callable inside a FrameLayout config
     * block.
     */
    fun FrameLayout.wrapLparams(
        config: (FrameLayout.LayoutParams.() -> Unit)? = null
    ): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            .apply { config?.invoke(this) }
    }

    fun FrameLayout.matchLparams(
        config: (FrameLayout.LayoutParams.() -> Unit)? = null
    ): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            .apply { config?.invoke(this) }
    }

}
