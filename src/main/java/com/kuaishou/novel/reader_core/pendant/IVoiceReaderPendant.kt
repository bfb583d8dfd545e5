/*
 * Declares a pendant contract whose default methods ignore listeners, return no view, and report
 * no player.
 */
package com.kuaishou.novel.reader_core.pendant

import android.view.View

interface IVoiceReaderPendant {
    fun addListener(listener: VoicePendantVisibilityListener) = Unit

    fun createView(): View? = null

    fun hasPlayer(): Boolean = false
}
