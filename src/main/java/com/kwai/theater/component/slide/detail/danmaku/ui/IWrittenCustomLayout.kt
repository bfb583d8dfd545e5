/*
 * Creates any ViewGroup subclass by reflection from its Class, using the context that getContext()
 * returns. The overloads without an id pass null and delegate to the id-taking newCustomLayout,
 * which does all the work. The layout gets the given params and init block but is returned without
 * a parent.
 */
package com.kwai.theater.component.slide.detail.danmaku.ui

import android.content.Context
import android.view.ViewGroup

import androidx.annotation.IdRes

import java.lang.reflect.InvocationTargetException

interface IWrittenCustomLayout {

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun <VG : ViewGroup> ViewGroup.customLayout(
        viewGroup: Class<VG>,
        lparams: ViewGroup.LayoutParams,
        init: (VG.() -> Unit)? = null
    ): VG {
        return customLayout(null, viewGroup, lparams, init)
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun <VG : ViewGroup> ViewGroup.customLayout(
        @IdRes id: Int? = null,
        viewGroup: Class<VG>,
        lparams: ViewGroup.LayoutParams,
        init: (VG.() -> Unit)? = null
    ): VG {
        // The new layout is only created here; it is not added to the receiver.
        return newCustomLayout(id, viewGroup, lparams, init)
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun <VG : ViewGroup> newCustomLayout(
        viewGroup: Class<VG>,
        lparams: ViewGroup.LayoutParams,
        init: (VG.() -> Unit)? = null
    ): VG {
        return newCustomLayout(null, viewGroup, lparams, init)
    }

    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun <VG : ViewGroup> newCustomLayout(
        @IdRes id: Int? = null,
        viewGroup: Class<VG>,
        lparams: ViewGroup.LayoutParams,
        init: (VG.() -> Unit)? = null
    ): VG {
        // The class needs a public constructor that takes a single Context. Without one,
        // getConstructor throws NoSuchMethodException; an abstract class gives
        // InstantiationException, and a constructor that throws gives InvocationTargetException.
        val layout = viewGroup.getConstructor(Context::class.java).newInstance(getContext())
        id?.let { layout.id = it }
        // Params are assigned directly because no addView call attaches them here; the init block
        // can still read or replace them.
        layout.layoutParams = lparams
        init?.invoke(layout)
        return layout
    }

    /**
     * Supplies the context every reflected layout is built with; the receiver ViewGroup's own
     * context is not used.
     */
    fun getContext(): Context

}
