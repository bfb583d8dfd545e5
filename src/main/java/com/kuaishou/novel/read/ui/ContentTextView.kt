/*
 * Draws one text page onto the canvas, clipped to a rectangle built from ChapterProvider's padding
 * and visible bounds. setContent stores the page and book, but repaints only when the page's type
 * matches this view's type of 1. onDraw draws each line's columns: text columns use the title or
 * content paint, and review columns draw themselves. setHighLightParagraphIndex marks one
 * paragraph for a background bar, drawn only while the ReadBook's current chapter id equals the
 * given voice chapter id. Size changes can update ChapterProvider and always refresh the clip
 * rectangle.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.business.ReadBook
import com.kuaishou.novel.read.business.utils.getChapter
import com.kuaishou.novel.read.help.config.AppConfig
import com.kuaishou.novel.read.help.config.ReadBookConfig
import com.kuaishou.novel.read.theme.getAccentColor
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextLine
import com.kuaishou.novel.read.ui.entities.TextPage
import com.kuaishou.novel.read.ui.entities.column.BaseColumn
import com.kuaishou.novel.read.ui.entities.column.ReviewColumn
import com.kuaishou.novel.read.ui.entities.column.TextColumn
import com.kuaishou.novel.read.ui.provider.ChapterProvider
import com.kuaishou.novel.read.utils.CommonUtil

class ContentTextView(context: Context, attrs: AttributeSet?) : View(context, attrs),
    IPageContentView {
    companion object {
        const val TAG = "ContentTextView"
    }

    var pageView: PageView? = null
    var textPage: ITextPage = TextPage()
        private set
    private var callBack: CallBack? = null

    /**
     * ContentTextImagePaint is a Function0<Paint>, so lazy takes it as its initializer and builds
     * the Paint on first access.
     */
    private val imagePaintDelegate = lazy(ContentTextImagePaint)
    private val imagePaint: Paint
        get() {
            return imagePaintDelegate.value
        }
    private var isMainView = false //是否为当前正在显示的ContentTextView，是为true，否则为false

    private var book: Book? = null

    /**
     * Clip rectangle for onDraw. A fresh RectF is all zeros, so nothing shows until upVisibleRect
     * runs from onSizeChanged or upViewSize.
     */
    private val visibleRect = RectF()
    private var cacheIncreased = false
    private var drawVisibleImageOnly = false

    private var readBook: ReadBook? = null
    /**
     * -1 means no paragraph is highlighted, which skips the highlight check for every column.
     */
    private var highLightParagraphId = -1
    /**
     * Compared with the ReadBook's current chapter id, so the highlight appears only in that
     * chapter.
     */
    private var voiceChapterId: Long = 0

    /**
     * 是否在竖向模式显示
     */
    private fun isInVerticalView(): Boolean {
        // A null pageView gives false, so reset then leaves isMainView unchanged.
        return pageView != null && pageView?.isInLandModeView == false
    }

    fun isMainView(): Boolean {
        return isMainView
    }

    override fun setMainView(isMainView: Boolean) {
        this.isMainView = isMainView
    }

    override fun view(): View {
        return this
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // ChapterProvider's layout size is pushed only in land mode with a non-vertical readView;
        // the clip rectangle is refreshed in every case.
        if (pageView?.isInLandModeView == true && pageView?.readView?.isVertical == false) {
            ChapterProvider.upViewSize(w, h, false)
        }
        upVisibleRect()
    }

    /**
     * 页面被点击
     */
    override fun click(x: Float, y: Float): Boolean {
        // Always returns false, so this view never consumes taps.
        return false
    }

    override fun refreshView() {
        invalidate()
    }

    override fun pageType(): Int {
        // Page type 1 marks text content; setContent compares ITextPage.pageType against it.
        return 1
    }

    override fun reset() {
        // The main-view flag is cleared only in vertical display; otherwise it stays as it was.
        if (isInVerticalView()) {
            isMainView = false
        }
    }

    override fun setContent(textPage: ITextPage, book: Book?) {
        this.textPage = textPage
        this.book = book
        reset()
        // The page and book are stored even on a type mismatch, but the paint update and repaint
        // are skipped.
        if (textPage.pageType != pageType()) return
        // The anti-alias setting is re-read on every new page, so a config change applies from the
        // next page on. This also creates the lazy paint.
        imagePaint.isAntiAlias = AppConfig.useAntiAlias
        invalidate()
    }

    override fun onDestroy() {
        reset()
        pageView = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Also trims highlight bars that reach 12 px past a line into the padding.
        canvas.clipRect(visibleRect)
        drawPage(canvas)
        drawVisibleImageOnly = false
        cacheIncreased = false
    }

    private fun drawPage(canvas: Canvas) {
        // Offset 0, so lines draw at the coordinates already stored in each TextLine.
        textPage.lines.forEach { line ->
            draw(canvas, line, 0f)
        }
    }

    /**
     * 更新View尺寸
     */
    fun upViewSize() {
        // Skips the update before layout, so ChapterProvider never gets a zero size.
        if (width > 0 && height > 0) {
            ChapterProvider.upViewSize(width, height, false)
            upVisibleRect()
        }
    }

    fun upVisibleRect() {
        visibleRect.set(
            ChapterProvider.paddingLeft.toFloat(),
            ChapterProvider.paddingTop.toFloat(),
            ChapterProvider.visibleRight.toFloat(),
            ChapterProvider.visibleBottomForText.toFloat(),
        )
    }

    private fun draw(canvas: Canvas, line: TextLine, y: Float) {
        // Adds the same y offset to the top, baseline and bottom, so the whole line shifts
        // together.
        drawChars(canvas, line, line.lineTop + y, line.lineBase + y, line.lineBottom + y)
    }

    private fun drawChars(
        canvas: Canvas,
        line: TextLine,
        lineTop: Float,
        lineBase: Float,
        lineBottom: Float
    ) {
        val paint: TextPaint =
            if (line.isTitle) ChapterProvider.titlePaint else ChapterProvider.contentPaint
        // Lines being read aloud use the theme accent colour instead of the configured text
        // colour.
        val color = if (line.isReadAloud) {
            context.getAccentColor()
        } else {
            ReadBookConfig.textColor
        }

        //绘制划线底色
        val paint1 = ChapterProvider.highlightPaint
        // ChapterProvider's highlight paint is shared, so its colour is reset before each line is
        // drawn.
        paint1.color = ReadBookConfig.textHighLightColor
        line.columns.forEach {
            if (it is TextColumn) {
                //画句子的时候，要匹配划线的句子
                if (highLightParagraphId != -1 && line.paragraphIndex == highLightParagraphId) {
                    // Without a ReadBook this is false and no bar is drawn.
                    val isInCurChapter = readBook?.let {
                        val curChapter = it.getChapter()
                        curChapter != null && curChapter.chapterId == voiceChapterId
                    } ?: false
                    // Full-width spaces get no bar. The bar spans the column horizontally and
                    // extends 12 px beyond the line, e.g. top 100 and bottom 140 give 88 to 152.
                    if (isInCurChapter && !TextUtils.equals(it.charData, "　")) {
                        canvas.drawRect(
                            it.start,
                            lineTop - 12,
                            it.end,
                            lineBottom + 12,
                            paint1
                        )
                    }
                }

                // Set per column because the text paint is shared between title and content lines.
                paint.color = color
                canvas.drawText(
                    it.charData,
                    it.start,
                    lineBase,
                    paint
                )
            } else if (it is ReviewColumn) {
                // A review column draws itself at the line baseline, scaled to the current text
                // size.
                it.drawToCanvas(canvas, lineBase, paint.textSize)
            }
        }

    }

    private fun drawScore(line: TextLine, column: BaseColumn) {
        val parent = this.parent
        val curParent = if (parent is ViewGroup) {
            parent
        } else {
            null
        }
        curParent?.apply {
            val view = View(this@ContentTextView.context)
            val layoutParams = ViewGroup.LayoutParams(
                (column.end - column.start).toInt(),
                CommonUtil.INSTANCE.dip2px(50f)
            )
            view.layoutParams = layoutParams
            view.x = line.lineStart
            view.y = line.lineTop
            val color = Color.parseColor("#66ff0000")
            view.background = ColorDrawable(color)
            addView(view)
        }
    }

    interface CallBack {
        fun onImageLongPress(x: Float, y: Float, imageUrl: String)

        fun upSelectedStart(x: Float, y: Float, top: Float)

        fun upSelectedEnd(x: Float, y: Float)

        fun onCancelSelect()
    }

    /**
     * Only stores the values without invalidating, so the highlight changes on the next draw.
     */
    fun setHighLightParagraphIndex(readBook: ReadBook, voiceChapterId: Long, highLightParagraphId: Int) {
        this.readBook = readBook
        this.voiceChapterId = voiceChapterId
        this.highLightParagraphId = highLightParagraphId
    }

}
