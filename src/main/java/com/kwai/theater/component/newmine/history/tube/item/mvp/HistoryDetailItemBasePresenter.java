/*
 * Base for history item presenters. On each bind it caches the entry source from the detail param
 * that the adapter's onBindRecyclerContext copies into the item context; that param must be
 * non-null by then.
 */
package com.kwai.theater.component.newmine.history.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.ct.model.conan.param.HistoryPageEnterSource;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemBasePresenter
        extends RecyclerItemBasePresenter<TubeInfo, HistoryDetailItemCallerContext> {

    @HistoryPageEnterSource
    public String mEnterSource;

    @Override
    public void onBind() {
        super.onBind();
        mEnterSource = mCallerContext.mHistoryDetailParam.enterSource;
    }
}
