/*
 * Binds a layout resource id to the popup's view-creation step. Each onCreateView call passes that
 * id, with the popup, inflater, parent and saved-state bundle, to the static
 * BubbleListUtils.inflateUtilsBubbleLayout and returns its result.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class BubbleListUtilsCallback implements PopupInterface.OnViewStateCallback {
    public final int resId;

    public BubbleListUtilsCallback(int resId) {
        this.resId = resId;
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Only forwards to the interface default, so any cleanup logic lives there and not here.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleListUtils.inflateUtilsBubbleLayout(this.resId, popup, layoutInflater, viewGroup, bundle);
    }
}
