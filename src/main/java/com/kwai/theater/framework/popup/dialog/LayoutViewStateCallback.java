/*
 * Keeps one layout resource id and inflates it through DialogUtils.inflateDialogView when the
 * popup asks for its view. DialogUtils.showDialog installs one of these for each dialog it shows.
 */
package com.kwai.theater.framework.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class LayoutViewStateCallback implements PopupInterface.OnViewStateCallback {

  public final int layoutRes;

  public LayoutViewStateCallback(@LayoutRes int layoutRes) {
    this.layoutRes = layoutRes;
  }

  /**
   * Inflates the stored layout resource as the dialog view.
   */
  @Override
  public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
    // The returned view is not attached to container.
    return DialogUtils.inflateDialogView(this.layoutRes, popup, inflater, container, savedInstanceState);
  }
}
