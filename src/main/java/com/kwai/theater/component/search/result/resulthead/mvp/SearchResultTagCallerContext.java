/*
 * Shared state for the search result tag header: page parameters, lists of SelectInfo filters and
 * a tag options entry. The constructor starts both lists empty and mTagOptions as a new
 * SelectInfo, so none of them is null on creation; mPageParam stays null until it is set.
 */
package com.kwai.theater.component.search.result.resulthead.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.framework.core.model.SelectInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTagCallerContext {
    public SearchResultPageParam mPageParam;
    public List<SelectInfo> mCommonSelectInfos;
    public SelectInfo mTagOptions;
    public List<SelectInfo> selectInfoList;

    public SearchResultTagCallerContext() {
        if (PatchProxy.applyVoid(this, SearchResultTagCallerContext.class, "1")) {
            return;
        }
        this.selectInfoList = new ArrayList();
        this.mTagOptions = new SelectInfo();
        this.mCommonSelectInfos = new ArrayList();
    }
}
