/*
 * Wraps a loading flag as a function that a listener dispatcher applies to each PlayListener,
 * forwarding it to onLoadingChanged.
 */
package com.kwai.library.kwaiplayerkit.domain.play

import com.kwai.robust.PatchProxy

internal class PlayModuleOnChangedAction(private val isLoading: Boolean) : (PlayListener) -> Unit {
    override operator fun invoke(listener: PlayListener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, PlayModuleOnChangedAction::class.java, "1")) {
            return
        }
        listener.onLoadingChanged(isLoading)
    }
}
