/*
 * A two-argument function that turns a button's enabled state and opacity on or off together,
 * driven by the isPlay flag.
 */
package com.kuaishou.krn.profile

import android.widget.Button

import com.kwai.robust.PatchProxy

import kotlin.jvm.internal.Lambda

internal object MemoryProfilePanelInitChangeButtonClosure5x1 : Lambda<Unit>(2), (Button, Boolean) -> Unit {
    override operator fun invoke(button: Button, isPlay: Boolean) {
        if (PatchProxy.applyVoidObjectBoolean(
                MemoryProfilePanelInitChangeButtonClosure5x1::class.java,
                "1", this, button, isPlay
            )
        ) {
            return
        }
        button.isEnabled = isPlay
        // A disabled button is drawn half transparent. For example, isPlay=false gives
        // isEnabled=false and alpha 0.5.
        button.alpha = if (isPlay) 1.0f else 0.5f
    }
}
