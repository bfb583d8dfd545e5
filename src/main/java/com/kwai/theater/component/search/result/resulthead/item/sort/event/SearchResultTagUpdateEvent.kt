/*
 * Data class event carrying one SelectInfo value, compared by value equality.
 */
package com.kwai.theater.component.search.result.resulthead.item.sort.event

import com.kwai.theater.framework.core.model.SelectInfo

data class SearchResultTagUpdateEvent(val selectInfo: SelectInfo)
