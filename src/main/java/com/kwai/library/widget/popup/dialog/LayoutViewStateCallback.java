/*
 * Creates a popup's content view by inflating one fixed layout resource through
 * DialogUtils.inflateDialogView, without attaching it to the container. It reports view
 * destruction to PopupStateHelper with itself as the callback. DialogUtils.showDialog installs one
 * of these for each dialog it shows.
 */
package com.kwai.library.widget.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.library.widget.popup.common.Popup;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.PopupStateHelper;

public final class LayoutViewStateCallback implements PopupInterface.OnViewStateCallback {

    /**
     * Layout resource id inflated on every onCreateView; set once in the constructor.
     */
    public final int layoutRes;

    public LayoutViewStateCallback(int layoutResArg) {

        layoutRes = layoutResArg;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup contentContainer,
            Bundle savedInstanceState) {
        return DialogUtils.inflateDialogView(layoutRes, popup, inflater, contentContainer, savedInstanceState);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupStateHelper.notifyViewDestroyed(this, popup);
    }
}
