/*
 * Shows a book as one continuous vertical column. A RecyclerView lists the pages of the previous,
 * current and next chapters back to back, and this view tracks which page is at the top. Scroll
 * callbacks refresh curFirstPos, curPageIndex, the header, the footer and the progress, then
 * report the new page or chapter to readView. After the reader has moved its chapters,
 * updatePageList rebuilds the page lists and decides whether the reader scrolled into a
 * neighbouring chapter or jumped. Other methods turn page and line positions into scroll offsets,
 * run auto-scroll, and copy ReadBookConfig styles onto the header, footer and pages.
 */
package com.kuaishou.novel.read.ui

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kuaishou.athena.reader_core.core.ReaderClient
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.athena.reader_core.utils.LogUtils
import com.kuaishou.athena.reader_core.utils.dpToPx
import com.kuaishou.novel.read.R
import com.kuaishou.novel.read.business.autoread.AutoReadHelper
import com.kuaishou.novel.read.constant.AppConst
import com.kuaishou.novel.read.data.SkinType
import com.kuaishou.novel.read.help.config.ReadBookConfig
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextLine
import com.kuaishou.novel.read.ui.entities.TextPage
import com.kuaishou.novel.read.ui.provider.ChapterProvider
import com.kuaishou.novel.read.utils.CommonUtil
import com.kuaishou.novel.read.utils.checkUpdateList
import com.kuaishou.novel.read.utils.getActivity
import com.kuaishou.novel.read.utils.invisible
import com.kuaishou.novel.read.utils.visible
import com.kuaishou.novel.read.utils.ViewExtsKt.visibleHeight
import com.kwai.theater.utility.ViewUtils
import com.velbeno.utility.VendorUtils
import java.util.Date

/**
 * The constructor only inflates the layout. The adapter, the layout manager and the scroll
 * listener exist only after init, and onDestroy drops them again.
 */
class ReadVerticalView(context: Context) : FrameLayout(context) {

    companion object {
        const val TAG = "ReadVerticalView"
    }

    /**
     * The lookup is lazy so it runs after inflation, and the result is cached. requireViewById
     * throws if the id is absent from the inflated layout.
     */
    private val rootViewLazy = lazy {
        ViewCompat.requireViewById<ConstraintLayout>(this, R.id.vw_root)
    }

    private val vwBgLazy = lazy {
        ViewCompat.requireViewById<View>(this, R.id.vw_bg)
    }

    private val pageRecyclerViewLazy = lazy {
        ViewCompat.requireViewById<ReadVerticalRecyclerView>(this, R.id.page_recycler_view)
    }

    private var adapter: VerticalRecyclerAdapter? = null

    /**
     * The adapter order is prevPageList, then curPageList, then nextPageList. Position p therefore
     * lies in the current chapter when prevPageList.size <= p < prevPageList.size +
     * curPageList.size. Every rebuild clears and refills all four lists together.
     */
    private val pageList = mutableListOf<ITextPage>()

    val curPageList = mutableListOf<ITextPage>()

    val prevPageList = mutableListOf<ITextPage>()

    val nextPageList = mutableListOf<ITextPage>()

    var readView: ReadView? = null

    var layoutManager: VerticalLayoutManager? = null
        private set

    /**
     * Skipped before init or after onDestroy. While the list can still move down, it
     * smooth-scrolls toward position itemCount, one past the last loaded page, rather than to the
     * next page.
     */
    private val mAutoScrollRunnable = Runnable {
        if (adapter == null) return@Runnable
        if (pageRecyclerView.canScrollVertically(1)) {
            LogUtils.d(TAG, "AutoScrollDebug: 自动滑动至:${adapter!!.itemCount}")
            pageRecyclerView.smoothScrollToPosition(adapter!!.itemCount)
        }
    }

    /**
     * Set between startAutoScroll and stopAutoScroll. The scroll listener applies its auto-read
     * handling only while this is true.
     */
    var isAutoScrolling = false
        private set

    /**
     * The -10 sentinel can never equal durChapterIndex plus or minus one for a chapter index of 0
     * or more. The first updatePageList after start or reset therefore always takes the
     * onSetToChapter path.
     */
    var curChapterIndex: Int = -10

