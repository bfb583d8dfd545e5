/*
 * Supplies a small builder vocabulary for LinearLayouts. Extension functions create a LinearLayout
 * with an orientation, layout params and an optional id and attach it to a parent ViewGroup, while
 * the newLinearLayout functions build one without attaching it. Chainable helpers set gravity or
 * weight on LinearLayout.LayoutParams, or create wrap- or match-sized params. Every function first
 * asks PatchProxy for a replacement result and runs its own body when the returned value equals
 * the PatchProxyResult class marker. The id-less overloads forward to their id overloads with
 * null, and the attaching path delegates construction to newLinearLayout.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

interface IWrittenLinearLayout {

    /**
     * Implementers provide this context. newLinearLayout builds its views with it, so the
     * attaching extensions also use it rather than the parent ViewGroup's context.
     */
    val context: Context
    fun ViewGroup.linearLayout(
        orientation: Int,
        lparams: ViewGroup.LayoutParams,
        block: (LinearLayout.() -> Unit)? = null
    ): LinearLayout {
        // Hotfix hook: a loaded patch supplies the result instead of the code below.
        if (PatchProxy.isSupport(IWrittenLinearLayout::class.java)) {
            val result = PatchProxy.apply(
                arrayOf(this@IWrittenLinearLayout, this, orientation, lparams, block),
                null,
                IWrittenLinearLayout::class.java,
                "1"
            )
            // A result equal to the PatchProxyResult class means no replacement, so any other
            // value is cast to LinearLayout and returned.
            if (result != PatchProxyResult::class.java) {
                return result as LinearLayout
            }
        }
        // Passing null resolves to the overload taking a nullable id, so the new layout gets no
        // id.
        return linearLayout(null, orientation, lparams, block)
    }

    fun ViewGroup.linearLayout(
        @IdRes id: Int? = null,
        orientation: Int,
        lparams: ViewGroup.LayoutParams,
        block: (LinearLayout.() -> Unit)? = null
    ): LinearLayout {
        // This extension form differs from newLinearLayout only in adding the built layout to the
        // receiver ViewGroup.
        if (PatchProxy.isSupport(IWrittenLinearLayout::class.java)) {
            val result = PatchProxy.apply(
                arrayOf(this@IWrittenLinearLayout, this, id, orientation, lparams, block),
                null,
                IWrittenLinearLayout::class.java,
                "3"
            )
            if (result != PatchProxyResult::class.java) {
                return result as LinearLayout
            }
        }
        // newLinearLayout has already stored lparams on the view. That is why addView is called
        // without params: the ViewGroup then uses the child's own layout params.
        val linearLayout = newLinearLayout(id, orientation, lparams, block)
        this.addView(linearLayout)
        return linearLayout
    }

    fun newLinearLayout(
        orientation: Int,
        lparams: ViewGroup.LayoutParams,
        block: (LinearLayout.() -> Unit)? = null
    ): LinearLayout {
        if (PatchProxy.isSupport(IWrittenLinearLayout::class.java)) {
            val result = PatchProxy.applyFourRefs(
                this,
                orientation,
                lparams,
                block,
                null,
                IWrittenLinearLayout::class.java,
                "5"
            )
            if (result != PatchProxyResult::class.java) {
                return result as LinearLayout
            }
        }
        // Same forwarding as the extension form: null selects the id overload.
        return newLinearLayout(null, orientation, lparams, block)
    }

    fun newLinearLayout(
        @IdRes id: Int? = null,
        orientation: Int,
        lparams: ViewGroup.LayoutParams,
        block: (LinearLayout.() -> Unit)? = null
    ): LinearLayout {
        if (PatchProxy.isSupport(IWrittenLinearLayout::class.java)) {
            val result = PatchProxy.apply(
                arrayOf(this, id, orientation, lparams, block),
                null,
                IWrittenLinearLayout::class.java,
                "7"
            )
            if (result != PatchProxyResult::class.java) {
                return result as LinearLayout
            }
        }
        // Orientation, params and id are applied before block, so the block sees them and can
        // override any of them. The image-view builder does the opposite and sets its id after its
        // block.
        val linearLayout = LinearLayout(context).apply {
            this.orientation = orientation
            layoutParams = lparams
            id?.also { this.id = it }
            block?.invoke(this)
        }
        return linearLayout
    }

    /**
     * Sets the child's gravity within its LinearLayout parent and returns the same params for
     * chaining. Each gravity helper replaces the value rather than combining it, so calling top()
     * and then right() leaves only Gravity.RIGHT.
     */
    fun LinearLayout.LayoutParams.right(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "10"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        val gravity = Gravity.RIGHT
        this.gravity = gravity
        return this
    }

    fun LinearLayout.LayoutParams.left(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "12"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        val gravity = Gravity.LEFT
        this.gravity = gravity
        return this
    }

    fun LinearLayout.LayoutParams.top(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "9"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        val gravity = Gravity.TOP
        this.gravity = gravity
        return this
    }

    fun LinearLayout.LayoutParams.bottom(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "11"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        val gravity = Gravity.BOTTOM
        this.gravity = gravity
        return this
    }

    fun LinearLayout.LayoutParams.center(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "13"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        val gravity = Gravity.CENTER
        this.gravity = gravity
        return this
    }

    /**
     * START and END follow the layout direction, so in a right-to-left layout start() places the
     * child on the right.
     */
    fun LinearLayout.LayoutParams.start(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "14"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        this.gravity = Gravity.START
        return this
    }

    fun LinearLayout.LayoutParams.end(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "15"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        this.gravity = Gravity.END
        return this
    }

    /**
     * centerHorizontal and centerVertical center the child on one axis only. center() sets
     * Gravity.CENTER, which covers both axes.
     */
    fun LinearLayout.LayoutParams.centerHorizontal(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "16"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        val gravity = Gravity.CENTER_HORIZONTAL
        this.gravity = gravity
        return this
    }

    fun LinearLayout.LayoutParams.centerVertical(): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyTwoRefs(
            this@IWrittenLinearLayout,
            this,
            null,
            IWrittenLinearLayout::class.java,
            "17"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        val gravity = Gravity.CENTER_VERTICAL
        this.gravity = gravity
        return this
    }

    /**
     * LinearLayout shares its leftover space along its orientation by weight. For example,
     * children weighted 1f and 2f in a horizontal layout get one third and two thirds of the
     * remaining width.
     */
    fun LinearLayout.LayoutParams.weight(
        weight: Float
    ): LinearLayout.LayoutParams {
        // Unlike the gravity helpers, this one checks isSupport before calling the proxy.
        if (PatchProxy.isSupport(IWrittenLinearLayout::class.java)) {
            val result = PatchProxy.applyThreeRefs(
                this@IWrittenLinearLayout,
                this,
                weight,
                null,
                IWrittenLinearLayout::class.java,
                "18"
            )
            if (result != PatchProxyResult::class.java) {
                return result as LinearLayout.LayoutParams
            }
        }
        this.weight = weight
        return this
    }

    /**
     * Creates fresh WRAP_CONTENT params on each call and runs block on them before returning, so
     * the block can chain helpers such as weight() or center(). The receiver layout does not
     * affect the params that are built.
     */
    fun LinearLayout.wrapLparams(
        block: (LinearLayout.LayoutParams.() -> Unit)? = null
    ): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyThreeRefs(
            this@IWrittenLinearLayout,
            this,
            block,
            null,
            IWrittenLinearLayout::class.java,
            "19"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).also {
            block?.invoke(it)
        }
    }

    /**
     * Same as wrapLparams, but with MATCH_PARENT for both width and height.
     */
    fun LinearLayout.matchLparams(
        block: (LinearLayout.LayoutParams.() -> Unit)? = null
    ): LinearLayout.LayoutParams {
        val proxyResult = PatchProxy.applyThreeRefs(
            this@IWrittenLinearLayout,
            this,
            block,
            null,
            IWrittenLinearLayout::class.java,
            "21"
        )
        if (proxyResult != PatchProxyResult::class.java) {
            return proxyResult as LinearLayout.LayoutParams
        }
        return LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).also {
            block?.invoke(it)
        }
    }
}
