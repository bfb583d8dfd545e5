/*
 * Adapts a HomeExitPresenter to the popup framework's view-state callback: when the popup asks for
 * its content view, the request goes to the presenter's static createChaseTubeGuideView together
 * with the held presenter, so the view is built on the presenter's side.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class HomeExitViewStateCallback implements PopupInterface.OnViewStateCallback {
    public final HomeExitPresenter presenter;

    public HomeExitViewStateCallback(HomeExitPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The held presenter goes in as the first argument because the factory is static; whatever
        // view it returns is handed back unchanged, and nothing here caches it.
        return HomeExitPresenter.createChaseTubeGuideView(presenter, popup, inflater, container, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // View teardown goes to OnViewStateCallback's default onDestroyView (it releases nothing).
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
