/*
 * Builds a popup's content view by passing the popup, inflater, parent and bundle to a static
 * builder on the held presenter, and keeps the interface's default teardown.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class FavoritePopupStateCallback implements PopupInterface.OnViewStateCallback {
    public final KCMPPhotoFavoritePresenter presenter;

    public FavoritePopupStateCallback(KCMPPhotoFavoritePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Whatever the builder returns, including null, is handed back unchanged as the popup's
        // view.
        return KCMPPhotoFavoritePresenter.createChaseTubeGuideView(this.presenter, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Forwards only to the interface default, so teardown matches not overriding.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
