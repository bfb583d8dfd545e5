/*
 * Bridges a visitor edit dialog to the popup framework's view-state callback: the popup's request
 * for a view is forwarded, with the stored dialog and activity, to a static factory on the dialog
 * class, and teardown keeps the interface's default.
 */
package com.kwai.theater.component.home.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class TubeVisitorEditViewStateCallback implements PopupInterface.OnViewStateCallback {

  public final TubeVisitorEditDialog editDialog;
  /**
   * Held beside the dialog so the factory receives an activity each time the view is created.
   */
  public final Activity activity;

  public TubeVisitorEditViewStateCallback(TubeVisitorEditDialog tubeVisitorEditDialog,
      Activity activity) {
    this.editDialog = tubeVisitorEditDialog;
    this.activity = activity;
  }

  @Override
  public final View onCreateView(Popup popup,
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle bundle) {
    return TubeVisitorEditDialog.createDialogView(editDialog, activity, popup, layoutInflater,
        viewGroup, bundle);
  }

  @Override
  public void onDestroyView(Popup popup) {
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
  }
}
