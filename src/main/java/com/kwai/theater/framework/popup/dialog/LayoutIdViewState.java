/*
 * Supplies a popup's view by inflating one fixed layout resource, chosen at construction, through
 * DialogUtils.inflateDialogView with the popup, inflater, parent and bundle. Destroy keeps the
 * interface's default.
 */
package com.kwai.theater.framework.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class LayoutIdViewState implements
    PopupInterface.OnViewStateCallback {
  public final int layoutId;

  public LayoutIdViewState(int layoutId) {
    this.layoutId = layoutId;
  }

  @Override
  public final View onCreateView(Popup popup,
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle bundle) {
    // The same id is used on every call, so every view this creates comes from one layout.
    int layoutResId = this.layoutId;
    return DialogUtils.inflateDialogView(layoutResId, popup, layoutInflater, viewGroup, bundle);
  }

  @Override
  public void onDestroyView(Popup popup) {
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
  }
}
