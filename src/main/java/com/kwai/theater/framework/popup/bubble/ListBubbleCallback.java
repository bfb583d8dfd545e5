/*
 * Gives a popup a list-style bubble view by passing a stored position, with every argument the
 * popup supplies, to BubbleList's builder. The position is fixed at construction, so repeated
 * onCreateView calls on one instance always ask for the same placement.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Creates a list-style bubble view for a fixed position through BubbleList.Builder, and passes
 * teardown to OnViewStateCallback's default onDestroyView.
 */
public final class ListBubbleCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Stored exactly as given, with no null check, and read on every onCreateView call.
     */
    public final BubbleInterface.Position position;

    public ListBubbleCallback(BubbleInterface.Position position) {
        this.position = position;
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleList.Builder.createViewForPosition(position, popup, layoutInflater, viewGroup, bundle);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
