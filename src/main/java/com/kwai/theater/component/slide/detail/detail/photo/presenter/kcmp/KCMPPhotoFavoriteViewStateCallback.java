/*
 * Adapts a KCMPPhotoFavoritePresenter to the popup framework's view-state callback. When a Popup
 * needs its content, view creation goes to the presenter's static createView, which receives the
 * stored presenter together with the popup, inflater, parent and bundle. Destroying the view falls
 * back to the interface's default behaviour.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter.kcmp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class KCMPPhotoFavoriteViewStateCallback implements PopupInterface.OnViewStateCallback {

    public final KCMPPhotoFavoritePresenter presenter;

    public KCMPPhotoFavoriteViewStateCallback(
            KCMPPhotoFavoritePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return KCMPPhotoFavoritePresenter.createView(presenter, popup, inflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
