/*
 * Drives a reading-timer widget in the novel reader from the reader's live data. Every timer call
 * goes through readTimer, which fetches an OnReadTimerDelegate from ReaderConfig and does nothing
 * when none is registered. onBind wires observers for page, error, guide, skin, menu and auto-read
 * changes and registers a login listener; onUnbind removes that listener and onDestroy destroys
 * the delegate. On a page change, a new chapter restarts the timer with a duration derived from
 * its text length and page count, while a turn within the same chapter only re-evaluates
 * visibility and pauses or resumes.
 */
package com.kwai.theater.component.novel.read.presenter

import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.delegate.ReaderConfig
import com.kuaishou.athena.reader_core.model.BookChapterContent
import com.kuaishou.novel.read.business.model.BookRequestException
import com.kuaishou.novel.read.business.presenter.ReaderWrapperPresenter
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.utils.curChapter
import com.kuaishou.novel.read.utils.isInAdPage
import com.kuaishou.novel.read.utils.isInFooterPage
import com.kuaishou.novel.read.utils.isInHeaderPage
import com.kuaishou.novel.read.utils.isInTextPage
import com.kuaishou.novel.reader_core.config.ReadingTimerChangeReason
import com.kwai.theater.component.novel.read.OnReadTimerDelegate
import com.kwai.theater.framework.core.LoginManager
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlin.math.roundToInt
import kotlin.math.roundToLong

class ReaderTimerWidgetPresenter : ReaderWrapperPresenter() {

    private var mLoginListener: LoginManager.OnLoginListener? = null
    /**
     * Chapter id from the last page change; starting at Long.MIN_VALUE normally makes the first
     * page change count as a new chapter, and a null current chapter resets it to that value.
     */
    private var lastChapterId = Long.MIN_VALUE

    /**
     * Also used directly as the isMenuDialogShowing observer, so enable is that flag's current
     * value.
     */
    fun tryStartWidget(enable: Boolean) {
        readTimer(ReaderTimerWidgetPresenterTryStartWidgetClosure(enable, this))
    }

    override fun onBind() {
        super.onBind()
        readTimer { fragmentActivity?.let { init(it) } }
        transRxActivity {
            lifecycle()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(ReaderTimerWidgetPresenterOnBindDisposableClosure2x1(this@ReaderTimerWidgetPresenter))
            // 页面切换
            readViewModel.pageChangedLiveData.observe(lifecycleOwner) { changed: Boolean ->
                onPageChanged(changed)
            }
            // 阅读异常
            readViewModel.errorLiveData.observe(lifecycleOwner) { e: BookRequestException? ->
                readTimer {
                    // A load error both hides the widget and stops the timer.
                    hide()
                    pause()
                }
            }
            // 页面进入
            readViewModel.pageEnterLiveData.observe(lifecycleOwner) {
                readTimer {
                    // Header pages get no animation; only text pages do.
                    if (readView.isInHeaderPage()) {
                        return@readTimer
                    }
                    if (readView.isInTextPage()) {
                        showAnimWhenInTextPage()
                    }
                }
            }
            // 新手引导
            readViewModel.isShowingGuideLiveData.observe(lifecycleOwner, ReaderTimerWidgetPresenterOnBindClosure2x4(this@ReaderTimerWidgetPresenter))
            // 皮肤变化
            menuSettingViewModel.skinLiveData.observe(lifecycleOwner, ReaderTimerWidgetPresenterOnBindClosure2x5(this@ReaderTimerWidgetPresenter))
            // 打开菜单
            menuSettingViewModel.isMenuDialogShowing.observe(lifecycleOwner, this@ReaderTimerWidgetPresenter::tryStartWidget)
            // 自动阅读
            menuSettingViewModel.openAutoReadLiveData.observe(lifecycleOwner, ReaderTimerWidgetPresenterOnBindClosure2x7(this@ReaderTimerWidgetPresenter))
        }
        // Kept in a field so onUnbind can unregister the same instance.
        mLoginListener = ReaderTimerWidgetPresenterOnBindClosure3()
        LoginManager.getInstance().registerLoginListener(mLoginListener)
    }


