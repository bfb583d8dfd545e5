package com.kwai.theater.component.novel.tag.presenter;

import com.kwai.theater.component.base.widget.visible.VisibilityController;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.novel.tag.mvp.TagBookPresenter;
import com.kwai.theater.framework.core.visible.VisibleListener;

/**
 * Reports a page show every time the page becomes visible; becoming invisible reports nothing.
 */
public class TagVisiblePresenter extends TagBookPresenter {

    public VisibilityController visibleTracker;

    public final VisibleListener visibilityCallback = new VisibleListener() {
        @Override
        public void onPageVisible() {
            ConanReporter.reportPageShow(bookView.fragment);
        }

        @Override
        public void onPageInvisible() {

        }
    };

    @Override
    public void onBind() {
        super.onBind();

        visibleTracker = bookView.visibilityController;
        visibleTracker.registerListener(visibilityCallback);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // The null check covers an unbind that happens without an earlier bind.
        if (visibleTracker != null) {
            visibleTracker.unregisterListener(visibilityCallback);
        }
    }

}
