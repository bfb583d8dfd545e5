/*
 * Supplies the view for a popup by calling a static factory on PhotoFavoriteIconPresenter and
 * passing along the presenter given at construction; destroy handling falls through to the
 * interface default. The presenter is the callback's only state.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class PhotoFavoriteCallbackAdapter implements PopupInterface.OnViewStateCallback {
    /**
     * Set once in the constructor and passed as the first argument on every onCreateView call. It
     * is not null-checked here.
     */
    public final PhotoFavoriteIconPresenter presenter;

    public PhotoFavoriteCallbackAdapter(PhotoFavoriteIconPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Destroy handling is OnViewStateCallback's default, as in the other favorite callback.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle state) {
        return PhotoFavoriteIconPresenter.createChaseTubeGuideView(presenter, popup, inflater, container, state);
    }
}
