/*
 * Supplies the chase bubble's content view by forwarding each onCreateView call to
 * ChaseBubbleHelper.createChaseView with the flag fixed at construction.
 */
package com.kwai.theater.component.ct.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class ChaseViewStateCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Selects which of the two icon and text color variants createChaseView uses.
     */
    public final boolean isChase;

    public ChaseViewStateCallback(boolean z) {
        this.isChase = z;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return ChaseBubbleHelper.createChaseView(this.isChase, popup, layoutInflater, viewGroup, bundle);
    }
}
