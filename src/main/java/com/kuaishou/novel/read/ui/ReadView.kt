package com.kuaishou.novel.read.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.kuaishou.athena.reader_core.config.ReaderConfigWrapper
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.business.ReadBook
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.ui.delegate.PageDelegate
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.PageDirection
import com.kuaishou.novel.read.ui.entities.TextChapter
import com.kuaishou.novel.read.ui.provider.TextPageFactory
import com.kuaishou.novel.read.utils.getKsActivity

/**
 * The reader's view: the open book ([readBook]) shown page by page, or as one scrolling column
 * in scrolling mode ([isVertical], the "scroll" page animation of the reader settings).
 *
 * In paged mode it stacks the previous, current and next [PageView]s (the current one on top)
 * and turns pages through [pageDelegate]; in scrolling mode it shows [verticalPage]. The host
 * activity is its [CallBack].
 */
class ReadView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    interface CallBack {
        fun addBookmark()

        fun showActionMenu()

        fun showTextActionMenu()

        fun getVerticalHeader(): View

        fun getVerticalFooter(): View

        fun getBannerAdView(): BannerAdView
    }

    private val callBack: CallBack? get() = getKsActivity() as? CallBack

    val readBook = ReadBook()

    var getBook: () -> Book? = { readBook.bookDetail?.book }

    val pageFactory = TextPageFactory(readBook)

    var pageDelegate: PageDelegate? = null
        private set

    /** While true (an ad page that must be watched) no page turns. */
    var isLocked = false

    /** Scrolling (vertical) mode rather than paged mode. */
    var isVertical = false
        private set

    private var battery = 100

    private var highLightChapterId = 0L
    private var highLightParagraphIndex = -1

    val prevPage: PageView by lazy(ReadViewPrevPageClosure2(context, this))
    val curPage: PageView by lazy(ReadViewCurPageClosure2(context, this))
    val nextPage: PageView by lazy(ReadViewNextPageClosure2(context, this))
    val verticalPage: ReadVerticalView by lazy(ReadViewVerticalPageClosure2(context, this))

    private val slopSquareLazy = lazy(ReadViewSlopSquareClosure2(context))

    /** The distance a touch must move to count as a swipe. */
    var slopSquare: Int = 0
        private set

    init {
        if (!isInEditMode) {
            addView(nextPage)
            addView(prevPage)
            addView(curPage)
            addView(verticalPage)
            upPageSlopSquare()
            upPageAnim()
        }
    }

    val currentChapter: TextChapter? get() = readBook.curTextChapter

    val prevChapter: TextChapter? get() = readBook.prevTextChapter

    val nextChapter: TextChapter? get() = readBook.nextTextChapter

    fun hasNextChapter(): Boolean = pageFactory.hasNextChapter

    fun hasPrevChapter(): Boolean = pageFactory.hasPrevChapter

    /** The page on screen: the scrolling column's first visible page, or the current page. */
    val curTextPage: ITextPage
        get() = if (isVertical) verticalPage.getCurTextPage() else pageFactory.curPage

    /** The paragraph the first line of the current page belongs to (-1 for a page without lines). */
    val firstLineParagraphId: Int
        get() = curTextPage.lines.firstOrNull()?.paragraphIndex ?: -1

    /** Whether the current page holds the paragraph being read aloud. */
    val isHighLightPage: Boolean
        get() = highLightParagraphIndex != -1 &&
                currentChapter?.chapter?.chapterId == highLightChapterId &&
                curTextPage.lines.any { it.paragraphIndex == highLightParagraphIndex }

    fun getCurPageView(): PageView? = if (isVertical) verticalPage.curPageView else curPage

    fun getVerticalHeader(): View? = callBack?.getVerticalHeader()

    fun getVerticalFooter(): View? = callBack?.getVerticalFooter()

    fun getBannerAdView(): BannerAdView? = callBack?.getBannerAdView()

    fun getBattery(): Int = battery

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isVertical) return super.onTouchEvent(event)
        return pageDelegate?.onTouch(event) ?: super.onTouchEvent(event)
    }

    fun showMenu() {
        callBack?.showActionMenu()
    }

    /**
     * The page has been turned in [direction]: the book moves to that page and the pages are
     * shown again.
     */
    fun fillPage(direction: PageDirection): Boolean {
        val moved = when (direction) {
            PageDirection.NEXT -> pageFactory.moveToNext(false)
            PageDirection.PREV -> pageFactory.moveToPrev(false)
        }
        if (moved) upContent()
        return moved
    }

    fun moveToNextPageByAnim() {
        if (isVertical) {
            verticalPage.moveToNextPage()
        } else {
            pageDelegate?.nextPageByAnim()
        }
    }

    /** The scrolling column has scrolled to page [index] of the current chapter. */
    fun setPageIndex(index: Int) {
        if (readBook.durPageIndex == index) return
        readBook.durPageIndex = index
        readBook.callBack?.pageChanged()
    }

    /**
     * Shows the book's pages again: in paged mode the current page and those beside it, in
     * scrolling mode the column's pages. [relativePosition] names the chapter that changed (-1,
     * 0 or 1); [resetPageOffset] binds the pages again even where they are unchanged.
     */
    fun upContent(relativePosition: Int = 0, resetPageOffset: Boolean = false) {
        if (isVertical) {
            verticalPage.updatePageList()
            return
        }
        curPage.setContent(pageFactory.curPage, resetPageOffset)
        curPage.setMainView(true)
        nextPage.setContent(pageFactory.nextPage, resetPageOffset)
        prevPage.setContent(pageFactory.prevPage, resetPageOffset)
        curPage.refreshView()
    }

    /** Takes the page animation of the reader settings: paged mode, or scrolling mode. */
    fun upPageAnim() {
        isVertical = ReaderSharedPrefUtils.getInstance().readerPagerAnim == ReaderConfigWrapper.PAGER_ANIM_SCROLL
        if (isVertical) {
            pageDelegate = null
            prevPage.visibility = GONE
            curPage.visibility = GONE
            nextPage.visibility = GONE
            verticalPage.visibility = VISIBLE
            verticalPage.reset()
        } else {
            if (pageDelegate == null) pageDelegate = PageDelegate(this)
            if (verticalPage.isAutoScrolling) verticalPage.stopAutoScroll()
            verticalPage.visibility = GONE
            // The scrolling mode's header and footer bars would lie over the pages' own (while
            // the view is built they are not in the window yet, and start hidden).
            if (isAttachedToWindow) {
                getVerticalHeader()?.visibility = INVISIBLE
                getVerticalFooter()?.visibility = INVISIBLE
            }
            // Back from the scrolling mode, chapters are laid out for the page again (its size
            // is unchanged, so the page's own size change does not tell it).
            curPage.contentTextView.upViewSize()
            prevPage.visibility = INVISIBLE
            nextPage.visibility = INVISIBLE
            curPage.visibility = VISIBLE
        }
    }

    fun upPageSlopSquare() {
        slopSquare = slopSquareLazy.value
    }

    fun startAutoScroll(delayTime: Long) {
        if (isVertical) verticalPage.startAutoScroll(delayTime)
    }

    fun stopAutoScroll() {
        if (isVertical && verticalPage.isAutoScrolling) verticalPage.stopAutoScroll()
    }

    fun setHighLightParagraphIndex(voiceChapterId: Long, paragraphIndex: Int) {
        highLightChapterId = voiceChapterId
        highLightParagraphIndex = paragraphIndex
        prevPage.setHighLightParagraphIndex(voiceChapterId, paragraphIndex)
        curPage.setHighLightParagraphIndex(voiceChapterId, paragraphIndex)
        nextPage.setHighLightParagraphIndex(voiceChapterId, paragraphIndex)
        verticalPage.curPageView?.setHighLightParagraphIndex(voiceChapterId, paragraphIndex)
    }

    fun updateBottomAdSpace() {
        if (!isVertical) curPage.updateBottomSpace()
    }

    fun upBg() {
        prevPage.upBg()
        curPage.upBg()
        nextPage.upBg()
        verticalPage.upBg()
    }

    fun upBgAlpha() {
        prevPage.upBgAlpha()
        curPage.upBgAlpha()
        nextPage.upBgAlpha()
        verticalPage.upBgAlpha()
    }

    fun upStyle() {
        prevPage.upStyle()
        curPage.upStyle()
        nextPage.upStyle()
        verticalPage.upStyle()
    }

    fun upStatusBar() {
        curPage.upStatusBar()
        verticalPage.upStatusBar()
    }

    fun upTime() {
        curPage.upTime()
        verticalPage.upTime()
    }

    fun upBattery(level: Int) {
        battery = level
        curPage.upBattery()
        verticalPage.upBattery()
    }

    fun applySkin(skinType: SkinType) {
        prevPage.updateArrowStyle(skinType)
        curPage.updateArrowStyle(skinType)
        nextPage.updateArrowStyle(skinType)
        verticalPage.updateArrowStyle(skinType)
        verticalPage.updateBannerAdViewState()
    }

    fun onResume() {
        upTime()
    }

    fun onPause() {
        stopAutoScroll()
    }

    fun onDestroy() {
        prevPage.onDestroy()
        curPage.onDestroy()
        nextPage.onDestroy()
        verticalPage.onDestroy()
    }
}
