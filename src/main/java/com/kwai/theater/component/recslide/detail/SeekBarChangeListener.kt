/*
 * Implements the seek bar listener with bodies that only consult PatchProxy, so each callback can
 * be taken over by a patch keyed on this class and an index string from "1" to "4". Nothing
 * follows the early returns, so the patched and unpatched paths both end immediately.
 */
package com.kwai.theater.component.recslide.detail

import com.kwai.robust.PatchProxy
import com.kwai.theater.widget.ScaleAnimSeekBar

// Seek bar callbacks are ignored; only the patch hooks are kept.
class SeekBarChangeListener : ScaleAnimSeekBar.OnSeekBarChangedListener {

    override fun onClickProgress(view: ScaleAnimSeekBar) {
        if (PatchProxy.applyVoidOneRefs(view, this, SeekBarChangeListener::class.java, "4")) {
            return
        }
    }

    override fun onProgressChanged(view: ScaleAnimSeekBar, progress: Int, fromUser: Boolean) {
        if (PatchProxy.applyVoidObjectIntBoolean(
                SeekBarChangeListener::class.java, "1", this, view, progress, fromUser)
        ) {
            return
        }
    }

    override fun onStartTrackingTouch(
        view: ScaleAnimSeekBar,
        firstFlag: Boolean,
        secondFlag: Boolean,
        thirdFlag: Boolean
    ) {
        // isSupport is checked first, so applyVoidFourRefs runs only when it reports true, while
        // the other hooks call their apply method directly.
        if (PatchProxy.isSupport(SeekBarChangeListener::class.java) && PatchProxy.applyVoidFourRefs(
                view, firstFlag, secondFlag, thirdFlag, this, SeekBarChangeListener::class.java, "2")
        ) {
            return
        }
    }

    override fun onStopTrackingTouch(view: ScaleAnimSeekBar) {
        if (PatchProxy.applyVoidOneRefs(view, this, SeekBarChangeListener::class.java, "3")) {
            return
        }
    }

    /**
     * Has no patch hook and accepts a null view.
     */
    override fun onUnusedSeekBarClick(view: ScaleAnimSeekBar?, x: Float, y: Float) {}
}
