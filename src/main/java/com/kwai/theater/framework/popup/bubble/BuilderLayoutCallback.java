/*
 * Gives a popup its bubble view by passing a stored layout resource id, plus every argument the
 * popup supplies, to the Bubble builder. The id is fixed at construction, so each view built by
 * one instance comes from the same layout.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Inflates a bubble from a fixed layout resource through the Bubble builder, and passes teardown
 * to OnViewStateCallback's default onDestroyView.
 */
public final class BuilderLayoutCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Assigned once in the constructor and read on every onCreateView call; no range check is made
     * on it here.
     */
    public final int layoutId;

    public BuilderLayoutCallback(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return Bubble.Builder.createViewFromLayout(layoutId, popup, layoutInflater, viewGroup, bundle);
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
