/*
 * Supplies a popup's content view by passing a dialog builder, together with the popup, inflater,
 * container and saved state, to DialogBuilderFactory.createView, and reports view destruction to
 * PopupStateHelper with itself as the callback.
 */
package com.kwai.library.widget.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.library.widget.popup.common.Popup;
import com.kwai.library.widget.popup.common.PopupInterface;
import com.kwai.library.widget.popup.common.PopupStateHelper;

public final class BuilderViewStateCallback implements PopupInterface.OnViewStateCallback {

    /**
     * Builder handed to the factory on every onCreateView; it is set once in the constructor.
     */
    public final KSDialog.Builder builder;

    public BuilderViewStateCallback(KSDialog.Builder builderArg) {

        builder = builderArg;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup contentContainer,
            Bundle savedInstanceState) {
        return DialogBuilderFactory.createView(builder, popup, inflater, contentContainer, savedInstanceState);
    }

    @Override
    public void onDestroyView(Popup popup) {
        PopupStateHelper.notifyViewDestroyed(this, popup);
    }
}
