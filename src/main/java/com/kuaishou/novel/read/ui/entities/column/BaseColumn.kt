package com.kuaishou.novel.read.ui.entities.column

/**
 * One piece of a laid-out line, spanning [start, end) horizontally in the page's pixels.
 */
interface BaseColumn {
    var start: Float
    var end: Float
}
