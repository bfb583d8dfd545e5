/*
 * Supplies the visitor edit popup's content view by passing the stored dialog and Activity, with
 * the popup framework's inflation arguments, to a static factory on the dialog class; view
 * teardown adds nothing to the interface default.
 */
package com.kwai.theater.component.home.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class TubeVisitorEditDialogViewCallback implements PopupInterface.OnViewStateCallback {
  public final TubeVisitorEditDialog dialog;
  /**
   * Used only as an argument to the view factory; this callback never reads it for anything else.
   */
  public final Activity activity;

  public TubeVisitorEditDialogViewCallback(TubeVisitorEditDialog dialog, Activity activity) {
    this.dialog = dialog; // Store dialog
    this.activity = activity; // Store activity
  }

  @Override
  public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return TubeVisitorEditDialog.createPopupView(
            this.dialog, this.activity, popup, inflater, container, savedInstanceState); // Invoke with dialog and activity
  }

  @Override
  public void onDestroyView(Popup popup) {
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup); // Invoke the default implementation
  }
}