    /**
     * Index of the top page within its chapter, copied from ITextPage.index. While it is -1,
     * moveToLine and moveToPage return early.
     */
    var curPageIndex: Int = -1

    /**
     * Adapter position of the current top page, set by onScrolled. It is -1 until a page first
     * qualifies.
     */
    var curFirstPos: Int = -1

    var getBook: () -> Book? = ReadVerticalViewGetBookClosure

    /**
     * PageView of the top item. moveToLine uses its y as the current page's offset.
     */
    var curPageView: PageView? = null

    private val pageChangeScrollLimitYLazy = lazy(ReadVerticalViewPageChangeScrollLimitYClosure2(context))

    private val onScrollListener = object : RecyclerView.OnScrollListener() {

        private var lastState: Int = 0

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            LogUtils.d("AutoScrollDebugEvent", "onScrollStateChanged:${newState}")
            // RecyclerView scroll states are 0 idle, 1 dragging and 2 settling. When scrolling
            // comes to rest during auto-read, the previous state decides the outcome. After a drag
            // (1 then 0), auto-scroll stops and the menu opens. After a settle (2 then 0),
            // auto-scroll is scheduled again, so each finished smooth scroll queues the next one.
            if (AutoReadHelper.isAutoReading() && isAutoScrolling && newState == 0) {
                if (lastState == 1) {
                    stopAutoScroll(true)
                    readView?.showMenu()
                } else if (lastState == 2) {
                    startAutoScroll()
                }
            } else {
                super.onScrollStateChanged(recyclerView, newState)
            }
            lastState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            //获取第一个可见view的位置
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            val newFirstPos = layoutManager.findFirstVisibleItemPosition()
            val firstView = recyclerView.getChildAt(0)
            // A new top page is accepted only when the first visible position differs from
            // curFirstPos and the first child's y is above getPageChangeScrollLimitY(). firstView
            // is null when the list has no children.
            if (curFirstPos != newFirstPos && firstView?.y != null && firstView.y > getPageChangeScrollLimitY()) {
                LogUtils.d(TAG, "onScrolled: newFirstPos=$newFirstPos, curFirstPos=$curFirstPos, firstView.y=${firstView.y}")
                curFirstPos = newFirstPos

                val lastCurPageView = curPageView
                curPageView = firstView.findViewById(R.id.item_page_view)
                onCurFirstPosChanged()

                // Compared by reference, so finding the same PageView instance again makes neither
                // setMainView call.
                if (curPageView != lastCurPageView) {
                    lastCurPageView?.setMainView(false)
                    curPageView?.setMainView(true)
                }
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vertical_page, this, true)
    }

    /**
     * Call once, after readView and getBook are assigned. initRecyclerView copies both values into
     * the adapter at that moment, so later assignments do not reach it. The back-click listener is
     * posted, so the header is looked up on a later main-thread pass.
     */
    fun init() {
        post {
            getTvHeaderLeft()?.setOnClickListener {
                getActivity()?.onBackPressed()
            }
        }
        initRecyclerView(pageRecyclerView)
    }

