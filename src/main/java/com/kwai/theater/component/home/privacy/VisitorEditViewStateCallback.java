/*
 * Connects a TubeVisitorEditDialog to the popup view-state callback interface. onCreateView
 * forwards the held dialog and Activity, together with the popup, inflater, container and bundle,
 * to the dialog class's static createContentView and returns the view it builds.
 */
package com.kwai.theater.component.home.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class VisitorEditViewStateCallback implements PopupInterface.OnViewStateCallback {
    public final TubeVisitorEditDialog editDialog;
    /**
     * This is kept alongside the dialog because the static builder takes an Activity as its second
     * argument.
     */
    public final Activity activity;

    /**
     * Neither argument is checked for null; both are stored as given and reused on every
     * onCreateView call.
     */
    public VisitorEditViewStateCallback(TubeVisitorEditDialog editDialog, Activity activity) {
        this.editDialog = editDialog;
        this.activity = activity;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return TubeVisitorEditDialog.createContentView(editDialog, activity, popup, layoutInflater, container, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Teardown is the popup interface's own.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
