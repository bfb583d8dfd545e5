/*
 * Immutable event value carrying one change flag, compared by value.
 */
package com.kwai.theater.component.base.event

data class SearchHistoryChangeEvent(
    val isChange: Boolean
)
