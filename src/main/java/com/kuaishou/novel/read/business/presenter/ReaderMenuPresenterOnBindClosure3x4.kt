/*
 * Ties auto-read to the activity lifecycle. On resume it resumes auto-read and starts the
 * auto-read timer. On pause it releases auto-read if the activity is finishing, otherwise only
 * pauses it, and then stops the timer. On destroy it releases auto-read only while auto-read is
 * running. Other events and null are ignored.
 */
package com.kuaishou.novel.read.business.presenter

import com.kuaishou.novel.read.business.autoread.AutoReadHelper
import com.kuaishou.novel.read.business.autoread.AutoReadLogger
import com.kwai.robust.PatchProxy
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.trello.rxlifecycle3.android.ActivityEvent

class ReaderMenuPresenterOnBindClosure3x4(
    private val presenter: ReaderMenuPresenter,
    private val activity: BaseKSFragmentActivity
) : Function1<ActivityEvent?, Unit> {
    override fun invoke(event: ActivityEvent?) {
        if (PatchProxy.applyVoidOneRefs(event, this, ReaderMenuPresenterOnBindClosure3x4::class.java, "1")) {
            return;
        }
        when (event) {
            ActivityEvent.RESUME -> {
                AutoReadHelper.resume()
                // The book comes from the read view's book detail and is null when no detail is
                // loaded. The read view is passed along with it.
                AutoReadLogger.startAutoReadTimer(
                    presenter.readView.readBook.bookDetail?.book,
                    presenter.readView
                )
            }
            ActivityEvent.PAUSE -> {
                // A finishing activity will not resume, so auto-read is released instead of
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
                // The release runs only while auto-read is still active. If auto-read was never
                // running, a destroy leaves AutoReadHelper untouched.
                if (AutoReadHelper.isAutoReading()) {
                    AutoReadHelper.release()
                }
            }
            else -> {}
        }
    }
}
