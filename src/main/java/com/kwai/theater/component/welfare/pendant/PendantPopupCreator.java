/*
 * Adapts a WelfareTaskPendantView to the BubbleViewCreator contract: createView delegates
 * inflation to the static WelfareTaskPendantView.inflatePopupView with the held pendant as first
 * argument, and onAttach forwards to PopupCallbacks with this creator.
 */
package com.kwai.theater.component.welfare.pendant;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.BubbleViewCreator;
import com.kwai.theater.framework.popup.common.PopupCallbacks;
import com.kwai.theater.framework.popup.common.PopupController;

public final class PendantPopupCreator implements BubbleViewCreator {
    /**
     * Fixed at construction, so each createView call builds its popup for this one pendant.
     */
    public final WelfareTaskPendantView pendant;

    public PendantPopupCreator(WelfareTaskPendantView pendantView) {
        this.pendant = pendantView;
    }

    @Override
    public final View createView(PopupController popupController, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return WelfareTaskPendantView.inflatePopupView(this.pendant, popupController, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onAttach(PopupController popupController) {
        PopupCallbacks.onAttach(this, popupController);
    }
}