    /**
     * Each call builds a new layout manager and adapter and adds the scroll listener again. It is
     * meant for the single call from init.
     */
    private fun initRecyclerView(recyclerView: RecyclerView) {
        layoutManager = VerticalLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        adapter = VerticalRecyclerAdapter().apply {
            getBook = this@ReadVerticalView.getBook
            readView = this@ReadVerticalView.readView
            verticalView = this@ReadVerticalView
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(onScrollListener)
    }

    /**
     * Scrolls so that textLine's top meets the header's bottom edge, even when the line is on
     * another loaded page. The offset is top padding + lineTop + the current PageView's y - header
     * height + one view height per page between pageIndex and curPageIndex. For example, padding
     * 40, lineTop 300, y -100, header 60, height 2000 and a target one page ahead give 2180 px
     * down.
     */
    fun moveToLine(pageIndex: Int, textLine: TextLine, isSmooth: Boolean = true) {
        LogUtils.d(TAG, "moveToLine, pageIndex=$pageIndex, curPageIndex=$curPageIndex, textLine=$textLine")
        if (curPageIndex == -1) {
            LogUtils.d(TAG, "moveToLine return")
            return
        }
        var yOffset = 0
        yOffset += ChapterProvider.getVerticalViewTopPadding()
        yOffset += textLine.lineTop.toInt()
        yOffset += curPageView?.y?.toInt() ?: 0
        yOffset -= vwHeader?.height ?: 0

        // Counts every page in between as exactly one view height. A pageIndex before curPageIndex
        // makes this term negative, which scrolls up.
        yOffset += height * (pageIndex - curPageIndex)
        LogUtils.d(TAG, "moveToLine, yOffset=${yOffset}")
        if (isSmooth) {
            pageRecyclerView.smoothScrollBy(0, yOffset)
        } else {
            pageRecyclerView.scrollBy(0, yOffset)
        }
    }

    /**
     * Does nothing on the last loaded page, before any top page is known, or while height is still
     * 0. ignoreHeaderFooter selects a step of the full view height instead of
     * getVisiblePageHeight.
     */
    fun moveToNextPage(ignoreHeaderFooter: Boolean = false) {
        LogUtils.d(TAG, "moveToNextPage, curFirstPos=$curFirstPos, pageList.lastIndex=${pageList.lastIndex}")
        if (curFirstPos >= 0 && curFirstPos < pageList.lastIndex && height != 0) {
            pageRecyclerView.smoothScrollBy(0, if (ignoreHeaderFooter) height else getVisiblePageHeight())
        } else {
            LogUtils.d(TAG, "moveToNextPage return")
        }
    }

    /**
     * Maps a chapter page index to an adapter position relative to the current page. For example,
     * curFirstPos 12, curPageIndex 2 and index 5 give position 15. Positions outside pageList are
     * ignored, so only loaded pages can be reached.
     */
    fun moveToPage(index: Int, isSmooth: Boolean = true) {
        LogUtils.d(TAG, "moveToPage, index=$index")
        if (curFirstPos == -1 || curPageIndex == -1) {
            LogUtils.d(TAG, "moveToPage return")
            return
        }
        val pos = curFirstPos + (index - curPageIndex)
        if (pos > pageList.lastIndex || pos < 0) {
            LogUtils.d(TAG, "moveToPage pos=$pos return")
            return
        }
        if (isSmooth) {
            pageRecyclerView.smoothScrollToPosition(pos)
        } else {
            pageRecyclerView.scrollToPosition(pos)
        }
    }

    /**
     * Mirror of moveToNextPage. curFirstPos must be above 0, so nothing moves back from the first
     * loaded page.
     */
    fun moveToPrevPage(ignoreHeaderFooter: Boolean = false) {
        LogUtils.d(TAG, "moveToPrevPage, curFirstPos=$curFirstPos")
        if (curFirstPos > 0 && height != 0) {
            pageRecyclerView.smoothScrollBy(0, -(if (ignoreHeaderFooter) height else getVisiblePageHeight()))
        } else {
            LogUtils.d(TAG, "moveToPrevPage return")
        }
    }

    /**
     * Uses the same offset as moveToLine without the page-distance term, so textLine is measured
     * against the page held by curPageView. Without a curPageView, the y term is 0.
     */
    fun moveToTextLineInPage(textLine: TextLine, isSmooth: Boolean = true) {
        LogUtils.d(TAG, "moveToTextLineInPage, textLine=$textLine")
        var yOffset = 0
        yOffset += ChapterProvider.getVerticalViewTopPadding()
        yOffset += textLine.lineTop.toInt()
        yOffset += curPageView?.y?.toInt() ?: 0
        yOffset -= vwHeader?.height ?: 0

        LogUtils.d(TAG, "moveToTextLineInPage, yOffset=${yOffset}")
        if (isSmooth) {
            pageRecyclerView.smoothScrollBy(0, yOffset)
        } else {
            pageRecyclerView.scrollBy(0, yOffset)
        }
    }

    /**
     * curChapterIndex is deliberately left unchanged here and keeps the chapter of the last
     * rebuild until updatePageList runs. That old value is what lets updatePageList recognise a
     * scroll into a neighbouring chapter.
     */
    private fun onCurFirstPosChanged() {
        val curTextPage = getCurTextPage()
        curPageIndex = curTextPage.index
        LogUtils.d(TAG, "onCurFirstPosChanged, curPageIndex=$curPageIndex, curTextPage=$curTextPage")

        updateHeaderFooterState()
        setProgress(curTextPage)
        if (curTextPage.chapterIndex != curChapterIndex) {
            LogUtils.d(TAG, "onCurFirstPosChanged onChapterChanged, curChapterIndex=$curChapterIndex, newChapterIndex=${curTextPage.chapterIndex}")
            readView?.readBook?.onChapterIndexScrollChanged(curTextPage.chapterIndex)
        } else {
            readView?.setPageIndex(curPageIndex)
        }
    }

    /**
     * Used when the top page is the first page of the old next chapter. firstPageIndexBeforeLoad
     * is the old prevPageList size, read before the lists are cleared. addedNextSize is the size
     * of the newly loaded next chapter.
     */
    private fun onScrollToNextChapter() {
        LogUtils.d(TAG, "onScrollToNextChapter")
        val firstPageIndexBeforeLoad = prevPageList.size
        curPageList.clear()
        prevPageList.clear()
        nextPageList.clear()
        prevPageList.addAll(readView?.prevChapter?.pages ?: emptyList())
        curPageList.addAll(readView?.currentChapter?.pages ?: emptyList())
        nextPageList.addAll(readView?.nextChapter?.pages ?: emptyList())
        val addedNextSize = nextPageList.size
        // Falls back to 0 when readView or readBook is missing, as in the other rebuild methods.
        curChapterIndex = readView?.readBook?.durChapterIndex  ?: 0
        pageList.clear()
        pageList.addAll(prevPageList)
        pageList.addAll(curPageList)
        pageList.addAll(nextPageList)
        adapter?.updateListForMoveNext(pageList, firstPageIndexBeforeLoad, addedNextSize)
    }

    /**
     * Reverse of onScrollToNextChapter. Here addedNextSize is the old nextPageList size, taken
     * before clearing, and firstPageIndexBeforeLoad is the size of the newly loaded previous
     * chapter.
     */
    private fun onScrollToPrevChapter() {
        LogUtils.d(TAG, "onScrollToPrevChapter")
        val addedNextSize = nextPageList.size
        curPageList.clear()
        prevPageList.clear()
        nextPageList.clear()
        prevPageList.addAll(readView?.prevChapter?.pages ?: emptyList())
        curPageList.addAll(readView?.currentChapter?.pages ?: emptyList())
        nextPageList.addAll(readView?.nextChapter?.pages ?: emptyList())
        val firstPageIndexBeforeLoad = prevPageList.size
        curChapterIndex = readView?.readBook?.durChapterIndex  ?: 0
        pageList.clear()
        pageList.addAll(prevPageList)
        pageList.addAll(curPageList)
        pageList.addAll(nextPageList)
        adapter?.updateListForMovePrev(pageList, firstPageIndexBeforeLoad, addedNextSize)
    }

    private fun onSetToChapter() {
        LogUtils.d(TAG, "onSetToChapter")
        // Computed before the lists are cleared. It is true when the reader's chapter is already
        // shown, judged either by curChapterIndex or by the chapter of the current top page.
        val isPageListAdded = readView?.readBook?.durChapterIndex == curChapterIndex || getCurTextPage().chapterIndex == readView?.readBook?.durChapterIndex
        curPageList.clear()
        prevPageList.clear()
        nextPageList.clear()
        prevPageList.addAll(readView?.prevChapter?.pages ?: emptyList())
        curPageList.addAll(readView?.currentChapter?.pages ?: emptyList())
        nextPageList.addAll(readView?.nextChapter?.pages ?: emptyList())
        curChapterIndex = readView?.readBook?.durChapterIndex  ?: 0
        pageList.clear()
        pageList.addAll(prevPageList)
        pageList.addAll(curPageList)
        pageList.addAll(nextPageList)
        // For a chapter not yet shown, with a known curPageIndex, the view opens on the chapter's
        // first page. Otherwise it opens on durPageIndex: for example, 8 previous pages and
        // durPageIndex 3 give position 11.
        var firstPos = prevPageList.size
        if (curPageIndex != -1 && !isPageListAdded) {
            curPageIndex = 0
        } else {
            curPageIndex = readView?.readBook?.durPageIndex  ?: 0
            firstPos += curPageIndex
        }
        LogUtils.d(TAG, "onSetToChapter, curPageIndex=$curPageIndex")
        adapter?.setList(pageList)
        layoutManager?.scrollToPosition(firstPos)
        // After the jump, scrolls back up by 44 dp plus a third of the status bar height, in
        // pixels.
        pageRecyclerView.smoothScrollBy(0, -(CommonUtil.INSTANCE.dip2px(44f) + (ViewUtils.getStatusBarHeight(context) / 3)))

        // When the target page holds text, its first line is brought under the header without
        // animation.
        val item = curPageList.getOrNull(curPageIndex)
        if (item != null && (item.isTextPage || item.isTextEndPage)) {
            moveToTextLineInPage(item.lines[0], false)
        }
    }

    /**
     * 翻页动画偏移量阈值 超过滑动到下一页
     */
    private fun getPageChangeScrollLimitY(): Int {
        return pageChangeScrollLimitYLazy.value
    }

    /**
     * The view height minus the visibleHeight of the header, the footer and the banner ad view.
     * For example, 2000 minus 120, 80 and 0 gives 1800, the step used by the page moves.
     */
    private fun getVisiblePageHeight(): Int {
        return height - visibleHeight(vwHeader) - visibleHeight(vwFooter) - visibleHeight(getBannerAdView())
    }

    /**
     * Rebinds every loaded page at once rather than a range of items.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateCurViews() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * 更新页眉页脚状态
     */
    fun updateHeaderFooterState() {
        // Header pages hide both bars, footer pages keep only the header, and all other pages show
        // both.
        if (getCurTextPage().isHeaderPage) {
            vwHeader?.invisible()
            vwFooter?.invisible()
        } else if (getCurTextPage().isFooterPage) {
            vwHeader?.visible()
            vwFooter?.invisible()
        } else {
            vwHeader?.visible()
            vwFooter?.visible()
        }
    }

    private fun getBannerAdView(): ViewGroup? {
        return readView?.getBannerAdView()
    }

    private fun getVwBg(): View {
        return vwBgLazy.value
    }

    private fun getTvBackImg(): ImageView? {
        return vwHeader?.findViewById(R.id.img_back)
    }

    private fun getTvTitle(): TextView? {
        return vwHeader?.findViewById(R.id.title)
    }

    private fun getTvHeaderLeft(): LinearLayout? {
        return vwHeader?.findViewById(R.id.tv_header_left)
    }

    private fun getTvTime(): TextView? {
        return vwFooter?.findViewById(R.id.tv_time)
    }

    private fun getTvPage(): TextView? {
        return vwFooter?.findViewById(R.id.tv_pages)
    }

    private fun getTvBattery(): CustomBatteryView? {
        return vwFooter?.findViewById(R.id.battery_view)
    }

    private val vwHeader: View?
        get() = readView?.getVerticalHeader()

    private val vwFooter: View?
        get() = readView?.getVerticalFooter()

    fun startAutoScroll(delayTime: Long = 0) {
        LogUtils.d(TAG, "AutoScrollDebug: 开始自动滑动 延迟执行时间:$delayTime")
        isAutoScrolling = true
        handler.removeCallbacks(mAutoScrollRunnable)
        handler.postDelayed(mAutoScrollRunnable, delayTime)
    }

    fun stopAutoScroll(stopMoveNow: Boolean = true) {
        isAutoScrolling = false
        LogUtils.d(TAG, "AutoScrollDebug: 停止自动滑动 是否立即滑动:$stopMoveNow")
        if (stopMoveNow) {
            pageRecyclerView.stopScroll()
        }
        handler.removeCallbacks(mAutoScrollRunnable)
    }

    val pageRecyclerView: ReadVerticalRecyclerView
        get() = pageRecyclerViewLazy.value

    /**
     * Returns a new empty TextPage when there is no adapter or no item at curFirstPos (for example
     * -1), so callers never receive null.
     */
    fun getCurTextPage(): ITextPage = adapter?.getItemOrNull(curFirstPos) ?: TextPage()

    val rootView: ConstraintLayout
        get() = rootViewLazy.value

    /**
     * Unhooks the adapter and the scroll listener and clears every page list. getBook is replaced
     * instead of being set to null because its type is non-nullable.
     */
    fun onDestroy() {
        pageRecyclerView.adapter = null
        pageRecyclerView.removeOnScrollListener(onScrollListener)
        adapter = null
        layoutManager = null
        curPageView = null
        pageList.clear()
        prevPageList.clear()
        curPageList.clear()
        nextPageList.clear()
        getBook = ReadVerticalViewOnDestroyClosure
        readView = null
    }

    fun upStatusBar() {}

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The height passed here excludes getVerticalViewTopPadding, which moveToLine adds back
        // when it computes line offsets.
        ChapterProvider.upViewSize(w, h - ChapterProvider.getVerticalViewTopPadding(), true)
        // The column first gets its size as the scrolling mode shows it: the chapters laid out
        // for the pages are laid out again for the column.
        if (readView?.isVertical == true) {
            readView?.readBook?.loadContent(false)
        }
    }

