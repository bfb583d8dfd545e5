/*
 * A stateless popup view-state callback whose view creation goes to
 * PhotoFavoriteIconPresenter.createNewBubbleView. Unlike the adapter's factory, that call gets no
 * presenter. Destroy handling is left to the interface default.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class PhotoFavoriteDefaultCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Created eagerly and shared. Since the class holds no fields, one instance can serve any
     * number of popups.
     */
    public static final PhotoFavoriteDefaultCallback instance = new PhotoFavoriteDefaultCallback();

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle state) {
        return PhotoFavoriteIconPresenter.createNewBubbleView(popup, inflater, container, state);
    }
}
