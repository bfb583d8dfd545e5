/*
 * Implements four ScaleAnimSeekBar.OnSeekListener callbacks, each with an empty body, so seek,
 * progress and touch events delivered to this listener change nothing.
 */
package com.kwai.theater.component.recslide.detail

import com.kwai.theater.widget.ScaleAnimSeekBar

class SeekBarListener : ScaleAnimSeekBar.OnSeekListener {
    override fun onPositionChanged(seekBar: ScaleAnimSeekBar?, progress: Float, fromUser: Float) {

    }

    override fun onProgressChanged(seekBar: ScaleAnimSeekBar, progress: Int, fromUser: Boolean) {

    }

    override fun onTouchStateChanged(seekBar: ScaleAnimSeekBar, isStart: Boolean, isEnd: Boolean, fromUser: Boolean) {

    }

    override fun onStopTrackingTouch(seekBar: ScaleAnimSeekBar) {
    }
}
