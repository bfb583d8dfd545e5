/*
 * Supplies the favorite guide bubble view for a popup by handing every argument unchanged to
 * PhotoFavoriteIconPresenter.inflateGuideBubbleView. Teardown only runs the interface's default
 * onDestroyView.
 */
package com.kwai.theater.component.slide.detail.photo.toolbar.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;

public final class FavoriteIconPopupCallback implements PopupInterface.OnViewStateCallback {
  /**
   * One shared instance. The class holds no fields, so the same object can serve every popup.
   */
  public static final FavoriteIconPopupCallback INSTANCE = new FavoriteIconPopupCallback();

  @Override
  public View onCreateView(
      Popup popup, LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    return PhotoFavoriteIconPresenter.inflateGuideBubbleView(
        popup, inflater, container, bundle);
  }

  @Override
  public void onDestroyView(Popup popup) {
    PopupInterface.OnViewStateCallback.super.onDestroyView(popup);
  }
}
