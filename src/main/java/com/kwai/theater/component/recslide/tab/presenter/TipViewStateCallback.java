/*
 * Stateless singleton view callback that the game-tab bubble uses to build its content, delegating
 * inflation to GameTabTipPresenter.createTipView.
 */
package com.kwai.theater.component.recslide.tab.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class TipViewStateCallback implements PopupInterface.OnViewStateCallback {

    public static final TipViewStateCallback INSTANCE = new TipViewStateCallback();

    /**
     * Passes every argument through unchanged, and the returned view becomes the bubble's content.
     */
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle savedInstanceState) {
        return GameTabTipPresenter.createTipView(popup, layoutInflater, viewGroup, savedInstanceState);
    }
}
