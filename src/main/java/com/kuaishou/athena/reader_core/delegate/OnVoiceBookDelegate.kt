/*
 * Declares how reader code drives voice-book playback without seeing its implementation: starting
 * or resuming play, opening the player page, binding lifecycles, looking up typed listeners and
 * executors, and checking or changing bookshelf membership through callbacks.
 */
package com.kuaishou.athena.reader_core.delegate

import android.content.Context
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.model.VoiceBookDetailResponse
import com.kuaishou.athena.reader_core.voice.VoiceBookLifeCycle
import com.kuaishou.athena.reader_core.voice.launch.PlayerPageLaunchData
import com.kuaishou.athena.reader_core.voice.launch.VoiceBookInitialData

interface OnVoiceBookDelegate {
  val curVoiceBookDetail: VoiceBookDetailResponse?

  fun tryResumePlay(entry: String)

  fun playBook(initial: VoiceBookInitialData)

  fun showPlayerPage(context: Context, config: PlayerPageLaunchData)

  fun hasPlaySession(): Boolean

  fun bindLifeCycle(lifeCycle: VoiceBookLifeCycle)

  fun unBindLifeCycle(lifeCycle: VoiceBookLifeCycle)

  /**
   * The type parameter ties each listener to the class it is registered under.
   */
  fun <T> addVoiceBookModuleListener(clazz: Class<T>, listener: T)

  fun <T> removeVoiceBookModuleListener(clazz: Class<T>, listener: T)

  fun <T> getExecutor(clazz: Class<T>): T?

  fun isInBookshelf(book: Book, listener: (Boolean) -> Unit)

  /**
   * Results arrive through callbacks, and the empty default lambdas let callers ignore either
   * outcome.
   */
  fun addToBookshelf(book: Book, success: (String?) -> Unit = {}, error: (Throwable) -> Unit = {})

  fun deleteFromBookshelf(book: Book, success: () -> Unit = {}, error: (Throwable) -> Unit = {})
}
