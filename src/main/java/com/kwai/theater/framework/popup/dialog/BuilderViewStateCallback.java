/*
 * Supplies a popup's content view by passing the stored KSDialog.Builder, along with the popup and
 * the inflation arguments, to DialogBuilderFactory.createView. View teardown is left to the
 * interface's default onDestroyView.
 */
package com.kwai.theater.framework.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class BuilderViewStateCallback implements PopupInterface.OnViewStateCallback {
    /**
     * Fixed at construction and passed as the same reference on every onCreateView call, so
     * changes made to the builder afterwards show up in views created later.
     */
    public final KSDialog.Builder builder;

    public BuilderViewStateCallback(KSDialog.Builder builder) {
        this.builder = builder;
    }

    @Override // com.kwai.theater.framework.popup.common.PopupInterface.OnViewStateCallback
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return DialogBuilderFactory.createView(this.builder, popup, inflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // The interface's own teardown handles this callback.
        PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
    }
}
