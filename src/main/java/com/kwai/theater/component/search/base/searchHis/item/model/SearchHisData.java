/*
 * A minimal history entry whose only state decides its type: tag entries report 1 and every other
 * entry reports 2.
 */
package com.kwai.theater.component.search.base.searchHis.item.model;

import com.kwai.theater.framework.core.search.ISearchHisData;

public class SearchHisData implements ISearchHisData {

    public boolean isTagType;

    public SearchHisData(boolean isTagType) {
        this.isTagType = isTagType;
    }

    @Override
    public int getHisDataType() {
        return isTagType ? 1 : 2;
    }
}
