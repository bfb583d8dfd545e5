/*
 * Plugs a TubeVisitorConfirmDialog into the popup view-state callback interface. onCreateView
 * forwards the popup, inflater, container and bundle, plus the held dialog, to the dialog class's
 * static createContentView and returns its result unchanged.
 */
package com.kwai.theater.component.home.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class VisitorConfirmViewStateCallback implements PopupInterface.OnViewStateCallback {

    /**
     * This is fixed at construction, so each onCreateView call builds its view for this same
     * dialog.
     */
    public final TubeVisitorConfirmDialog dialog;

    public VisitorConfirmViewStateCallback(TubeVisitorConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // The builder is static, so the dialog instance must be supplied as its first argument.
        return TubeVisitorConfirmDialog.createContentView(dialog, popup, layoutInflater, container, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Teardown is the popup interface's own.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
