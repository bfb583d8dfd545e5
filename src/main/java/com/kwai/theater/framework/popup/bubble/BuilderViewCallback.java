/*
 * Keeps a Bubble.Builder and turns it into content on demand. onCreateView passes the builder,
 * popup, inflater, parent and saved-state bundle to the static Bubble.Builder.createBuilderView
 * and returns its view.
 */
package com.kwai.theater.framework.popup.bubble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class BuilderViewCallback implements PopupInterface.OnViewStateCallback {
    public final Bubble.Builder builder;

    public BuilderViewCallback(Bubble.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Adds nothing to the interface default.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return Bubble.Builder.createBuilderView(this.builder, popup, layoutInflater, viewGroup, bundle);
    }
}
