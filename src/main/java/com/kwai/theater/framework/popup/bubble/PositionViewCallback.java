/*
 * When the popup creates its view, onCreateView calls the static Bubble.createPositionBubbleView
 * with the captured position first and the popup, inflater, parent and bundle after it, then
 * returns that view. No other state is kept, so one instance can serve any number of creations
 * with the same position.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Builds the popup view for a fixed bubble position; teardown goes to the shared
 * OnViewStateCallback's default onDestroyView handling.
 */
public final class PositionViewCallback implements PopupInterface.OnViewStateCallback {
    public final BubbleInterface.Position position;

    public PositionViewCallback(BubbleInterface.Position position) {
        this.position = position;
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return Bubble.createPositionBubbleView(this.position, popup, layoutInflater, viewGroup, bundle);
    }
}