    /**
     * Restores the initial sentinels. The next updatePageList then goes through onSetToChapter,
     * and moveToLine and moveToPage return early until a top page is seen again.
     */
    fun reset() {
        pageList.clear()
        curPageList.clear()
        prevPageList.clear()
        nextPageList.clear()
        adapter?.setList(pageList)
        curChapterIndex = -10
        curPageIndex = -1
        curFirstPos = -1
        curPageView = null
    }

    /**
     * 更新阅读进度
     */
    @SuppressLint("SetTextI18n")
    fun setProgress(textPage: ITextPage): ITextPage {
        getTvTitle()?.run {
            text = if (textPage.index == 0 || textPage.isFooterPage) {
                val book = getBook.invoke()
                book?.name ?: textPage.title
            } else {
                textPage.title
            }.let { if (it.length > 16) it.substring(0,16) + "..." else it }
        }
        getTvPage()?.run {
            // chapterIndex is 0-based, hence the +1. For example, index 9 of 40 chapters passes 10
            // and 40.
            text = CommonUtil.INSTANCE.formatReadPercent(textPage.chapterIndex + 1, textPage.chapterSize)
        }
        return textPage
    }

    @SuppressLint("SetTextI18n")
    fun upBattery() {
        // The battery level is a percent and defaults to 100 when there is no readView. For
        // example, 57 is passed to upPower as 0.57.
        val headerBattery: Int = readView?.getBattery() ?: 100
        getTvBattery()?.upPower(headerBattery / 100f)
    }

