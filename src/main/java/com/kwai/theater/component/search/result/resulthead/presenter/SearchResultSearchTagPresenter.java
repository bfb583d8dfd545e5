/*
 * Picks the third entry of the caller context's shared mCommonSelectInfos list as this row's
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

public class SearchResultSearchTagPresenter extends SearchResultCommonTagPresenter {
    public SearchResultSearchTagPresenter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultSearchTagPresenter.class, "1")) {
            return;
        }
        super.onCreate();
    }

    /**
     * A value from PatchProxy.apply other than PatchProxyResult.class is returned as is. Otherwise
     * the result is index 2, guarded by the size check. With three entries it returns the last;
     * with two, one, none or a null list it returns null.
     */
    @Override
    public SelectInfo getSelectInfo() {
        Object proxyResult = PatchProxy.apply(this, SearchResultSearchTagPresenter.class, "2");
        if (proxyResult != PatchProxyResult.class) {
            return (SelectInfo) proxyResult;
        }
        if (CollectionUtils.isNullOrEmpty(this.mCallerContext.mCommonSelectInfos) || this.mCallerContext.mCommonSelectInfos.size() < 3) {
            return null;
        }
        return this.mCallerContext.mCommonSelectInfos.get(2);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultSearchTagPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
    }
}
