/*
 * Reports a page show for viewModel.pageConfig each time the model's VisibleHelper signals that
 * the page became visible. onBind registers the listener when a helper exists, and onUnbind
 * removes it from the same helper, so the two calls must come in pairs.
 */
package com.kwai.theater.component.web.webview.presenter;

import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.web.webview.mvp.WebViewModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;

public class WebVisibilityPresenter extends Presenter {
    public WebViewModel viewModel;
    public VisibleHelper visibilityController;

    /**
     * A single final instance lets onUnbind remove exactly the listener that onBind added; it
     * reads viewModel at call time.
     */
    public final VisibleListener visibilityListener =
            new VisibleCallback() {

                @Override
                public void onVisible() {
                    // 上报页面展示
                    ConanReporter.reportPageShow(viewModel.pageConfig);
                }
            };

    @Override
    public void onBind() {
        super.onBind();
        viewModel = (WebViewModel) getCallerContext();
        // Kept in a field so that onUnbind still uses the helper that was registered, even if the
        // model changes.
        visibilityController = viewModel.visibilityController;
        if (visibilityController != null) {
            visibilityController.registerVisibleListener(visibilityListener);
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (visibilityController != null) {
            visibilityController.unregisterVisibleListener(visibilityListener);
        }
    }
}
