/*
 * Produces a popup's bubble view by handing an already built content view and the popup's creation
 * arguments to BubbleUtils. The same View object is passed on every onCreateView call from one
 * instance.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Wraps an existing content view through BubbleUtils, and passes teardown to OnViewStateCallback's default onDestroyView.
 */
public final class ViewBubbleCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Held by reference: the constructor keeps exactly the object it is given, with no copy made.
     */
    public final View view;

    public ViewBubbleCallback(View view) {
        this.view = view;
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleUtils.createViewFromContent(view, popup, layoutInflater, viewGroup, bundle);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
