/*
 * Provides one shared popup view-state callback: creating the view is handed to
 * TeenageModeSetPresenter.createPopupView with every argument passed through unchanged, and
 * destroying it runs the interface's default behaviour.
 */
package com.kwai.theater.component.mine.teenagemode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class TeenageModeViewStateCallback implements PopupInterface.OnViewStateCallback {
    public static final TeenageModeViewStateCallback instance = new TeenageModeViewStateCallback();

    @Override
    public final View onCreateView(Popup pm, LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
        return TeenageModeSetPresenter.createPopupView(pm, inflater, containers, savedInstanceState);
    }

    @Override
    public void onDestroyView(Popup pm) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(pm);
    }
}
