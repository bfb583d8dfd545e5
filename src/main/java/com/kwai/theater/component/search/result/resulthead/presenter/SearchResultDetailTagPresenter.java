/*
 * Picks the first entry of the caller context's shared mCommonSelectInfos list as this row's
 * select info. All other behaviour, including use of the RecyclerView given to the constructor,
 * comes from SearchResultCommonTagPresenter.
 */
package com.kwai.theater.component.search.result.resulthead.presenter;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.result.resulthead.mvp.SearchResultCommonTagPresenter;
import com.kwai.theater.framework.core.model.SelectInfo;

public class SearchResultDetailTagPresenter extends SearchResultCommonTagPresenter {
    public SearchResultDetailTagPresenter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultDetailTagPresenter.class, "1")) {
            return;
        }
        super.onCreate();
    }

    /**
     * A value from PatchProxy.apply other than PatchProxyResult.class is returned as the result.
     * Otherwise the result is index 0 of mCommonSelectInfos, or null when that list is null or
     * empty, so callers must accept null.
     */
    @Override
    public SelectInfo getSelectInfo() {
        Object proxyResult = PatchProxy.apply(this, SearchResultDetailTagPresenter.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (SelectInfo) proxyResult;
        }
        if (CollectionUtils.isNullOrEmpty(this.mCallerContext.mCommonSelectInfos) || this.mCallerContext.mCommonSelectInfos.size() < 1) {
            return null;
        }
        return this.mCallerContext.mCommonSelectInfos.get(0);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultDetailTagPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
