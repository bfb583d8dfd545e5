/*
 * Reports a page show for the model's fragment each time the shared visibility helper signals that
 * the page became visible. The listener is registered on bind and removed on unbind.
 */
package com.kwai.theater.component.search.sug.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class SearchSugVisiblePresenter extends SearchSugBasePresenter {

    public VisibleHelper visibleWidget;
    public final VisibleListener visibleListener = new VisibleCallback() {
        @Override
        public void onVisible() {
            // 上报事件
            ConanReporter.reportPageShow(sugModel.fragment);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // The helper is kept so that onUnbind unregisters from the same instance it registered on.
        this.visibleWidget = sugModel.visibleHelper;
        visibleWidget.registerVisibleListener(visibleListener);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Without this the helper would keep reporting page shows for a presenter that is no
        // longer bound.
        visibleWidget.unregisterVisibleListener(visibleListener);
    }
}
