/*
 * Popup view callback that keeps the light/dark choice for one chase bubble. When the framework
 * builds the view, it passes the choice to ChaseBubbleHelper.createView. View teardown goes to
 * PopupStateHelper.
 */
package com.kwai.theater.component.base.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupStateHelper;

public final class ChaseBubbleStateCallback implements PopupInterface.OnViewStateCallback {
    /**
     * true selects the white background with dark text, and false selects the black background
     * with white text.
     */
    public final boolean lightTheme;

    public ChaseBubbleStateCallback(boolean z10) {
        this.lightTheme = z10;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return ChaseBubbleHelper.createView(this.lightTheme, popup, layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupStateHelper.destroyView(this, popup);
    }
}
