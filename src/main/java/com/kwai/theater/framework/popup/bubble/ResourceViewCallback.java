/*
 * Stores a layout resource id and, on each onCreateView, passes it with the popup, inflater,
 * parent and saved-state bundle to Bubble.Builder.inflateLayoutView, returning the view it
 * produces.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class ResourceViewCallback implements PopupInterface.OnViewStateCallback {
    public final int resId;

    public ResourceViewCallback(int resId) {
        this.resId = resId;
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Teardown is exactly the interface default.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return Bubble.Builder.inflateLayoutView(this.resId, popup, layoutInflater, viewGroup, bundle);
    }
}