    fun upBg() {
        // bgAlpha is a percent. Below 100 the root gets the solid mean color; at 100 its
        // background is removed.
        if (ReadBookConfig.bgAlpha < 100) {
            rootView.setBackgroundColor(ReadBookConfig.getBgMeanColor())
        } else {
            rootView.background = null
        }
        getVwBg().background = ReadBookConfig.bg
        getBannerAdView()?.setBackgroundColor(ReadBookConfig.getBgMeanColor())
        vwHeader?.setBackgroundColor(ReadBookConfig.getBgMeanColor())
        vwFooter?.setBackgroundColor(ReadBookConfig.getBgMeanColor())
        upBgAlpha()
        adapter?.viewHolders?.forEach {
            it.pageView.upBg()
        }
    }

    fun upBgAlpha() {
        // For example, bgAlpha 80 gives an alpha of 0.8.
        getVwBg().alpha = ReadBookConfig.bgAlpha / 100f
        adapter?.viewHolders?.forEach {
            it.pageView.upBgAlpha()
        }
    }

    fun upStyle() {
        rootView.apply {
            // The header's top padding is 55 dp where VendorUtils.hasHoles is true and 29 dp
            // otherwise. The header's bottom and the footer's top each add 8 dp to their
            // configured values.
            val verticalOffset = (if (VendorUtils.hasHoles(ReaderClient.instance.context)) 55 else 29).dpToPx()
            vwHeader?.apply {
                setPadding(
                    ReadBookConfig.headerPaddingLeft.dpToPx(),
                    verticalOffset,
                    ReadBookConfig.headerPaddingRight.dpToPx(),
                    (ReadBookConfig.headerPaddingBottom + 8).dpToPx()
                )
            }
            vwFooter?.apply {
                setPadding(
                    ReadBookConfig.footerPaddingLeft.dpToPx(),
                    (ReadBookConfig.footerPaddingTop + 8).dpToPx(),
                    ReadBookConfig.footerPaddingRight.dpToPx(),
                    ReadBookConfig.footerPaddingBottom.dpToPx()
                )
            }
        }
        upTime()
        upBattery()
    }

