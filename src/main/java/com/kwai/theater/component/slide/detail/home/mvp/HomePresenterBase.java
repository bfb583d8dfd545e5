/*
 * Base presenter that, on bind, casts the caller context to SlideHomeView and keeps it in homeView
 * for subclasses.
 */
package com.kwai.theater.component.slide.detail.home.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

public abstract class HomePresenterBase extends Presenter {
    public SlideHomeView homeView;

    @Override
    public void onBind() {
        super.onBind();
        // Throws ClassCastException if the caller context is not a SlideHomeView.
        homeView = (SlideHomeView) getCallerContext();
    }
}
