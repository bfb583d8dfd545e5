/*
 * Produces a popup's bubble view by handing a stored position and the popup's creation arguments
 * to the static Bubble.createViewForPosition. The position is fixed when the callback is built, so
 * one instance yields views for a single placement however often the popup creates its view.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Builds the bubble view for a fixed position through Bubble.createViewForPosition; teardown is
 * passed to OnViewStateCallback's default onDestroyView.
 */
public final class PositionedBubbleCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Stored unchanged, with no null check, and read on each onCreateView call.
     */
    public final BubbleInterface.Position position;

    public PositionedBubbleCallback(BubbleInterface.Position position) {
        this.position = position;
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return Bubble.createViewForPosition(position, popup, layoutInflater, viewGroup, bundle);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
