/*
 * Adapts a popup's view lifecycle to the hot-tube hint, handing view creation to a static helper
 * on the stored presenter and leaving teardown to the interface default.
 */
package com.kwai.theater.component.home.tab.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class HotTubeHintViewStateCallback implements PopupInterface.OnViewStateCallback {
    public final HotTubeHintPresenter presenter;

    public HotTubeHintViewStateCallback(HotTubeHintPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the held presenter along with every popup argument, so the static helper can
        // build the view for that presenter.
        return HotTubeHintPresenter.inflateHintView(presenter, popup, inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Only delegates to the interface's default method, adding no cleanup of its own.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
