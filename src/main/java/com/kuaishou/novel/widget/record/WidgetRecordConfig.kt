package com.kuaishou.novel.widget.record

/**
 * How the reading widget counts reading time (ms): [targetCount] of reading completes a round,
 * and at most [singlePageLimited] of it counts on one page (the reader sets it through
 * ReadingClient.updateLimit).
 */
class WidgetRecordConfig {
    var singlePageLimited: Long = DEFAULT_SINGLE_PAGE_LIMITED
    var targetCount: Long = DEFAULT_TARGET_COUNT

    override fun toString(): String =
        "WidgetRecordConfig(singlePageLimited=$singlePageLimited, targetCount=$targetCount)"

    companion object {
        private const val DEFAULT_SINGLE_PAGE_LIMITED = 60_000L
        private const val DEFAULT_TARGET_COUNT = 30_000L
    }
}
