/*
 * Reports a page show for the feed fragment through ConanReporter each time the feed's
 * VisibleHelper signals that it became visible; going invisible is ignored. When the feed has no
 * VisibleHelper nothing is registered, and onUnbind skips removal in that case.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class VisibilityPresenter extends TubePresenter {

    public VisibleHelper visibleWidget;
    public final VisibleListener visibilityListener = new VisibleListener() {
        @Override
        public void onInvisible() {
        }

        @Override
        public void onVisible() {
            ConanReporter.reportPageShow(feedView.fragment);
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        visibleWidget = feedView.visibleHelper;
        if (visibleWidget == null) {
            return;
        }
        visibleWidget.addVisibleListener(visibilityListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (visibleWidget != null) {
            visibleWidget.removeVisibleListener(visibilityListener);
        }
    }
}
