/*
 * Shows an ad that a page source loads into a reader page, and can lock page turning behind a
 * countdown. setContent records the page, resets the view and asks the page's ad model for a view.
 * The request callback attaches that view and calls onAdShow, which fills the ad text, logs the
 * show once and starts or defers the countdown. A main-looper handler then steps START, COUNTDOWN
 * and FINISH messages once per second until the page unlocks. Two shared maps, keyed by chapter
 * and page, keep the finished and reported flags across recycled instances.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.children
import androidx.core.view.get

import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kuaishou.novel.read.ad.model.PageAdModel
import com.kuaishou.novel.read.ad.strategy.AdStrategy
import com.kuaishou.novel.read.ad.util.assembleAdTextV2
import com.kuaishou.novel.read.ad.util.getAdLineCountDownTextColor
import com.kuaishou.novel.read.business.autoread.AutoReadHelper
import com.kuaishou.novel.read.log.ReaderLogHelper
import com.kuaishou.novel.read.ui.entities.ADPage
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextLine
import com.kuaishou.novel.read.utils.setScrollEnabled
import com.kuaishou.novel.read.utils.stopScroll
import com.kwai.theater.component.model.conan.ConanLogReporter
import com.kwai.theater.component.model.conan.model.ClickMetaData
import com.kwai.theater.component.model.conan.model.ConanLogExpParam
import com.kwai.theater.component.model.conan.model.ShowMetaData
import com.kwai.theater.component.model.event.HideCloseAdViewEvent
import com.kwai.theater.utility.ObjectUtil

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * The view goes blank in reset and fills in again in setContent, so callers must call setContent
 * before any ad appears.
 */
class AdPageView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IPageContentView {
    companion object {
        private const val TAG = "AdPageView"
        const val MSG_START_COUNTDOWN = 1
        const val MSG_COUNTDOWN = 2
        const val MSG_COUNTDOWN_FINISH = 3

        // keyed by "chapterIndex_pageIndex"
        private val countDownFinishState = hashMapOf<String, Boolean>()
        /**
         * Records whether a show event was already logged for a chapter_page key, so each page
         * logs its show at most once.
         */
        private val novelXiFanShowReportState = hashMapOf<String, Boolean>()
    }

    var pageView: PageView? = null
    private var textPage: ITextPage = ADPage()
    private var adStrategy: AdStrategy? = null
    private var isMainView = false

    private var book: Book? = null
    private var pageAdModel: PageAdModel? = null
    /**
     * Starts true so the first reset() does nothing. setContent sets it to false only when it
     * actually requests an ad.
     */
    private var hasReset = true
    // countdown deferred until this page becomes the main view in vertical mode
    private var pendingStartCount = false
    private var tvAdLayout: LinearLayout? = null
    private var adLine: TextLine? = null

    private var curAdView: ViewGroup? = null

    /**
     * Runs on the main looper, so every countdown step updates views on the UI thread.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_START_COUNTDOWN -> {
                    onAdStartCountDown()
                }
                MSG_COUNTDOWN -> {
                    onAdCountDown(msg)
                }
                MSG_COUNTDOWN_FINISH -> {
                    onAdCountDownFinish()
                }
            }
        }
    }

    /**
     * For example, chapter 3 and page 7 give "3_7".
     */
    private fun getCountDownStateKey(): String {
        return "${textPage.chapterIndex}_${textPage.index}"
    }

    private fun isInVerticalView(): Boolean {
        // True only while a PageView is attached and not in land mode.
        return pageView != null && !pageView!!.isInLandModeView
    }

