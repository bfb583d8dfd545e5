/*
 * A click listener that calls the speed callback with true on every click, unless the patch hook
 * takes over the call.
 */
package com.kuaishou.krn.profile

import android.view.View

import com.kwai.robust.PatchProxy

internal class MemoryProfilePanelInitClosure4(private val onSpeedCallback: (Boolean) -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (PatchProxy.applyVoidOneRefs(
                v,
                this,
                MemoryProfilePanelInitClosure4::class.java, "1"
            )
        ) {
            return
        }
        // This click passes true. The false case is handled by the other speed listener.
        onSpeedCallback.invoke(true)
    }
}
