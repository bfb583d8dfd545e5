/*
 * Builds the content view of a chase bubble popup: the popup framework calls onCreateView, which
 * hands the stored style flag and its own arguments to ChaseBubbleHelper.createChaseView.
 */
package com.kwai.theater.component.base.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class ChaseBubbleCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Set once in the constructor, so every view this callback creates uses the same style.
     */
    public final boolean lightStyle;

    public ChaseBubbleCallback(boolean lightStyle) {
        this.lightStyle = lightStyle;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return ChaseBubbleHelper.createChaseView(lightStyle, popup, layoutInflater, viewGroup, bundle);
    }
}