    private fun logClickLineAd(adStrategy: AdStrategy?) {
        if (book == null) {
            return
        }
        val model = adStrategy?.model
        val textListModel = model?.textList
        if (ObjectUtil.isEmpty(textListModel)) {
            return
        }

        // Joins all text items with no separator, so ["a", "b"] gives "ab".
        var title = ""
        textListModel?.forEach { item ->
            title += item.text
        }

        val adParam = ConanLogExpParam.obtain().setTextTitle(title).build()
        ConanLogReporter.logClickEvent(
            ClickMetaData.obtain()
                .setPageName(ReaderLogHelper.getPageName(2))
                .setPageParams(
                    ConanLogExpParam.obtain().setBookInfo(book).build()
                )
                .setElementName("NOVEL_XIFAN_TEXT_LINK")
                .setElementParams(adParam)
        )
    }

    private fun logShowLineAd(adStrategy: AdStrategy?) {
        // Checks and sets the flag before logging. A page that has already been reported, or one
        // with no book or text, logs nothing.
        if (novelXiFanShowReportState[getCountDownStateKey()] == true) {
            return
        }
        if (book == null) {
            return
        }
        val model = adStrategy?.model
        val textListModel = model?.textList
        if (ObjectUtil.isEmpty(textListModel)) {
            return
        }

        var title = ""
        textListModel?.forEach { item ->
            title += item.text
        }

        novelXiFanShowReportState[getCountDownStateKey()] = true

        val adParam = ConanLogExpParam.obtain().setTextTitle(title).build()
        ConanLogReporter.logElementShowEvent(
            ShowMetaData.obtain()
                .setPageName(ReaderLogHelper.getPageName(2))
                .setPageParams(
                    ConanLogExpParam.obtain().setBookInfo(book).build()
                )
                .setElementName("NOVEL_XIFAN_TEXT_LINK")
                .setElementParams(adParam)
        )
    }

