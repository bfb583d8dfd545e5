/*
 * Data event holding displayLines, enableRefresh and the SearchHotTagItem list to show, compared
 * by value.
 */
package com.kwai.theater.component.search.home.event

import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem

data class GuessShowEvent(
    val displayLines: Int,
    val enableRefresh: Boolean,
    val searchHotLists: List<SearchHotTagItem>,
)
