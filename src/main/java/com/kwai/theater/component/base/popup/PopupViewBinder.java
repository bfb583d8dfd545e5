/*
 * Adapts a ChaseHintPopup to the BubbleViewCreator interface so the bubble builder can ask it for
 * content.
 */
package com.kwai.theater.component.base.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.BubbleViewCreator;
import com.kwai.theater.framework.popup.common.PopupCallbacks;
import com.kwai.theater.framework.popup.common.PopupController;

public final class PopupViewBinder implements BubbleViewCreator {

    public final ChaseHintPopup owner;

    public PopupViewBinder(ChaseHintPopup owner) {
        this.owner = owner;
    }

    @Override
    public final View createView(PopupController popupController, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Forwards to ChaseHintPopup's static bridge, which inflates the layout and stores the
        // Lottie view on the owner.
        return ChaseHintPopup.createView(this.owner, popupController, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(PopupController popupController) {
        // View teardown is handed to PopupCallbacks with this creator; nothing on the owner is
        // cleared here.
        PopupCallbacks.onDestroyView(this, popupController);
    }
}
