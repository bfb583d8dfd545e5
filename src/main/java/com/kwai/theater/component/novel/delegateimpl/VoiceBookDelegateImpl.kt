/*
 * Implements the voice book delegate with bodies that do nothing: listener and lifecycle calls are
 * dropped, playback and player page requests are ignored, and queries report no executor, no
 * detail and no play session. The bookshelf methods never call their success or fail callbacks,
 * and isInBookshelf never calls its callback, so a caller waiting on any of them gets no answer.
 */
package com.kwai.theater.component.novel.delegateimpl

import android.content.Context
import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.VoiceBookDetailResponse
import com.kuaishou.athena.reader_core.voice.VoiceBookLifeCycle
import com.kuaishou.athena.reader_core.voice.launch.PlayerPageLaunchData
import com.kuaishou.athena.reader_core.voice.launch.VoiceBookInitialData

class VoiceBookDelegateImpl : OnVoiceBookDelegate {
    override fun <T> addVoiceBookModuleListener(type: Class<T>, listener: T) {
    }

    override fun bindLifeCycle(lifecycle: VoiceBookLifeCycle) {
    }

    override fun unBindLifeCycle(lifecycle: VoiceBookLifeCycle) {
    }

    /**
     * Returns null for every requested type, so callers must handle a missing executor.
     */
    override fun <T> getExecutor(type: Class<T>): T? {
        return null
    }

    override val curVoiceBookDetail: VoiceBookDetailResponse?
        get() = null

    /**
     * Always false, so any check for an active session before resuming finds none.
     */
    override fun hasPlaySession(): Boolean {
        return false
    }

    override fun playBook(
        voiceBookInitialData: VoiceBookInitialData
    ) {
    }

    override fun showPlayerPage(context: Context, playerPageLaunchData: PlayerPageLaunchData) {
    }

    override fun tryResumePlay(reason: String) {
    }

    override fun <T> removeVoiceBookModuleListener(type: Class<T>, listener: T) {
    }

    override fun addToBookshelf(
        book: Book,
        success: (String?) -> Unit,
        fail: (Throwable) -> Unit
    ) {
    }

    override fun deleteFromBookshelf(
        book: Book,
        success: () -> Unit,
        fail: (Throwable) -> Unit
    ) {
    }

    override fun isInBookshelf(book: Book, callback: (Boolean) -> Unit) {

    }
}