    fun readTimer(action: OnReadTimerDelegate.() -> Unit) {
        // Missing delegate makes every timer action a silent no-op.
        val delegate = ReaderConfig.getDelegate(OnReadTimerDelegate::class.java) ?: return
        action.invoke(delegate)
    }

    fun needPause(): Boolean {
        // Comparing with true treats a null sold-out value as not sold out.
        return readView.isInAdPage() || readViewModel.showingSoldOutLiveData.value == true || readView.isInHeaderPage() || readView.isInFooterPage()
    }

    fun needHideWidget(): Boolean {
        // Differs from needPause: an open menu or guide hides the widget without pausing, while
        // sold-out pauses without hiding.
        return menuSettingViewModel.isMenuDialogShowing.value == true ||
                readView.isInAdPage() ||
                readViewModel.isShowingGuideLiveData.value == true ||
                readView.isInHeaderPage() ||
                readView.isInFooterPage()
    }

    private fun tryShowWidget(delegate: OnReadTimerDelegate) {
        if (needHideWidget()) {
            delegate.hide()
        } else {
            delegate.show()
        }
        if (readView.isInAdPage()) {
            // Extra hook for ad pages, run after the generic hide.
            delegate.hideWidgetWhenInAdPage()
        }
        if (readView.isInHeaderPage()) {
            return
        }
        if (readView.isInTextPage()) {
            delegate.showAnimWhenInTextPage()
        }
    }

    private fun onPageChanged(changed: Boolean) {
        readTimer {
            val isSameChapter = readView.curChapter()?.chapterId == lastChapterId
            if (!isSameChapter) {
                lastChapterId = readView.curChapter()?.chapterId ?: Long.MIN_VALUE
                tryShowWidget(this)
                (readViewModel.bookDetailLiveData.value)?.book?.let { bookInfo ->
                    val chapterId = lastChapterId
                    // Word count is the character length of the chapter content; empty or missing
                    // content skips starting the timer.
                    val wordCount = readView.currentChapter?.getContent()?.length ?: 0
                    if (wordCount <= 0) {
                        return@let
                    }
                    // Example: 3000 characters over 10 text pages gives (200 + 30) * 1000 = 230000
                    // ms; a null page count counts as 1 page.
                    val duration = (wordCount.div(15f).roundToInt() + (readView.currentChapter?.textPageSize
                        ?: 1) * 3) * (1000L)

                    // Per-page limit is the total split evenly, 23000 ms in the example above; any
                    // failure falls back to 0.
                    val pageReadTime = runCatching {
                        (duration.toFloat().div(readView.currentChapter?.textPageSize ?: 1)
                            .toFloat().roundToLong())
                    }.getOrNull() ?: 0L
                    start(
                        bookInfo, BookChapterContent().also {
                            it.chapterId = chapterId
                            it.readTimerDuration = duration
                            it.singlePageLimit = pageReadTime
                        }
                    )

                }
                // Maps the stored skin value to a SkinType, with white for any unrecognized value.
                applySpecialTheme(
                    when (ReaderSharedPrefUtils.getInstance().skin) {
                        SkinType.yellow.type -> SkinType.yellow
                        SkinType.green.type -> SkinType.green
                        SkinType.blue.type -> SkinType.blue
                        SkinType.night.type -> SkinType.night
                        SkinType.white.type -> SkinType.white
                        else -> SkinType.white
                    }
                )
                // The new chapter's timer is started first and then paused at once when the
                // current page is an ad, header, footer or sold-out page.
                if (needPause()) {
                    pause()
                }
            } else {
                // Same chapter: the timer is not restarted, only paused or resumed for this page.
                tryShowWidget(this)
                if (needPause()) {
                    pause()
                } else {
                    resume(ReadingTimerChangeReason.ChangePage)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Delegate teardown needs the current activity.
        readTimer { destroy(fragmentActivity) }
    }

    override fun onUnbind() {
        super.onUnbind()
        // Pairs with the registration in onBind.
        LoginManager.getInstance().unregisterLoginListener(mLoginListener)
    }
}
