/*
 * Popup view callback bound to one MineBubbleHelper. When the framework builds the bubble's view,
 * inflation is handed to that helper, which also stores the Lottie view it later plays.
 */
package com.kwai.theater.component.base.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class MineBubbleStateCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Helper whose createBubbleView inflates the view and updates its mLottieView on every
     * creation.
     */
    public final MineBubbleHelper bubbleHelper;

    public MineBubbleStateCallback(MineBubbleHelper mineBubbleHelper) {
        this.bubbleHelper = mineBubbleHelper;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return MineBubbleHelper.createView(this.bubbleHelper, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // View teardown is handed to OnViewStateCallback's default onDestroyView; nothing is released here.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
