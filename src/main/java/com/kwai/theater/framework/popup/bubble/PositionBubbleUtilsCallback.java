/*
 * Produces a popup's bubble view by forwarding a stored position and the popup's creation
 * arguments to BubbleUtils rather than to Bubble or BubbleList. Because the position is final,
 * each onCreateView call on one instance requests the same placement.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Builds a bubble for a fixed position through BubbleUtils, and passes teardown to
 * OnViewStateCallback's default onDestroyView.
 */
public final class PositionBubbleUtilsCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Not checked for null here; the value reaches BubbleUtils exactly as the constructor received
     * it.
     */
    public final BubbleInterface.Position position;

    public PositionBubbleUtilsCallback(BubbleInterface.Position position) {
        this.position = position;
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleUtils.createViewForPosition(position, popup, layoutInflater, viewGroup, bundle);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
