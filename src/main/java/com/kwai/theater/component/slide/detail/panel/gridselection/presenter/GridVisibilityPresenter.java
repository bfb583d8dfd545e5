/*
 * Each time the model's shared VisibleHelper reports the panel visible, an exposure is sent for
 * the model's requestInfo. The loaded flag turns true on the first visibility.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.GridSelectionPresenter;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class GridVisibilityPresenter extends GridSelectionPresenter {
    public VisibleHelper visibleHelper;
    public final VisibleListener visibleObserver = new VisibleCallback() {
        @Override
        public void onVisible() {
            if (!GridVisibilityPresenter.this.loaded) {
                GridVisibilityPresenter.this.loaded = true;
            }
            // Runs on every visibility callback, not only the first, so each reappearance sends
            // another exposure.
            GridVisibilityPresenter.this.reportSelection();
        }
    };
    public boolean loaded;

    @Override
    public void onBind() {
        super.onBind();
        this.visibleHelper = this.model.visibleHelper;
        // The helper is shared through the model, so the listener is removed again in onUnbind.
        this.visibleHelper.addListener(this.visibleObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.visibleHelper.removeListener(this.visibleObserver);
    }

    public final void reportSelection() {
        ConanReporter.reportExposure(this.model.requestInfo);
    }
}