    fun upTime() {
        // Shows the time at the moment of the call; the footer clock changes only when this is
        // called again.
        getTvTime()?.text = AppConst.timeFormat.format(Date(System.currentTimeMillis()))
    }

    fun upViewSize() {
        // Same sizing as onSizeChanged, skipped before the first layout while width or height is
        // still 0.
        if (width > 0 && height > 0) {
            ChapterProvider.upViewSize(width, height - ChapterProvider.getVerticalViewTopPadding(), true)
        }
    }

    fun updateArrowStyle(skinType: SkinType) {
        // The night, yellow, green and blue skins each have their own arrow and title color. Every
        // other skin uses the white arrow and the default title color.
        getTvBackImg()?.setImageResource(when (skinType) {
            SkinType.night -> R.drawable.novel_page_back_black
            SkinType.yellow -> R.drawable.novel_page_back_yellow
            SkinType.green -> R.drawable.novel_page_back_green
            SkinType.blue -> R.drawable.novel_page_back_blue
            else -> R.drawable.novel_page_back_white
        })
        updateTitleColor(skinType)
    }

    private fun updateTitleColor(skinType: SkinType) {
        getTvTitle()?.setTextColor(Color.parseColor(when (skinType) {
            SkinType.night -> "#33FFFFFF"
            SkinType.yellow -> "#66362000"
            SkinType.green -> "#66050800"
            SkinType.blue -> "#66001017"
            else -> "#66080808"
        }))
    }

