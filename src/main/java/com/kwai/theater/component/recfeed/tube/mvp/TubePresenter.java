/*
 * Binds TubeInfo data and, on each bind, caches its view cast to TubeFeedView in feedView so later
 * code can use it without casting.
 */
package com.kwai.theater.component.recfeed.tube.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class TubePresenter extends BaseMvpPresenter<TubeInfo, TubeFeedView> {
    public TubeFeedView feedView;

    @Override
    public void onBind() {
        super.onBind();
        feedView = (TubeFeedView) getView();
    }
}
