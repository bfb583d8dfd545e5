/*
 * Supplies a popup's content view by passing a stored style resource id and the inflation
 * arguments to DialogUtils.inflateDialogView. Teardown is left to the interface's default
 * onDestroyView.
 */
package com.kwai.theater.framework.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class StyleViewStateCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Fixed at construction, so every view this callback creates is inflated with the same style
     * resource.
     */
    public final int styleRes;

    public StyleViewStateCallback(int styleRes) {
        this.styleRes = styleRes;
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return DialogUtils.inflateDialogView(this.styleRes, popup, layoutInflater, viewGroup, bundle);
    }
}
