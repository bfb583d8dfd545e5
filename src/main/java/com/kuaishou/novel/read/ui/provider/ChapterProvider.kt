package com.kuaishou.novel.read.ui.provider

import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import com.kuaishou.athena.reader_core.config.ReaderSharedPrefUtils
import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.novel.read.ad.model.ChapterAdInfo
import com.kuaishou.novel.read.ui.entities.ITextPage
import com.kuaishou.novel.read.ui.entities.TextChapter
import com.kuaishou.novel.read.ui.entities.TextLine
import com.kuaishou.novel.read.ui.entities.TextPage
import com.kuaishou.novel.read.ui.entities.column.TextColumn

/**
 * Lays a chapter's text out into pages for the reader's view size: the title, then each
 * paragraph indented by two full-width spaces, broken into lines by the content paint's widths
 * and stacked at the stored line spacing until the page's text area is full. The first chapter
 * of an online book begins with its introduction page, the last one ends with its ending page.
 * Page types: 1 text, 5 a chapter's last text page, 3 the introduction, 4 the ending.
 */
object ChapterProvider {
    private const val INDENT = "\u3000\u3000"

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    var viewWidth = 0
        private set

    @JvmStatic
    var viewHeight = 0
        private set

    @JvmStatic
    var paddingLeft = 0f
        private set

    @JvmStatic
    var paddingTop = 0f
        private set

    private var paddingRight = 0f
    private var paddingBottom = 0f

    @JvmStatic
    var visibleRight = 0f
        private set

    private var visibleBottom = 0f

    /** The height the bottom banner ad takes from the text area; 0 while no banner shows. */
    @JvmStatic
    var bannerAdHeight = 0

    /** Where the text area ends: above the bottom padding and the banner ad. */
    @JvmStatic
    val visibleBottomForText: Float
        get() = visibleBottom - bannerAdHeight

    private var isVertical = false

    @JvmStatic
    val titlePaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = Typeface.DEFAULT_BOLD
    }

    @JvmStatic
    val contentPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    @JvmStatic
    val highlightPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The space above the text in the scrolling (vertical) reader, where the chapter title shows. */
    fun getVerticalViewTopPadding(): Int = (40 * density).toInt()

    val verticalViewTopPadding: Int
        @JvmName("verticalViewTopPadding") get() = getVerticalViewTopPadding()

    /**
     * Takes the size of the view the pages are drawn in. The scrolling reader has no top and
     * bottom padding of its own: its pages follow each other.
     */
    fun upViewSize(width: Int, height: Int, isVertical: Boolean) {
        if (width <= 0 || height <= 0) return
        viewWidth = width
        viewHeight = height
        this.isVertical = isVertical
        paddingLeft = 20 * density
        paddingRight = 20 * density
        paddingTop = if (isVertical) 0f else 40 * density
        paddingBottom = if (isVertical) 0f else 40 * density
        visibleRight = viewWidth - paddingRight
        visibleBottom = viewHeight - paddingBottom
        upStyle()
    }

    /** Text sizes from the stored settings (dp), the title's from titleFontSize. */
    private fun upStyle() {
        val prefs = ReaderSharedPrefUtils.getInstance()
        contentPaint.textSize = prefs.fontSize * density
        titlePaint.textSize = prefs.titleFontSize * density
    }

    /**
     * Pages of [chapter] (chapter [position] of [chaptersSize]) for its [content]; a content
     * without text still gives the title's page.
     */
    fun getTextChapter(
        chapter: BookChapter,
        content: String,
        position: Int,
        chaptersSize: Int,
        isLocal: Boolean = false,
        isCacheMode: Boolean = false
    ): TextChapter {
        upStyle()
        val pages = arrayListOf<ITextPage>()
        val hasHeader = position == 0 && !isLocal
        val hasFooter = !hasHeader && position == chaptersSize - 1 && !isLocal
        if (hasHeader) {
            pages.add(TextPage(title = chapter.chapterName, pageType = 3))
        }
        val textPages = arrayListOf<TextPage>()
        var page = TextPage(title = chapter.chapterName)
        textPages.add(page)
        var y = paddingTop
        val bottom = visibleBottomForText

        fun addLines(text: String, paint: TextPaint, isTitle: Boolean, paragraphIndex: Int) {
            val fm = paint.fontMetrics
            // A line is at least as tall as the text size, whatever the font reports.
            val textHeight = maxOf(fm.descent - fm.ascent, paint.textSize)
            // Lines stand (multiplier - 1) / 2 text heights apart: 0.55 at the default 2.1.
            val lineHeight = textHeight * ReaderSharedPrefUtils.getInstance().lineSpacingMultiplier / 2f +
                textHeight / 2f
            for (lineText in breakLines(text, paint)) {
                if (y + textHeight > bottom && page.lines.isNotEmpty()) {
                    page = TextPage(title = chapter.chapterName)
                    textPages.add(page)
                    y = paddingTop
                }
                val line = TextLine(
                    text = lineText,
                    lineTop = y,
                    lineBase = y + textHeight - fm.descent,
                    lineBottom = y + textHeight,
                    lineStart = paddingLeft,
                    isTitle = isTitle,
                    paragraphIndex = paragraphIndex
                )
                var x = paddingLeft
                lineText.forEach { char ->
                    val w = paint.measureText(char.toString())
                    line.columns.add(TextColumn(x, x + w, char.toString()))
                    x += w
                }
                page.addLine(line)
                page.text += lineText
                y += lineHeight
            }
            // A paragraph ends its page's text with a line break, as in the chapter's text.
            page.text += "\n"
        }

        addLines(chapter.chapterName, titlePaint, true, -1)
        var paragraphIndex = 0
        content.split('\n').map { it.trim() }.filter { it.isNotEmpty() }.forEach { paragraph ->
            addLines(INDENT + paragraph, contentPaint, false, paragraphIndex++)
        }
        // The chapter's last text page is drawn by the view that fits its height to the text.
        textPages.last().pageType = 5
        pages.addAll(textPages)
        if (hasFooter) {
            pages.add(TextPage(title = chapter.chapterName, pageType = 4))
        }
        pages.forEachIndexed { index, p ->
            p.index = index
            p.chapterIndex = position
            p.chapterSize = chaptersSize
            p.pageSize = pages.size
            p.height = if (isVertical) (p.lines.lastOrNull()?.lineBottom ?: 0f) + paddingTop else viewHeight.toFloat()
        }
        return TextChapter(
            chapter = chapter,
            position = position,
            title = chapter.chapterName,
            pages = pages,
            adPages = emptyList(),
            chaptersSize = chaptersSize,
            sameTitleRemoved = false,
            isVip = chapter.isVip,
            isPay = chapter.isPay,
            isVertical = isVertical,
            chapterAdInfo = ChapterAdInfo(position),
            isLocal = isLocal,
            isCacheMode = isCacheMode
        )
    }

    /** Breaks [text] into the longest runs that fit between the left and right paddings. */
    private fun breakLines(text: String, paint: TextPaint): List<String> {
        val width = visibleRight - paddingLeft
        val lines = arrayListOf<String>()
        var start = 0
        while (start < text.length) {
            var count = paint.breakText(text, start, text.length, true, width, null)
            if (count <= 0) count = 1
            lines.add(text.substring(start, start + count))
            start += count
        }
        return lines
    }
}
