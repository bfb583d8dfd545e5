/*
 * Reports a page-show event for the ranking fragment each time its visibility controller signals
 * that it became visible. The listener is registered on bind with the controller from RankingModel
 * and removed on unbind. Becoming invisible does nothing.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.novel.ranking.mvp.RankingBasePresenter;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class RankingVisibilityPresenter
        extends RankingBasePresenter {

    public VisibilityController visibilityHelper;
    public final VisibleListener visibilityListener = new VisibleListener() {

        @Override
        public void onVisible() {
            ConanReporter.reportPageShow(rankingModel.fragment);
        }

        @Override
        public void onInvisible() {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        visibilityHelper = rankingModel.visibilityHelper;
        visibilityHelper.addVisibleListener(visibilityListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removal is skipped when no controller was stored, for example when onBind did not run or
        // the model held none.
        if (visibilityHelper != null) {
            visibilityHelper.removeVisibleListener(visibilityListener);
        }
    }
}
