/*
 * Supplies the visitor confirm popup's content view by forwarding the popup framework's inflation
 * arguments, with the stored dialog, to a static factory on the dialog class; view teardown adds
 * nothing to the interface default.
 */
package com.kwai.theater.component.home.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class TubeVisitorConfirmDialogViewCallback implements PopupInterface.OnViewStateCallback {
  /**
   * Fixed at construction, so every view this callback creates is bound to this one dialog.
   */
  public final TubeVisitorConfirmDialog dialog;
  public TubeVisitorConfirmDialogViewCallback(TubeVisitorConfirmDialog dialog) {
    this.dialog = dialog; // Store dialog
  }

  @Override
  public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return TubeVisitorConfirmDialog.createPopupView(
            this.dialog, popup, inflater, container, savedInstanceState); // Invoke method in TubeVisitorConfirmDialog
  }

  @Override
  public void onDestroyView(Popup popup) {
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup); // Invoke the default implementation
  }
}
