/*
 * A click listener that ignores which view was clicked and runs the no-argument step callback it
 * was given.
 */
package com.kuaishou.krn.profile

import android.view.View

import com.kwai.robust.PatchProxy

internal class MemoryProfilePanelInitClosure2(private val onStepCallback: () -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (PatchProxy.applyVoidOneRefs(v, this, MemoryProfilePanelInitClosure2::class.java, "1")) {
            return
        }
        onStepCallback.invoke()
    }
}
