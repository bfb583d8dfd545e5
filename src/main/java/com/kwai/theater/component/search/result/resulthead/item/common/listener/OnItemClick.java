package com.kwai.theater.component.search.result.resulthead.item.common.listener;

import com.kwai.theater.framework.core.model.TagInfo;

/**
 * Told when a tag of a result-page tag row is picked; a null tag stands for the row's default
 * entry (or, for the sort row, a confirmed selection).
 */
public interface OnItemClick {
    void onClickItem(TagInfo tagInfo);
}
