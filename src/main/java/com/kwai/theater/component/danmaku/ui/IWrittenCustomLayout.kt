/*
 * Creates a ViewGroup of the given class by reflection, sets its id and layout params, runs an
 * optional init block, and returns it unattached.
 */
package com.kwai.theater.component.danmaku.ui

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.IdRes

internal interface IWrittenCustomLayout {

    val context: Context

    fun <VG : ViewGroup> newCustomLayout(@IdRes id: Int? = null, viewGroup: Class<VG>, lparams: ViewGroup.LayoutParams, init: (VG.() -> Unit)? = null): VG {
        // The class needs a public constructor that takes only a Context, or getConstructor throws
        // NoSuchMethodException.
        val view = viewGroup.getConstructor(Context::class.java).newInstance(context)
        if (id != null) {
            view.id = id
        }
        view.layoutParams = lparams
        init?.let { view.it() }
        return view
    }

    fun <VG : ViewGroup> newCustomLayout(viewGroup: Class<VG>, lparams: ViewGroup.LayoutParams, init: (VG.() -> Unit)? = null) = newCustomLayout(null, viewGroup, lparams, init)

    /**
     * The receiver is not used, so the new layout takes the interface's context and is not added
     * to this group.
     */
    fun <VG : ViewGroup> ViewGroup.customLayout(@IdRes id: Int? = null, viewGroup: Class<VG>, lparams: ViewGroup.LayoutParams, init: (VG.() -> Unit)? = null): VG {
        return newCustomLayout(id, viewGroup, lparams, init)
    }

    fun <VG : ViewGroup> ViewGroup.customLayout(viewGroup: Class<VG>, lparams: ViewGroup.LayoutParams, init: (VG.() -> Unit)? = null) = customLayout(null, viewGroup, lparams, init)
}
