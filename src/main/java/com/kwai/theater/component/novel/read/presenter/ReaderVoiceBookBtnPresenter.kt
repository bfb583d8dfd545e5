/*
 * Drives the reader menu's voice-book button. Each change of the menu's show flag sets the
 * button's visibility from that flag and isCanShowVoiceBtn, and a one-time guide bubble appears
 * the first time the button becomes visible. A click opens the voice player at the reader's
 * current position and then closes the menu.
 */
package com.kwai.theater.component.novel.read.presenter

import android.view.View
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.athena.reader_core.voice.launch.PlayerPageLaunchData
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.utils.calculateReadChapterPercent
import com.kuaishou.novel.read.utils.isInFooterPage

class ReaderVoiceBookBtnPresenter : ReaderWrapperPresenter() {

    companion object {
        private const val TAG = "ReaderVoiceBookBtnPresenter"
    }

    // Hidden while this book is already the one being voiced, or when it is a local book.
    val isCanShowVoiceBtn: Boolean
        get() = !(ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)?.curVoiceBookDetail?.book?.id
            ?: "NULL" == bookId || readViewModel.bookDetailLiveData.value?.book?.isLocal == true)

    /**
     * Any exception, such as a non-numeric book id, is caught and only logged, so a click never
     * crashes the reader.
     */
    private fun playWithCurPage() {
        try {

            // A missing id becomes 0L, while a non-numeric id throws from toLong.
            val bookId = readViewModel.bookDetailLiveData.value?.book?.id?.toLong() ?: 0L

            val launchData = PlayerPageLaunchData.Builder(bookId)
                .setChapterId(readView.currentChapter?.chapter?.chapterId)

            // A footer page has no text position, so playback starts at paragraph 0 and 0 percent.
            // Otherwise it uses the first visible line's paragraph and how far the chapter has
            // been read.
            if (readView.isInFooterPage()) {
                launchData.setParagraphIndex(0)
                launchData.setPercent(0f)
            } else {
                launchData.setParagraphIndex(readView.firstLineParagraphId)
                launchData.setPercent(readView.calculateReadChapterPercent().toFloat())
            }

            // Nothing opens without a context or a registered delegate, but the log line below
            // still runs.
            transRxActivity {
                this@ReaderVoiceBookBtnPresenter.context?.let {
                    ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
                        ?.showPlayerPage(
                            it,
                            launchData.build()
                        )
                }
            }
            LogUtils.d(TAG, "从当前进度听书 id is ${readViewModel.bookDetailLiveData.value?.book?.id}")
        } catch (e: Exception) {
            LogUtils.e(TAG, "从当前进度听书 error", e)
        }
    }

    override fun onBind() {
        super.onBind()
        transRxActivity {
            menuSettingViewModel.showVoiceBookBtnLiveData.observe(lifecycleOwner) { show ->
                voiceBookBtn.visibility = if (isCanShowVoiceBtn && show) {
                    // The flag is cleared before the bubble is shown, so the bubble appears at
                    // most once.
                    if (ReaderSharedPrefUtils.getInstance().isVoiceShowGuide) {
                        ReaderSharedPrefUtils.getInstance().isVoiceShowGuide = false
                        ReaderDelegateManager.readerBridge.showBubble(
                            this@transRxActivity,
                            voiceBookBtn,
                            voiceBookBtn.resources.getString(R.string.voice_btn_guide_bubble)
                        )
                    }
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        }
        voiceBookBtn.setOnClickListener {
            playWithCurPage()
            // The menu closes even if opening the player failed.
            menuSettingViewModel.showMenuDialogLiveData.value = false
        }
    }
}
