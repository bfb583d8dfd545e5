/*
 * Shows, colors and positions a listen-from-this-page button in the novel reader, and starts voice
 * playback from the current reading position when it is tapped. updatePlayWithCurPageBtn
 * recomputes the button state on every page change and every banner-ad visibility event. The
 * button stays hidden unless the voice-book delegate's current book matches this reader's bookId
 * and the page is ordinary content. onBind registers the EventBus subscriber, the LiveData
 * observers and the voice-book lifecycle callback, and onUnbind releases the EventBus and
 * lifecycle registrations.
 */
package com.kwai.theater.component.novel.read.presenter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.OnVoiceBookDelegate
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.KanasConstant
import com.kuaishou.athena.reader_core.utils.setMargins
import com.kuaishou.athena.reader_core.voice.VoiceBookLifeCycle
import com.kuaishou.athena.reader_core.voice.launch.VoiceBookInitialData
import com.kuaishou.novel.read.ad.model.BannerAdVisibilityEvent
import com.kuaishou.novel.read.business.ReaderDelegateManager
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.calculateReadChapterPercent
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.read.utils.isInAdPage
import com.kuaishou.novel.read.utils.isInFooterPage
import com.kuaishou.novel.read.utils.isInHeaderPage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReaderPlayWithCurPagePresenter : ReaderWrapperPresenter() {

    /**
     * Last visibility reported by BannerAdVisibilityEvent; it picks the bottom margin, 80dp while
     * the banner shows and 8dp otherwise.
     */
    private var isBannerAdShow = false

    /**
     * Does nothing unless the background is a GradientDrawable. The when is used as a value, so
     * every SkinType needs a branch here.
     */
    fun applySkin(type: SkinType) {
        val background = playCurPageBtn.background
        if (background is GradientDrawable) {
            val color = when (type) {
                SkinType.white -> Color.parseColor("#8A898B")
                SkinType.yellow -> Color.parseColor("#887A58")
                SkinType.green -> Color.parseColor("#737B63")
                SkinType.blue -> Color.parseColor("#6F7C8B")
                SkinType.night -> Color.parseColor("#666666")
            }
            background.setColor(color)
        }
    }

    private fun getVoiceBookDelegate() = ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)

    private fun isInAdPage() = readView.isInAdPage()

    fun updatePlayWithCurPageBtn() {
        // Reads the stored skin on each recompute, because the skin observer skips the button
        // while it is hidden.
        applySkin(SkinType.getByValue(ReaderSharedPrefUtils.getInstance().skin))

        if (isBannerAdShow) {
            // Lift the button above the banner ad while it shows
            playCurPageBtn.setMargins(0, 0, 0, CommonUtil.INSTANCE.dip2px(80f))
        } else {
            playCurPageBtn.setMargins(0, 0, 0, CommonUtil.INSTANCE.dip2px(8f))
        }
        val voiceBookDelegate = getVoiceBookDelegate()
        val curBook = voiceBookDelegate?.curVoiceBookDetail?.book?.id
        // curBook is null when there is no delegate or no current voice book, so the button hides
        // in that case too.
        if (curBook != bookId) {
            playCurPageBtn.setVisibility(View.GONE)
            return
        }
        // Hidden on header, footer, ad and highlighted pages; visible otherwise.
        playCurPageBtn.setVisibility(
            if (readView.isInHeaderPage() || readView.isInFooterPage() || readView.isInAdPage() || readView.isHighLightPage) View.GONE else if (isInAdPage()) View.GONE else View.VISIBLE
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerAdVisibilityEvent(event: BannerAdVisibilityEvent) {
        // Stores the flag first so the recompute below applies the matching margin at once.
        isBannerAdShow = event.show
        updatePlayWithCurPageBtn()
    }

    private val voiceBookLifeCycle = object : VoiceBookLifeCycle {

        // Hides the button when playback ends; it stays hidden until the next page change or
        // banner event recomputes it.
        override fun onPlaySessionEnd() {
            super.onPlaySessionEnd()
            playCurPageBtn.setVisibility(View.GONE)
        }
    }

    override fun onBind() {
        super.onBind()
        EventBus.getDefault().register(this)
        playCurPageBtn.setOnClickListener {
            getVoiceBookDelegate()?.let {
                // A bookId that does not parse as a number falls back to 0.
                val bookId = bookId.toLongOrNull() ?: 0L
                val chapter = readView.curChapter()
                // Playback starts from the current chapter (possibly null), the paragraph of the
                // first visible line and the read percent of that chapter.
                val data = VoiceBookInitialData.Builder(
                    KanasConstant.PAGE_KG_NOVEL_READ_DETAIL,
                    bookId
                )
                    .setChapterId(chapter?.chapterId)
                    .setParagraphIndex(readView.firstLineParagraphId)
                    .setForceSyncEvenHasPlay(true)
                    .setPercent(readView.calculateReadChapterPercent().toFloat())
                    .build()
                it.playBook(data)
            }
            // Hides the button and reports the task event on every tap, even when no delegate
            // exists.
            playCurPageBtn.setVisibility(View.GONE)
            ReaderDelegateManager.readerBridge.taskEvent("LISTEN_THIS_PAGE_BUTTON")
        }
        // Both observers are tied to lifecycleOwner.
        transRxActivity {
            menuSettingViewModel.skinLiveData.observe(lifecycleOwner) {
                if (playCurPageBtn.visibility == View.VISIBLE) {
                    applySkin(it)
                }
            }
            readViewModel.pageChangedLiveData.observe(lifecycleOwner) {
                updatePlayWithCurPageBtn()
            }
        }
        // The same voiceBookLifeCycle instance is passed to unBindLifeCycle in onUnbind, so the
        // pair must keep using this field.
        ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)?.bindLifeCycle(voiceBookLifeCycle)
    }

    override fun onUnbind() {
        super.onUnbind()
        EventBus.getDefault().unregister(this)
        ReaderConfig.getDelegate(OnVoiceBookDelegate::class.java)
            ?.unBindLifeCycle(voiceBookLifeCycle)
    }
}
