/*
 * Adapts a VisitorEditBubble to the popup framework's BubbleViewCreator. It stores the owner
 * bubble and its activity and forwards view creation to VisitorEditBubble.inflateView, so that the
 * private createView receives the activity it needs for the confirm handler. View destruction is
 * handed to PopupCallbacks' default handling.
 */
package com.kwai.theater.component.home.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.BubbleViewCreator;
import com.kwai.theater.framework.popup.common.PopupCallbacks;
import com.kwai.theater.framework.popup.common.PopupController;

public final class PrivacyBubbleViewFactory implements BubbleViewCreator {
    /**
     * Passed on to inflateView on every onCreateView call.
     */
    public final Activity activity;
    public final VisitorEditBubble owner;

    public PrivacyBubbleViewFactory(VisitorEditBubble visitorEditBubble, Activity activity) {
        this.owner = visitorEditBubble;
        this.activity = activity;
    }

    @Override
    public final View onCreateView(PopupController popupController, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return VisitorEditBubble.inflateView(this.owner, this.activity, popupController, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(PopupController popupController) {
        PopupCallbacks.onDestroyView(this, popupController);
    }
}
