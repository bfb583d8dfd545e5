/*
 * Data class event carrying a list of TagInfo values as payload.
 */
package com.kwai.theater.component.search.result.resulthead.item.sort.event

import com.kwai.theater.framework.core.model.TagInfo

data class SearchDialogTagUpdateEvent(val tagInfoList: List<TagInfo>)
