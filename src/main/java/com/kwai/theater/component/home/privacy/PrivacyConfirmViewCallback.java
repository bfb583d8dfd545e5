/*
 * Supplies the popup framework with the view of a privacy confirmation dialog by handing view
 * creation to that dialog's static builder, together with the dialog given at construction;
 * destroying the view uses the interface's default handling.
 */
package com.kwai.theater.component.home.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class PrivacyConfirmViewCallback
        implements PopupInterface.OnViewStateCallback {
    public final TubePrivacyConfirmDialog dialog;

    public PrivacyConfirmViewCallback(TubePrivacyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The one dialog stored at construction is passed on every call, so each callback instance
        // serves only that dialog.
        return TubePrivacyConfirmDialog.onCreatePopupView(dialog, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
