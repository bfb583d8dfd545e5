/*
 * Draws a text page's lines onto a canvas clipped to the visible text area and, outside landscape
 * mode, resizes the enclosing container so its height ends at the page's last line. setContent
 * stores the page and calls reset, then resizes and redraws only when the page's type equals this
 * view's type of 5. onSizeChanged or upVisibleRect fills the clip rectangle from ChapterProvider's
 * padding and bounds, and onDraw applies that clip before drawing each line.
 */
package com.kuaishou.novel.read.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.kuaishou.athena.reader_core.model.Book
import com.kuaishou.novel.read.help.config.ReadBookConfig
import com.kuaishou.novel.read.theme.getAccentColor
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextLine
import com.kuaishou.novel.read.ui.entities.TextPage
import com.kuaishou.novel.read.ui.entities.column.TextColumn
import com.kuaishou.novel.read.ui.provider.ChapterProvider

class ResizableTextView(
        context: Context, attrs: AttributeSet?,
) : View(context, attrs), IPageContentView {

    override fun pageType() = 5
    private var mainView = false
    private val visibleRect = RectF()
    private var highLightParagraphId = -1

    var pageView: PageView? = null
        get() = field

    var textPage: ITextPage = TextPage()
        private set

    override fun view(): View {
        return this
    }

    override fun setContent(textPage: ITextPage, book: Book?) {
        this.textPage = textPage
        reset()

        // Pages of another type are still stored, but the parent is not resized and no redraw is
        // requested here.
        if (textPage.pageType != pageType()) {
            return
        }

        resize()
        invalidate()
    }

    override fun refreshView() {
        invalidate()
    }

    private fun draw(canvas: Canvas, line: TextLine) {
        drawChars(canvas, line, line.lineTop, line.lineBase, line.lineBottom)
    }

    private fun drawChars(canvas: Canvas, line: TextLine, top: Float, baseline: Float, bottom: Float) {
        // Title and content paints are shared objects from ChapterProvider, so the color must be
        // set again on each draw.
        val textPaint = if (line.isTitle) ChapterProvider.titlePaint else ChapterProvider.contentPaint
        var textColor = when {
            line.isReadAloud -> context.getAccentColor()
            else -> ReadBookConfig.textColor
        }

        val highlightBgPaint = ChapterProvider.highlightPaint
        highlightBgPaint.color = ReadBookConfig.textHighLightColor

        // Only TextColumn entries carry characters to draw; every other column kind is skipped.
        line.columns.forEach { column ->

            if (column !is TextColumn) {
                //其他列先过滤掉
                return@forEach
            }

            // A background is drawn only when a paragraph id is set (not -1) and matches this
            // line's paragraph. Full-width space columns get no background, and the rectangle
            // extends 12 px above top and below bottom.
            if (highLightParagraphId != -1 && line.paragraphIndex == highLightParagraphId) {
                //段落高亮
                if (!TextUtils.equals(column.charData, "\u3000")) {
                    val padding = 12f
                    canvas.drawRect(column.start, top - padding, column.end, bottom + padding, highlightBgPaint)
                }
            }
            textPaint.color = textColor
            canvas.drawText(column.charData, column.start, baseline, textPaint)
        }
    }

    private fun drawPage(canvas: Canvas) {
        textPage.lines.forEach { textLine -> draw(canvas, textLine) }
    }

    private fun isInVerticalView(): Boolean {
        // Vertical means a pageView is attached and is not in landscape mode. With no pageView,
        // reset leaves mainView unchanged.
        return pageView != null && !pageView!!.isInLandModeView
    }

    /**
     * 重置,清空状态
     */
    override fun reset() {
        if (isInVerticalView()) {
            mainView = false
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        upVisibleRect()
    }

    fun upVisibleRect() {
        visibleRect.set(ChapterProvider.paddingLeft
                , ChapterProvider.paddingTop
                , ChapterProvider.visibleRight
                , ChapterProvider.visibleBottomForText)
    }

    private fun resize() {
        if (pageView?.isInLandModeView == true) {
            return
        }

        // Example: visibleBottomForText 1900 and last lineBottom 1500 give offset 400. With
        // viewHeight 2000 and verticalViewTopPadding 100, the height is 2000+100-400 = 1700. An
        // empty lines list makes last() throw NoSuchElementException.
        val offset = ChapterProvider.visibleBottomForText - textPage.lines.last().lineBottom

        val height = ChapterProvider.viewHeight + ChapterProvider.verticalViewTopPadding - offset

        // The new height goes to pageView's parent, not to this view. A missing pageView, parent
        // or layoutParams skips the resize, and reassigning layoutParams requests a new layout.
        val parentGroup = pageView?.parent as? ViewGroup

        val params = parentGroup?.layoutParams

        params?.height = height.toInt()

        parentGroup?.layoutParams = params
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // visibleRect starts as an all-zero RectF, so nothing is drawn until it has been filled.
        canvas.clipRect(visibleRect)
        drawPage(canvas)

    }

    /**
     * Taps are always reported as not handled.
     */
    override fun click(x: Float, y: Float): Boolean {
        return false
    }

    override fun onDestroy() {
        reset()
        pageView = null
    }

    fun isMainView(): Boolean {
        return mainView
    }

    override fun setMainView(isMainView: Boolean) {
        this.mainView = isMainView
    }

    companion object {
        const val TAG = "ResizableTextView"
    }
}
