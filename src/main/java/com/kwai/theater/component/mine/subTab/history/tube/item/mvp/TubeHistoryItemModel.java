/*
 * Base for the history item presenters. On each bind it copies enterSource from the holder's
 * detail parameter, so holder.detailParam must already be set or onBind throws.
 */
package com.kwai.theater.component.mine.subTab.history.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemPresenter;
import com.kwai.theater.component.ct.model.conan.param.HistoryPageEnterSource;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubeHistoryItemModel extends RecyclerItemPresenter<TubeInfo, TubeHistoryItem> {

    @HistoryPageEnterSource
    public String enterSource;

    @Override
    public void onBind() {
        super.onBind();
        enterSource = holder.detailParam.enterSource;
    }
}
