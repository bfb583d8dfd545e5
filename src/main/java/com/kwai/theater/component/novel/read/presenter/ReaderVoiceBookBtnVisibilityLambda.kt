/*
 * Sets the voice book button to visible only when the incoming flag and the presenter's
 * isCanShowVoiceBtn are both true, and otherwise hides it. The first time it becomes visible while
 * the shared-preference guide flag is set, a guide bubble is anchored to the button.
 */
package com.kwai.theater.component.novel.read.presenter

import android.view.View
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity

class ReaderVoiceBookBtnVisibilityLambda(
    private val presenter: ReaderVoiceBookBtnPresenter,
    private val activity: BaseKSFragmentActivity,
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        val newValue = presenter.isCanShowVoiceBtn && p1
        presenter.voiceBookBtn.visibility = if (newValue) {
            if (ReaderSharedPrefUtils.getInstance().isVoiceShowGuide) {
                // The flag is cleared before the bubble is requested, so it is shown at most once
                // even if later calls make the button visible again.
                ReaderSharedPrefUtils.getInstance().isVoiceShowGuide = false

                presenter.voiceBookBtn.apply {
                    ReaderDelegateManager.readerBridge.showBubble(
                        activity, this,
                        resources.getString(R.string.voice_btn_guide_bubble)
                    )
                }
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
