package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.ReaderDelegate

/**
 * True shows the timer but pauses it; false resumes counting unless the presenter requests a
 * pause.
 */
internal class ReadingStateAction(private val b: Boolean, private val presenter: ReaderTimerWidgetPresenter) :
  Function1<ReaderDelegate, Unit> {
  override fun invoke(readTimer: ReaderDelegate) {
    if (b) {
      readTimer.show()
      readTimer.pause()
    } else {
      if (!presenter.shouldPauseTimer) {
        readTimer.onReadingTimerChanged(ReadingTimerChangeReason.ExitAutoRead)
      }
    }
  }
}
