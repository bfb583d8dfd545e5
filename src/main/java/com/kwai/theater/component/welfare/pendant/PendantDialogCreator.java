/*
 * Adapts a WelfareWeakPendantView to the popup framework's BubbleViewCreator contract: createView
 * hands inflation to the static WelfareWeakPendantView.inflateChildView with the held view as its
 * first argument, and onAttach forwards to PopupCallbacks.
 */
package com.kwai.theater.component.welfare.pendant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.BubbleViewCreator;
import com.kwai.theater.framework.popup.common.PopupCallbacks;
import com.kwai.theater.framework.popup.common.PopupController;

public final class PendantDialogCreator implements BubbleViewCreator {
    /**
     * Fixed at construction; every createView call inflates on behalf of this same view.
     */
    public final WelfareWeakPendantView dialog;

    public PendantDialogCreator(WelfareWeakPendantView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final View createView(PopupController popupController, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return WelfareWeakPendantView.inflateChildView(this.dialog, popupController, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onAttach(PopupController popupController) {
        PopupCallbacks.onAttach(this, popupController);
    }
}
