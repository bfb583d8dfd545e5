/*
 * Builds the content view of a mine bubble popup: the popup framework calls onCreateView, which
 * passes the stored helper and its own arguments to the static MineBubbleHelper.createBubbleView
 * and returns that view.
 */
package com.kwai.theater.component.base.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class MineBubbleCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Set once and never reassigned, so every view this callback creates uses this helper.
     */
    public final MineBubbleHelper bubbleHelper;

    public MineBubbleCallback(MineBubbleHelper bubbleHelper) {
        this.bubbleHelper = bubbleHelper;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return MineBubbleHelper.createBubbleView(bubbleHelper, popup, layoutInflater, viewGroup, bundle);
    }
}
