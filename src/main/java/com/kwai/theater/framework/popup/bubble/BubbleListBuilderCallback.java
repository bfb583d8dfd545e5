/*
 * Each instance captures one position at construction and forwards it to
 * BubbleList.Builder.inflateStyledView whenever the popup asks for its content view, together with
 * the popup, inflater, parent and saved-state bundle. Because the field is final, every view this
 * instance creates uses the same position.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Builds a bubble-list view styled for one position; destruction uses the shared
 * OnViewStateCallback's default onDestroyView handling.
 */
public final class BubbleListBuilderCallback implements PopupInterface.OnViewStateCallback {
    public final BubbleInterface.Position position;

    public BubbleListBuilderCallback(BubbleInterface.Position position) {
        this.position = position;
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Calls only the interface default, so teardown behaves exactly as if this method were not
        // overridden.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleList.Builder.inflateStyledView(this.position, popup, layoutInflater, viewGroup, bundle);
    }
}
