/*
 * Supplies a popup's view by handing the builder it was given, along with the popup, inflater,
 * parent and bundle, to DialogBuilderFactory.createView each time a view is created. Destroy runs
 * the interface's default behaviour.
 */
package com.kwai.theater.framework.popup.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class BuilderViewState implements
    PopupInterface.OnViewStateCallback {
  public final KSDialog.Builder builder;

  public BuilderViewState(KSDialog.Builder builder) {
    this.builder = builder;
  }

  @Override
  public final View onCreateView(Popup popup,
      LayoutInflater layoutInflater,
      ViewGroup viewGroup,
      Bundle bundle) {
    return DialogBuilderFactory.createView(this.builder, popup, layoutInflater, viewGroup, bundle);
  }

  @Override
  public void onDestroyView(Popup popup) {
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
  }
}
