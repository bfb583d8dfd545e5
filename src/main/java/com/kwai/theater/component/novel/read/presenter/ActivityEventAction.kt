/*
 * Turns an Activity lifecycle event, held in the field `it`, into calls on the reading timer
 * delegate it is invoked with. On resume it may play the show animation and resume the timer; on
 * pause it pauses the timer; any other event, or null, does nothing.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate
import com.trello.rxlifecycle3.android.ActivityEvent

internal class ActivityEventAction(
  private val it: ActivityEvent?,
  private val presenter: ReaderTimerWidgetPresenter,
) : Function1<OnReadTimerDelegate, Unit> {
  override fun invoke(readTimer: OnReadTimerDelegate) {
    when (it) {
      ActivityEvent.RESUME -> {
        if (!presenter.readView.isInHeaderPage() && presenter.readView.isInTextPage()) {
          // 恢复时若停留在正文页则播放显示动画
          readTimer.showAnimWhenInTextPage()
        }
        // The timer stays paused while the presenter's shouldPauseTimer flag is set, even after
        // the activity resumes.
        if (!presenter.shouldPauseTimer) {
          readTimer.resume(ReadingTimerChangeReason.ActivityResume)
        }
      }
      ActivityEvent.PAUSE -> {
        readTimer.pause()
      }
      else -> {}
    }
  }
}
