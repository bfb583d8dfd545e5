/*
 * Adapts a HomeExitPresenter to the popup framework's BubbleViewCreator by keeping the presenter
 * as host and forwarding popup view creation to a static method on it.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.BubbleViewCreator;
import com.kwai.theater.framework.popup.common.PopupCallbacks;
import com.kwai.theater.framework.popup.common.PopupController;

public final class PanelViewFactory implements BubbleViewCreator {
    public final HomeExitPresenter host;

    public PanelViewFactory(HomeExitPresenter host) {
        this.host = host;
    }

    @Override
    public final View createView(PopupController controller, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The host is passed explicitly because createPopupViewFor is static and builds the view
        // for that presenter instance.
        return HomeExitPresenter.createPopupViewFor(this.host, controller, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onPopupCreated(PopupController controller) {
        // Creation notice goes to PopupCallbacks with this creator, not to the host.
        PopupCallbacks.onPopupCreated(this, controller);
    }
}
