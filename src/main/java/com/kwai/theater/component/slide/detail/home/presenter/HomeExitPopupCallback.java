/*
 * Adapts a popup's view lifecycle to the home exit presenter: view creation is forwarded to a
 * static factory on that presenter, and view destruction falls through to the interface's default
 * handling.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class HomeExitPopupCallback implements PopupInterface.OnViewStateCallback {

    /**
     * Fixed at construction and handed to the factory on each view creation.
     */
    public final HomeExitPresenter exitPresenter;

    public HomeExitPopupCallback(HomeExitPresenter param) {
        this.exitPresenter = param;
    }

    @Override
    public final View onCreateView(final Popup p1, final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return HomeExitPresenter.createChaseTubeGuideView(exitPresenter, p1, inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Only delegates to the interface default; no extra cleanup happens here.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

}
