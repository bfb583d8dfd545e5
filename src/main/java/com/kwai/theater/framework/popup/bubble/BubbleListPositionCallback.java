/*
 * The popup framework calls onCreateView when it needs content. This adapter answers by passing
 * its stored position, then the popup, inflater, parent and bundle, unchanged and in that order,
 * to BubbleList.Companion.inflatePositionLayout and returning that view.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Creates a bubble-list layout for a position fixed at construction; destruction is delegated to
 * OnViewStateCallback's default onDestroyView.
 */
public final class BubbleListPositionCallback implements PopupInterface.OnViewStateCallback {
    public final BubbleInterface.Position position;

    public BubbleListPositionCallback(BubbleInterface.Position position) {
        this.position = position;
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The helper's view is returned as is with no check, so a null from the helper reaches the
        // popup unchanged.
        return BubbleList.Companion.inflatePositionLayout(this.position, popup, layoutInflater, viewGroup, bundle);
    }
}
