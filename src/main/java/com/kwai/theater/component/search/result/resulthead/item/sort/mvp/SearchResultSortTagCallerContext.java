/*
 * Adds to the recycler item context a list of selected tags, which the sort tag presenters read
 * and change through mCallerContext.
 */
package com.kwai.theater.component.search.result.resulthead.item.sort.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.model.TagInfo;

import java.util.List;

public class SearchResultSortTagCallerContext extends PresenterHolder.RecyclerContext<TagInfo> {
    public List<TagInfo> mSelectedTagInfoList;
}
