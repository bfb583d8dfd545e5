/*
 * Provides a builder-style set of helpers for building RelativeLayout views in code and attaching
 * them to parent views. Implementers supply a Context, and newRelativeLayout uses it to construct
 * each child. The ViewGroup.relativeLayout extensions call newRelativeLayout and then add the
 * result to their receiver. Layout params come from wrapLparams or matchLparams, and the align and
 * center extensions add rules to them and return the same object, so calls can be chained.
 */
package com.kwai.written.view

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.IdRes

interface IWrittenRelativeLayout {

    /**
     * newRelativeLayout uses this Context for every RelativeLayout it creates.
     */
    val context: Context

    /**
     * This overload takes no id, so lparams can be passed first; it forwards a null id, which
     * leaves the child's id unset.
     */
    fun ViewGroup.relativeLayout(
        lparams: ViewGroup.LayoutParams,
        block: ((RelativeLayout) -> Unit)? = null
    ) = relativeLayout(null, lparams, block)

    fun ViewGroup.relativeLayout(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        block: ((RelativeLayout) -> Unit)? = null
    ): RelativeLayout {
        // The block runs inside newRelativeLayout before addView, so any views it adds already
        // exist when the child is attached.
        val child = newRelativeLayout(id, lparams, block)
        addView(child)
        return child
    }

    fun newRelativeLayout(
        lparams: ViewGroup.LayoutParams,
        block: ((RelativeLayout) -> Unit)? = null
    ) = newRelativeLayout(null, lparams, block)

    fun newRelativeLayout(
        @IdRes id: Int? = null,
        lparams: ViewGroup.LayoutParams,
        block: ((RelativeLayout) -> Unit)? = null
    ): RelativeLayout {
        // The id is set only when it is non-null, and the layout params are set before the block
        // runs, so the block can read or replace them.
        val child = RelativeLayout(context)
        id?.apply {
            child.id = this
        }
        child.layoutParams = lparams
        block?.invoke(child)
        return child
    }

    /**
     * Adds the rule to the receiver in place and returns it, so
     * wrapLparams().alignParentLeft().centerVertical() puts two rules on one object.
     */
    fun RelativeLayout.LayoutParams.alignParentLeft(): RelativeLayout.LayoutParams {
        return apply {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
    }

    fun RelativeLayout.LayoutParams.alignParentRight(): RelativeLayout.LayoutParams {
        return apply {
            addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
    }

    fun RelativeLayout.LayoutParams.alignParentTop(): RelativeLayout.LayoutParams {
        return apply {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
        }
    }

    fun RelativeLayout.LayoutParams.alignParentBottom(): RelativeLayout.LayoutParams {
        return apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
    }

    fun RelativeLayout.LayoutParams.centerHorizontal(): RelativeLayout.LayoutParams {
        return apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    fun RelativeLayout.LayoutParams.centerInParent(): RelativeLayout.LayoutParams {
        return apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    fun RelativeLayout.LayoutParams.centerVertical(): RelativeLayout.LayoutParams {
        return apply {
            addRule(RelativeLayout.CENTER_VERTICAL)
        }
    }

    /**
     * The receiver is never read and only limits where the helper can be called; both dimensions
     * are WRAP_CONTENT before the block runs.
     */
    fun RelativeLayout.wrapLparams(
        block: ((RelativeLayout.LayoutParams) -> Unit)? = null
    ): RelativeLayout.LayoutParams {
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        block?.invoke(lp)
        return lp
    }

    fun RelativeLayout.matchLparams(
        block: ((RelativeLayout.LayoutParams) -> Unit)? = null
    ): RelativeLayout.LayoutParams {
        val lp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        block?.invoke(lp)
        return lp
    }

}
