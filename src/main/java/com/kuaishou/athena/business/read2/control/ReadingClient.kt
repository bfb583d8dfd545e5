package com.kuaishou.athena.business.read2.control

import android.graphics.Rect
import com.kuaishou.athena.business.read2.ReadingData
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason

/**
 * The reading-timer widget as the reader drives it (ReadTimerDelegateImpl, ReadingActions):
 * started, stopped, shown and hidden with the reader's pages, fed the book being read.
 * ReadingControllerV2 is the implementation.
 */
interface ReadingClient {
    fun applySpecialTheme(theme: Int)

    /** Stops the timer and hides the widget; with [onlyShowIcon] the widget is released. */
    fun hide(onlyShowIcon: Boolean)

    fun hide()

    fun hideWidgetWhenInAdPage()

    fun isActive(): Boolean

    fun onAccountLoginStatusChange()

    fun setData(data: ReadingData)

    fun setInsets(rect: Rect)

    fun show()

    fun showAnimWhenInTextPage()

    fun start(reason: ReadingTimerChangeReason)

    fun stop()

    fun updateConfig()

    fun updateLimit(interval: Long)
}
