/*
 * Popup view callback with no per-presenter state. onCreateView passes the inflation arguments
 * straight to the static PhotoFavoriteIconPresenter.inflateNewBubbleView, so one shared INSTANCE
 * can serve every popup. onDestroyView only runs the interface's default behaviour.
 */
package com.kwai.theater.component.slide.detail.detail.photo.toolbar.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class StaticFavoriteViewStateCallback implements PopupInterface.OnViewStateCallback {
    public static final StaticFavoriteViewStateCallback INSTANCE = new StaticFavoriteViewStateCallback();

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return PhotoFavoriteIconPresenter.inflateNewBubbleView(popup, inflater, container, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
