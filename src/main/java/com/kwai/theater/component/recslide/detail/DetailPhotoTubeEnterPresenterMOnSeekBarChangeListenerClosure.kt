/*
 * Implements the seek bar listener with callbacks that take no action. Four of the five callbacks
 * only consult the patch hook and return whether or not it handles the call. The fifth,
 * onUnusedSeekBarClick, has an empty body with no hook. Any behaviour for these events therefore
 * comes only from a patch.
 */
package com.kwai.theater.component.recslide.detail

import com.kwai.robust.PatchProxy
import com.kwai.theater.widget.ScaleAnimSeekBar

class DetailPhotoTubeEnterPresenterMOnSeekBarChangeListenerClosure : ScaleAnimSeekBar.OnSeekBarChangedListener {
    override fun onProgressChanged(
        seekBar: ScaleAnimSeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        // The int progress and boolean fromUser are passed through a dedicated primitive-typed
        // hook entry point instead of one taking object references.
        if (PatchProxy.applyVoidObjectIntBoolean(DetailPhotoTubeEnterPresenterMOnSeekBarChangeListenerClosure::class.java, "1", this, seekBar, progress, fromUser)) {
            return
        }
    }

    override fun onStartTrackingTouch(
        seekBar: ScaleAnimSeekBar,
        b1: Boolean,
        b2: Boolean,
        b3: Boolean
    ) {
        // Only this callback checks PatchProxy.isSupport first, so the four-reference dispatch is
        // skipped when that check is false.
        if (PatchProxy.isSupport(DetailPhotoTubeEnterPresenterMOnSeekBarChangeListenerClosure::class.java) && PatchProxy.applyVoidFourRefs(seekBar, b1, b2, b3, this, DetailPhotoTubeEnterPresenterMOnSeekBarChangeListenerClosure::class.java, "2")) {
            return
        }
    }

    override fun onStopTrackingTouch(seekBar: ScaleAnimSeekBar) {
        if (PatchProxy.applyVoidOneRefs(seekBar, this, DetailPhotoTubeEnterPresenterMOnSeekBarChangeListenerClosure::class.java, "3")) {
            return
        }
    }

    override fun onClickProgress(seekBar: ScaleAnimSeekBar) {
        if (PatchProxy.applyVoidOneRefs(seekBar, this, DetailPhotoTubeEnterPresenterMOnSeekBarChangeListenerClosure::class.java, "4")) {
            return
        }
    }

    /**
     * This callback has no patch hook, and the nullable seekBar and window coordinates are
     * ignored.
     */
    override fun onUnusedSeekBarClick(seekBar: ScaleAnimSeekBar?, xInWindow: Float, yInWindow: Float) {
    }
}