    /**
     * arg1 holds the number to show, and the Bundle carries the suffix from message to message.
     * Each tick queues the next one after one second.
     */
    private fun onAdCountDown(msg: Message) {
        if (tvAdLayout?.childCount == 0) {
            return
        }
        val count = msg.arg1
        (tvAdLayout?.get(0) as TextView).let { countView ->
            countView.text = "$count${
                msg.data?.getString("text_suffix")
            }"
            val nextCount = count - 1
            val msgNext = handler.obtainMessage()
            // With a delayTime of 5, the display reads 4, 3, 2 and 1, and then FINISH follows.
            // When the count reaches 0 or goes lower, the next message is FINISH instead.
            if (nextCount <= 0) {
                msgNext.what =
                    MSG_COUNTDOWN_FINISH
            } else {
                msgNext.what =
                    MSG_COUNTDOWN
                msgNext.arg1 =
                    nextCount
            }
            msgNext.data = msg.data
            handler.sendMessageDelayed(msgNext, 1000)
        }
    }

    /**
     * Also runs straight from onAdShow when the page had already finished. Because of this,
     * returning to a page shows the unlocked state at once.
     */
    private fun onAdCountDownFinish() {
        if (tvAdLayout?.childCount == 0) {
            return
        }
        var needRemoveTvAd = false
        // Empties every text child. A child that is not a TextView causes the last child to be
        // removed.
        tvAdLayout!!.children.forEach {
            if (it is TextView) {
                it.text = ""
            } else {
                needRemoveTvAd = true
            }
        }
        if (needRemoveTvAd) {
            tvAdLayout!!.removeViewAt(tvAdLayout!!.childCount - 1)
        }
        (tvAdLayout?.get(0) as TextView).let { countView ->
            LogUtils.d(TAG, "MSG_COUNTDOWN_FINISH")

            countView.text = "滑动可继续阅读"
            countView.setTextColor(Color.parseColor(getAdLineCountDownTextColor()))
            // After the countdown, tapping the prompt turns to the next page with animation.
            countView.setOnClickListener {
                pageView?.readView?.moveToNextPageByAnim()
            }

            // Clearing first means only the most recently finished page stays marked as finished.
            countDownFinishState.clear()
            countDownFinishState[getCountDownStateKey()] = true

            pageView?.readView?.isLocked = false
            pageView?.verticalView?.setScrollEnabled(true)

            // Auto reading was stopped when the page locked, so it restarts here in vertical mode.
            if (isInVerticalView()) {
                if (AutoReadHelper.isAutoReading()) {
                    pageView?.readView?.startAutoScroll(0)
                }
            }
        }
    }

    private fun onAdShow() {
        curAdView ?: return

        // Keeps the text container from the ad view. The countdown and finish handlers write into
        // its first child.
        tvAdLayout = curAdView?.findViewById<LinearLayout>(R.id.tv_ad_layout) ?: return

        val adStrategy = adStrategy ?: return

        // A countdown ad gets its text in onAdStartCountDown, not here. Other styles assemble
        // their text now and become clickable.
        if (adStrategy.model?.type == NovelAdStyle.COUNTDOWN.type) {
            if (countDownFinishState[getCountDownStateKey()] == true) {
                onAdCountDownFinish()
            }
            LogUtils.d(TAG, "onAdShow countDown finishState ${countDownFinishState[getCountDownStateKey()]}")
        } else {
            tvAdLayout?.assembleAdTextV2(adStrategy, adStrategy.model)
        }

        if (adStrategy.model?.type != NovelAdStyle.COUNTDOWN.type) {
            tvAdLayout?.setOnClickListener {
                LogUtils.d(TAG, "tvAd onClick adLineType: ${adStrategy.adLineType}")
                logClickLineAd(adStrategy)
                MainScope().launch {
                    showIncentiveAd(adStrategy)
                }
            }
        }

        // A show counts only when the page is the main view or the reader is in vertical mode.
        if (isMainView || isInVerticalView()) {
            onAdShowEvent()
            reportAdLineShow(adStrategy)
        }

        // Drops start and tick messages that are still queued so a second show does not run two
        // countdowns. Queued FINISH messages stay.
        handler.removeMessages(MSG_START_COUNTDOWN)
        handler.removeMessages(MSG_COUNTDOWN)

        // In vertical mode a non-main page keeps the countdown until setMainView(true).
        if (isMainView) {
            startCountdown()
        } else if (isInVerticalView()) {
            pendingStartCount = true
        }
    }

    private fun onAdShowEvent() {
        if (pageAdModel?.adPondInfo != null) {
            pageAdModel?.success
        }
    }

    private fun reportAdLineShow(adStrategy: AdStrategy?) {
        logShowLineAd(adStrategy)
    }

    private fun showAd() {
        if (pageAdModel == null) {
            return
        }

        pageView?.showLoading()
        val pageIndex = textPage.index
        val chapterIndex = textPage.chapterIndex

        // Posts the event before the request, with a flag that is true only when the line type is
        // the countdown style.
        EventBus.getDefault().post(
            HideCloseAdViewEvent(
                adStrategy?.adLineType?.type == NovelAdStyle.COUNTDOWN.type
            )
        )
        // The view may be set to another page before the ad arrives. The index check drops such
        // results, and a null adLine means reset ran after the request.
        pageAdModel?.requestAd(pageIndex) { view ->
            if (pageIndex != textPage.index || chapterIndex != textPage.chapterIndex) {
                return@requestAd
            }
            pageView?.hideLoading()

            adLine ?: return@requestAd

            removeAllViews()
            curAdView = view as? ViewGroup
            val layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                topMargin = 0
                bottomMargin = 0
                gravity = Gravity.CENTER
            }
            // Detaching the view from any earlier parent first avoids adding a view that already
            // has a parent.
            runCatching {
                val parent = view.parent
                if (parent != null) {
                    (parent as? ViewGroup)?.removeView(view)
                }
                addView(view, layoutParams)
            }

            onAdShow()
        }
    }

    /**
     * Locks only when this page has not finished and the strategy asks for a lock. Otherwise the
     * page stays free to turn.
     */
    private fun startCountdown() {
        val adStrategy = adStrategy ?: return

        if (countDownFinishState[getCountDownStateKey()] != true && adStrategy.needLock()) {
            LogUtils.d(TAG, "needLock !")
            pageView?.readView?.isLocked = true
            if (isInVerticalView()) {
                pageView?.verticalView?.setScrollEnabled(false)
                if (AutoReadHelper.isAutoReading()) {
                    pageView?.verticalView?.stopAutoScroll()
                } else {
                    pageView?.verticalView?.stopScroll()
                }
                // Snaps the vertical list back to this page without animation so the locked ad
                // fills the screen.
                pageView?.verticalView?.moveToPage(textPage.index, false)
            }
            // The first step is queued after a 100 ms delay.
            handler.sendMessageDelayed(Message.obtain().apply {
                what = MSG_START_COUNTDOWN
            }, 100)
        }
    }

    fun onAdStartCountDown() {
        tvAdLayout ?: return
        val adStrategy = adStrategy ?: return
        // Fills in the countdown text, then queues the first tick one second later with arg1 set
        // to delayTime minus 1.
        tvAdLayout?.assembleAdTextV2(adStrategy, adStrategy.model)
        handler.sendMessageDelayed(Message.obtain().apply {
            what = MSG_COUNTDOWN
            data = Bundle().apply {
                putString(
                    "text_suffix",
                    adStrategy.model?.textList?.firstOrNull()?.text ?: ""
                )
            }
            arg1 = adStrategy.delayTime - 1
            // These lines sit inside the apply block, so they run while the message is built, not
            // when it is delivered.
            pageView?.readView?.isLocked = true
            pageView?.verticalView?.setScrollEnabled(false)
        }, 1000)
    }

    /**
     * Clears the shared finished map, which affects every instance.
     */
    override fun onDestroy() {
        reset()
        pageView = null
        pageAdModel?.destory()
        pageAdModel?.clear()
        pageAdModel = null
        countDownFinishState.clear()
    }

    override fun reset() {
        if (hasReset) {
            return
        }
        hasReset = true
        // Only vertical mode drops the main-view flag. Paged mode keeps it for the next
        // setContent.
        if (isInVerticalView()) {
            isMainView = false
        }

        // Removes every pending countdown message, including FINISH, before the page unlocks.
        handler.removeCallbacksAndMessages(null)

        pageView?.readView?.isLocked = false
        pageView?.verticalView?.setScrollEnabled(true)

        kotlin.runCatching {
            curAdView?.let { adLayout ->
                removeView(adLayout)
            }
        }
        curAdView = null
        tvAdLayout = null
        adLine = null
    }

    override fun setContent(textPage: ITextPage, book: Book?) {
        this.textPage = textPage
        this.book = book

        // Calls reset before reading the new model so the old page's messages and views are gone.
        // The ad loads only for pages of this view's type that have a first line.
        reset()
        pageAdModel = (textPage as? ADPage)?.pageAdModel
        adStrategy = pageAdModel?.adStrategy
        adLine = textPage.lines.firstOrNull()

        if (textPage.pageType == pageType() && adLine != null) {
            hasReset = false
            showAd()
        }
    }

    /**
     * In vertical mode, becoming the main view starts a deferred countdown, and losing that role
     * unlocks scrolling at once.
     */
    override fun setMainView(mainView: Boolean) {
        isMainView = mainView
        if (isInVerticalView()) {
            if (mainView) {
                if (pendingStartCount) {
                    pendingStartCount = false
                    startCountdown()
                }
            } else {
                pageView?.readView?.isLocked = false
                pageView?.verticalView?.setScrollEnabled(true)
            }
        }
    }

    override fun refreshView() {

    }

    /**
     * setContent compares page types against this value.
     */
    override fun pageType(): Int = 2

    override fun view(): View = this

    /**
     * Always returns false, so it never handles a tap at any point.
     */
    override fun click(x: Float, y: Float): Boolean {
        return false
    }
}
