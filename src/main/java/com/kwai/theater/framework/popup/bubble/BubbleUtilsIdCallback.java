package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

/**
 * Inflates a layout resource through BubbleUtils from an id fixed at construction; destruction is
 * delegated to OnViewStateCallback's default onDestroyView.
 */
public final class BubbleUtilsIdCallback implements PopupInterface.OnViewStateCallback {
    public final int resId;

    public BubbleUtilsIdCallback(int resId) {
        this.resId = resId;
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return BubbleUtils.inflateLayoutView(this.resId, popup, layoutInflater, viewGroup, bundle);
    }
}
