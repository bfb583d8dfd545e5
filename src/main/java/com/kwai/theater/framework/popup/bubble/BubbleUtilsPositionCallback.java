/*
 * Acts as an adapter between the popup lifecycle and BubbleUtils. The position captured in the
 * constructor is the first argument of every createPositionUtilsView call, followed by the popup,
 * inflater, parent and bundle the popup supplies, and the helper's view becomes the popup content.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Creates a BubbleUtils view for a position fixed at construction; teardown is delegated to the
 * OnViewStateCallback's default onDestroyView handling.
 */
public final class BubbleUtilsPositionCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Public and final, so a caller can read which position an instance was built for but cannot
     * change it after construction.
     */
    public final BubbleInterface.Position position;

    public BubbleUtilsPositionCallback(BubbleInterface.Position position) {
        this.position = position;
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleUtils.createPositionUtilsView(this.position, popup, layoutInflater, viewGroup, bundle);
    }
}
