/*
 * Holds one laid-out chapter as an ordered page list and converts between character offsets in the
 * joined page text and page indices, always by summing page text lengths in list order. Header and
 * footer flags come from the chapter's position among chaptersSize chapters.
 */
package com.kuaishou.novel.read.ui.entities

import androidx.annotation.Keep
import com.kuaishou.athena.reader_core.model.BookChapter
import com.kuaishou.novel.read.ad.model.ChapterAdInfo
import kotlin.math.min

@Keep
data class TextChapter(
    val chapter: BookChapter,
    val position: Int,
    val title: String,
    val pages: List<ITextPage>,
    val adPages: List<ITextPage>,
    val chaptersSize: Int,
    val sameTitleRemoved: Boolean,
    /**
     * 是否VIP章节
     */
    val isVip: Boolean,
    /**
     * 是否付费章节
     */
    val isPay: Boolean,
    val isVertical: Boolean,
    val chapterAdInfo: ChapterAdInfo,
    /**
     * 是否是本地文件
     */
    val isLocal: Boolean,
    /**
     * 本地缓存模式
     */
    val isCacheMode: Boolean
) {
    fun getContent(): String {
        return StringBuilder().apply {
            pages.forEach {
                append(it.text)
            }
        }.toString()
    }

    /**
     * Offset where the last page starts: the total length of all earlier pages, and 0 for an empty
     * or one-page chapter.
     */
    val lastReadLength: Int
        get() {
            return getReadLength(pages.lastIndex)
        }

    fun getUnRead(startPageIndex: Int): String {
        val stringBuilder = StringBuilder()
        if (pages.isNotEmpty() && startPageIndex <= pages.lastIndex) {
            for (i in startPageIndex..pages.lastIndex) {
                val page = pages[i]
                stringBuilder.append(page.text)
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Drops the first readAloudStart characters of the joined text; a value larger than that
     * text's length makes substring throw.
     */
    fun getNeedReadAloud(startPageIndex: Int, isContinue: Boolean, readAloudStart: Int): String {
        val content = StringBuilder()
        if (pages.isNotEmpty() && startPageIndex <= pages.lastIndex) {
            for (i in startPageIndex..pages.lastIndex) {
                val page = pages[i]
                content.append(page.text)
                // A newline is added after every page unless the text so far already ends with
                // one.
                if (isContinue && !content.endsWith("\n")) {
                    content.append("\n")
                }
            }
        }
        return content.substring(readAloudStart)
    }

    /**
     * Example: with page lengths 10, 20 and 5, pages indexed by list position, and chapterPosition
     * 12, the next page is 2 and the result is 30; it is -1 when no page follows.
     */
    fun getNextPageLength(chapterPosition: Int): Int {
        val pagePosition = getPageIndexByCharIndex(chapterPosition)
        val nextPagePosition = pagePosition + 1
        return if (nextPagePosition >= pageSize) {
            -1
        } else {
            getReadLength(nextPagePosition)
        }
    }

    /**
     * Returns the index property of the first page whose running end passes charIndex, so lengths
     * 10 and 20 map 9 to the first page and 10 to the second; offsets past the end fall back to
     * the last list index.
     */
    fun getPageIndexByCharIndex(charIndex: Int): Int {
        var pageStartCharIndex = 0
        pages.forEach {
            pageStartCharIndex += it.text.length
            if (pageStartCharIndex > charIndex) {
                return it.index
            }
        }
        return pages.lastIndex
    }

    fun getPageByReadPos(readPos: Int): ITextPage? {
        return getPage(getPageIndexByCharIndex(readPos))
    }

    fun getPage(index: Int): ITextPage? {
        return pages.getOrNull(index)
    }

    /**
     * 统计给定页之前所有页的字符数
     */
    fun getReadLength(pageIndex: Int): Int {
        var length = 0
        // min stops a pageIndex past the list from reading beyond it.
        for (i in 0 until min(pageIndex, pages.size)) {
            length += pages[i].text.length
        }
        return length
    }

    val lastPage get() = pages.lastOrNull()

    val lastIndex: Int get() = pages.lastIndex

    fun isLastIndex(index: Int) = index >= pages.size - 1

    val pageSize get() = pages.size

    /**
     * 文本页数量
     */
    val textPageSize: Int get() = pages.size - adPages.size - (if (hasHeader || hasFooter) 1 else 0)

    /**
     * Only the first chapter of a non-local book has a header; textPageSize subtracts a single
     * page when a header, a footer or both apply.
     */
    val hasHeader get() = position == 0 && !isLocal

    val hasFooter get() = position == chaptersSize - 1 && !isLocal
}
