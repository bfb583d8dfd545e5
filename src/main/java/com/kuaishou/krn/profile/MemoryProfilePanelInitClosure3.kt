/*
 * A click listener that calls the speed callback with false on every click, unless the patch hook
 * takes over the call.
 */
package com.kuaishou.krn.profile

import android.view.View

import com.kwai.robust.PatchProxy

internal class MemoryProfilePanelInitClosure3(private val onSpeedCallback: (Boolean) -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (PatchProxy.applyVoidOneRefs(
                v,
                this,
                MemoryProfilePanelInitClosure3::class.java, "1"
            )
        ) {
            return
        }
        // This click passes false. The sibling listener passes true, so the callback can tell the
        // two buttons apart.
        onSpeedCallback.invoke(false)
    }
}
