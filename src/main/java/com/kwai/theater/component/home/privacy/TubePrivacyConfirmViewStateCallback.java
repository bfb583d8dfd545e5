/*
 * Bridges a privacy confirmation dialog to the popup framework's view-state callback: view
 * creation is forwarded, with the stored dialog, to a static inflater on the dialog class, and
 * teardown keeps the interface's default.
 */
package com.kwai.theater.component.home.privacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class TubePrivacyConfirmViewStateCallback implements PopupInterface.OnViewStateCallback {

  public final TubePrivacyConfirmDialog privacyDialog;

  public TubePrivacyConfirmViewStateCallback(
      TubePrivacyConfirmDialog tubePrivacyConfirmDialog) {
    this.privacyDialog = tubePrivacyConfirmDialog;
  }

  @Override
  public final View onCreateView(Popup popup,
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle bundle) {
    // The held dialog is passed along so the static inflater builds the view for that instance.
    return TubePrivacyConfirmDialog.inflatePopupView(privacyDialog, popup, layoutInflater,
        viewGroup, bundle);
  }

  @Override
  public void onDestroyView(Popup popup) {
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
  }
}
