package com.kuaishou.novel.reader_core.pendant

/** Told by an IVoiceReaderPendant when its player pendant closes. */
interface VoicePendantVisibilityListener {
    fun onClose()
}
