/*
 * Bridges a popup's view lifecycle to a GameSlideGuidePresenter: view creation is handed to the
 * presenter's static builder, and view destruction keeps the interface's default behavior.
 */
package com.kwai.theater.component.game.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class SlideGuideViewStateCallback implements PopupInterface.OnViewStateCallback {

    public final GameSlideGuidePresenter presenter;

    public SlideGuideViewStateCallback(GameSlideGuidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter held in the field is passed explicitly because createGuideView is static;
        // the popup arguments are forwarded unchanged.
        return GameSlideGuidePresenter.createGuideView(presenter, popup, inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
