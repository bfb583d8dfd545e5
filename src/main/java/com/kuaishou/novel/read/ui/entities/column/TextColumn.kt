package com.kuaishou.novel.read.ui.entities.column

/**
 * One character of a line, drawn at [start] on the line's baseline.
 */
data class TextColumn(
    override var start: Float,
    override var end: Float,
    val charData: String
) : BaseColumn
