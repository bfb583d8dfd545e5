/*
 * Supplies the content view for a popup on behalf of a PhotoFavoriteIconPresenter. When the popup
 * framework asks for a view, onCreateView passes the held presenter and all inflation arguments to
 * PhotoFavoriteIconPresenter.inflateChaseTubeGuideView and returns that view. Teardown adds
 * nothing beyond the interface's default onDestroyView.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class FavoriteViewStateCallback implements PopupInterface.OnViewStateCallback {
    public final PhotoFavoriteIconPresenter presenter;

    public FavoriteViewStateCallback(PhotoFavoriteIconPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return PhotoFavoriteIconPresenter.inflateChaseTubeGuideView(presenter, popup, inflater, container, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
