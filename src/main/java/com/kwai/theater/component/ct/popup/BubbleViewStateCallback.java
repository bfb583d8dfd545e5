/*
 * Supplies the bubble's content view by passing each onCreateView call, along with the helper
 * given at construction, to MineBubbleHelper.createBubbleView.
 */
package com.kwai.theater.component.ct.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class BubbleViewStateCallback implements PopupInterface.OnViewStateCallback {
    public final MineBubbleHelper bubbleHelper;

    public BubbleViewStateCallback(MineBubbleHelper mineBubbleHelper) {
        this.bubbleHelper = mineBubbleHelper;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Passing the helper lets createBubbleView store the inflated Lottie view on it and reach
        // its popup from the close click.
        return MineBubbleHelper.createBubbleView(this.bubbleHelper, popup, layoutInflater, viewGroup, bundle);
    }
}
