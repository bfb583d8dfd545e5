/*
 * Drives auto-read from activity lifecycle events. Resume restarts auto-reading and its logging
 * timer. Pause either pauses or releases auto-read, depending on whether the activity is
 * finishing, and then stops the timer. Destroy releases auto-read only if it is still
 * auto-reading.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.autoread.AutoReadHelper
import com.kuaishou.novel.read.business.autoread.AutoReadLogger
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.trello.rxlifecycle3.android.ActivityEvent

class ReaderMenuAutoReadLifecycleAction(
    private val presenter: ReaderMenuPresenter,
    private val activity: BaseKSFragmentActivity
) : (ActivityEvent?) -> Unit {

    override fun invoke(event: ActivityEvent?) {
        // Null and all other events fall through to the no-op branch.
        when (event) {
            ActivityEvent.RESUME -> {
                AutoReadHelper.resume()
                AutoReadLogger.startAutoReadTimer(
                    presenter.readView.readBook.bookDetail?.book,
                    presenter.readView
                )
            }
            ActivityEvent.PAUSE -> {
                // A finishing activity will not resume, so auto-read is released rather than
                // paused.
                if (activity.activity.isFinishing) {
                    AutoReadHelper.release()
                } else {
                    AutoReadHelper.pause()
                }
                AutoReadLogger.stopAutoReadTimer(
                    presenter.readView.readBook.bookDetail?.book,
                    presenter.readView
                )
            }
            ActivityEvent.DESTROY -> {
                if (AutoReadHelper.isAutoReading()) {
                    AutoReadHelper.release()
                }
            }
            else -> Unit
        }
    }
}
