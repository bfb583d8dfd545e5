/*
 * Chapter hint data: text, progress and chapter position, defaulting to empty or zero.
 */
package com.kuaishou.novel.read.business.model

data class ChapterTipsModel(
    val tips: String = "",
    val progress: Float = 0f,
    val curChapterIndex: Int = 0,
    val totalChapterSize: Int = 0,
)
