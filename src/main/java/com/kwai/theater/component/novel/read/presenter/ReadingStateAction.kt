/*
 * When b is true, shows and pauses the reading timer; when false, resumes it with reason
 * ExitAutoRead unless the presenter's shouldPauseTimer flag is set.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate

internal class ReadingStateAction(private val b: Boolean, private val presenter: ReaderTimerWidgetPresenter) :
  Function1<OnReadTimerDelegate, Unit> {
  override fun invoke(readTimer: OnReadTimerDelegate) {
    if (b) {
      readTimer.show()
      readTimer.pause()
    } else {
      if (!presenter.shouldPauseTimer) {
        readTimer.resume(ReadingTimerChangeReason.ExitAutoRead)
      }
    }
  }
}
