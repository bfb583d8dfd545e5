/*
 * Wraps an existing View. On each onCreateView the stored view is passed, with the popup,
 * inflater, parent and bundle, to BubbleUtils.createContentView, and its return value becomes the
 * popup's content.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class BubbleUtilsViewCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Held by reference for the life of this callback, so the same instance is handed to
     * createContentView on every call.
     */
    public final View view;

    public BubbleUtilsViewCallback(View view) {
        this.view = view;
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleUtils.createContentView(this.view, popup, layoutInflater, viewGroup, bundle);
    }
}
