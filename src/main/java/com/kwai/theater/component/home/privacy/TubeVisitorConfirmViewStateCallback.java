/*
 * Bridges a visitor confirmation dialog to the popup framework's view-state callback: view
 * creation goes, with the stored dialog, to a static inflater on the dialog class, while teardown
 * keeps the interface's default behaviour.
 */
package com.kwai.theater.component.home.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class TubeVisitorConfirmViewStateCallback implements PopupInterface.OnViewStateCallback {

  public final TubeVisitorConfirmDialog confirmDialog;

  public TubeVisitorConfirmViewStateCallback(
      TubeVisitorConfirmDialog tubeVisitorConfirmDialog) {
    this.confirmDialog = tubeVisitorConfirmDialog;
  }

  @Override
  public final View onCreateView(Popup popup,
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle bundle) {
    return TubeVisitorConfirmDialog.inflatePopupView(confirmDialog, popup, layoutInflater,
        viewGroup, bundle);
  }

  @Override
  public void onDestroyView(Popup popup) {
    // Calls only the interface's default, so destroying the view adds no extra cleanup here.
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
  }
}
