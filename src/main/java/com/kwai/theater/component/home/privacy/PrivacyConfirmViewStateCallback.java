/*
 * Adapts a TubePrivacyConfirmDialog to the popup view-state callback interface. onCreateView hands
 * the popup, inflater, container and bundle, along with the held dialog, to a static builder on
 * the dialog class and returns the view it builds.
 */
package com.kwai.theater.component.home.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class PrivacyConfirmViewStateCallback implements PopupInterface.OnViewStateCallback {

    public final TubePrivacyConfirmDialog dialog;

    public PrivacyConfirmViewStateCallback(TubePrivacyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        // The builder is static, so the stored dialog instance is passed in as its first argument.
        return TubePrivacyConfirmDialog.inflateBubbleView(dialog, popup, layoutInflater, container, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Only the interface's default teardown runs, and the dialog reference is kept.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
