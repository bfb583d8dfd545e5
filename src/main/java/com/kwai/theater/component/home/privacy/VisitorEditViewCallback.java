/*
 * Supplies the popup framework with the view of a visitor edit dialog by handing view creation to
 * that dialog's static builder, together with the dialog and the activity given at construction;
 * destroying the view uses the interface's default handling.
 */
package com.kwai.theater.component.home.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class VisitorEditViewCallback
        implements PopupInterface.OnViewStateCallback {
    public final TubeVisitorEditDialog dialog;
    public final Activity activity;

    public VisitorEditViewCallback(TubeVisitorEditDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Both stored values go along with the framework's popup, inflater, parent and bundle, so
        // the builder gets the host activity as well as the dialog.
        return TubeVisitorEditDialog.onCreatePopupView(dialog, activity, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
