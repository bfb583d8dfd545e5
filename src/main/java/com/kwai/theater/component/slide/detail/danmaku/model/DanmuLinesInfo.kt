/*
 * Holds a maximum line count and its display text, which defaults to the count followed by a fixed
 * suffix.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import androidx.annotation.Keep

@Keep
data class DanmuLinesInfo(val maxLines: Int = 3, val linesText: String = "${maxLines}行") {

    /**
     * Only maxLines is compared, so instances with different texts are equal, and hashCode agrees
     * by returning maxLines.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> return false
            other !is DanmuLinesInfo -> return false
            this === other -> return true
            maxLines != other.maxLines -> return false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return maxLines
    }
}
