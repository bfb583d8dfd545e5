/*
 * Sends a page-show report through ConanReporter each time the page's VisibleHelper reports it
 * visible, using the model's page; becoming invisible does nothing. The listener is registered
 * with the model's helper on bind and unregistered on unbind.
 */
package com.kwai.theater.component.novel.ranking.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.novel.ranking.mvp.RankingBasePresenter;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class RankingVisiblePresenter extends RankingBasePresenter {
    public VisibleHelper visibleHelper;

    public final VisibleListener visibleListener = new VisibleListener() {
        @Override
        public void onVisible() {
            ConanReporter.reportPageShow(RankingVisiblePresenter.this.model.page);
        }

        @Override
        public void onInvisible() {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // model.visibleHelper must be set before bind, or registerListener throws a
        // NullPointerException.
        visibleHelper = this.model.visibleHelper;
        visibleHelper.registerListener(visibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (visibleHelper != null) {
            visibleHelper.unregisterListener(visibleListener);
        }
    }
}
