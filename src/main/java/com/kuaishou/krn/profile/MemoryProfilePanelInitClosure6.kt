/*
 * A click listener that ignores which view was clicked and runs the no-argument save callback it
 * was given.
 */
package com.kuaishou.krn.profile

import android.view.View

import com.kwai.robust.PatchProxy

internal class MemoryProfilePanelInitClosure6(private val onSaveCallback: () -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (PatchProxy.applyVoidOneRefs(v, this, MemoryProfilePanelInitClosure6::class.java, "1")) {
            return
        }
        onSaveCallback.invoke()
    }
}
