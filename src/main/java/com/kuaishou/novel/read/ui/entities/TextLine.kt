package com.kuaishou.novel.read.ui.entities

import com.kuaishou.novel.read.ui.entities.column.BaseColumn

/**
 * One laid-out line of a page: its characters as columns, its vertical position in the page
 * (top, baseline, bottom) and the paragraph of the chapter it belongs to (0 is the title).
 */
data class TextLine(
    var text: String = "",
    val columns: ArrayList<BaseColumn> = arrayListOf(),
    var lineTop: Float = 0f,
    var lineBase: Float = 0f,
    var lineBottom: Float = 0f,
    var lineStart: Float = 0f,
    val isTitle: Boolean = false,
    var paragraphIndex: Int = 0,
    var isReadAloud: Boolean = false,
    /** The line that holds the book's grade view, at the end of the last chapter. */
    val isScore: Boolean = false
)
