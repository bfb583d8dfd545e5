/*
 * Connects the popup framework to a WelfareWeakPendantView. When the popup needs content,
 * onCreateView passes the popup arguments and the held pendant view to the static
 * WelfareWeakPendantView.createPopupView, and the view it returns becomes the popup's view.
 */
package com.kwai.theater.component.welfare.pendant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class WeakPendantViewCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Set once at construction, so every onCreateView call builds from this same pendant view
     * instance.
     */
    public final WelfareWeakPendantView pendantView;

    public WeakPendantViewCallback(WelfareWeakPendantView pendantView) {
        this.pendantView = pendantView;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return WelfareWeakPendantView.createPopupView(this.pendantView, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Destroy handling is left to the shared default in OnViewStateCallback's default onDestroyView.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
