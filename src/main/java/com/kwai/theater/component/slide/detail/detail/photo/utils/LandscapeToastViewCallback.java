/*
 * Supplies the bubble view for a landscape toast: it holds the text and passes it to
 * LandscapeToastUtil.inflateToastView when the popup asks for its view.
 */
package com.kwai.theater.component.slide.detail.detail.photo.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class LandscapeToastViewCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Set once in the constructor and passed unchanged to each view creation.
     */
    public final CharSequence text;

    public LandscapeToastViewCallback(CharSequence charSequence) {
        this.text = charSequence;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return LandscapeToastUtil.inflateToastView(this.text, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
