/*
 * Adapts WelfareCoinTaskFloatView to the popup framework's view-state callback: when the popup
 * needs its content, onCreateView hands the popup, inflater, parent and bundle to the float view's
 * static factory together with the held float view, and onDestroyView keeps the interface's
 * default behaviour.
 */
package com.kwai.theater.component.task.floatView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class WelfareCoinTaskFloatViewStateCallback implements PopupInterface.OnViewStateCallback {
    /**
     * The float view whose popup content this callback builds; it is fixed at construction.
     */
    public final WelfareCoinTaskFloatView floatView;

    public WelfareCoinTaskFloatViewStateCallback(WelfareCoinTaskFloatView welfareCoinTaskFloatView) {
        this.floatView = welfareCoinTaskFloatView;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The returned view becomes the popup's content, so any layout change belongs in the float
        // view's factory.
        return WelfareCoinTaskFloatView.onCreatePopupView(floatView, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
