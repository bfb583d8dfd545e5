/*
 * Data class event pairing an integer type with a SelectInfo value.
 */
package com.kwai.theater.component.search.result.resulthead.event

import com.kwai.theater.framework.core.model.SelectInfo

data class SearchResultCommonTagUpdateEvent(val type: Int, val selectInfo: SelectInfo)