    fun updateBannerAdViewState() {
        getBannerAdView()?.setBackgroundColor(ReadBookConfig.getBgMeanColor())
    }

    fun updatePageList() {
        // Nothing is rebuilt unless checkUpdateList succeeds.
        val isSuccess = checkUpdateList()
        if (!isSuccess) {
            LogUtils.d(TAG, "updatePageList checkUpdateList return")
            return
        }
        LogUtils.d(TAG, "updatePageList curChapterIndex=$curChapterIndex, curPageIndex=$curPageIndex," +
                " curFirstPos=$curFirstPos, readView.readBook.durChapterIndex=${readView?.readBook?.durChapterIndex}" +
                ", readView.readBook.durPageIndex=${readView?.readBook?.durPageIndex}")
        // Next-chapter case: the old chapter is one before the reader's chapter, the page indexes
        // agree, and the top position is the first page of the old next chapter. For example, 10
        // previous pages and 20 current pages put that position at 30.
        if (curChapterIndex == readView?.readBook?.durChapterIndex?.minus(1) &&
            curPageIndex == readView?.readBook?.durPageIndex &&
            curFirstPos == prevPageList.size + curPageList.size) { //刚好滑动到之前加载的下一章节内容的第一页
            onScrollToNextChapter()
        } else if (curChapterIndex == readView?.readBook?.durChapterIndex?.plus(1) &&
            curPageIndex == readView?.readBook?.durPageIndex &&
            curFirstPos == prevPageList.lastIndex) { //刚好滑动到之前加载的上一章节内容的最后一页
            // Previous-chapter case: the old chapter is one after the reader's chapter and the top
            // position is prevPageList.lastIndex, the last page of the old previous chapter. For
            // example, 10 previous pages put it at 9.
            onScrollToPrevChapter()
        } else {// 滑动到指定跳转章节
            // Every other case, including the first load after reset, reloads the whole list
            // around the reader's position.
            onSetToChapter()
        }
    }
}
