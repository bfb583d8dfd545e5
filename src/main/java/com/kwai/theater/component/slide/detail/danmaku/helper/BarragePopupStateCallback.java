/*
 * Adapts a barrage click popup to the popup framework's view-state callback. It keeps the helper,
 * the danmaku item, the bubble position and the operation callback given at construction, and
 * passes them with the popup and inflation arguments to BarrageClickPopHelper.createPopupView when
 * the popup builds its view. Tear-down goes to ViewStateCallbackDefaults.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.ViewStateCallbackDefaults;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

public final class BarragePopupStateCallback implements PopupInterface.OnViewStateCallback {
   public final BarrageClickPopHelper clickPopHelper;
   public final DanmakuData danmakuData;
   public final BubbleInterface.Position position;
   public final BarrageClickPopHelper.BarrageOperationCallback operationCallback;

   public BarragePopupStateCallback(BarrageClickPopHelper clickPopHelper, DanmakuData danmakuData, BubbleInterface.Position position,
         BarrageClickPopHelper.BarrageOperationCallback operationCallback) {
      this.clickPopHelper = clickPopHelper;
      this.danmakuData = danmakuData;
      this.position = position;
      this.operationCallback = operationCallback;
   }

   @Override
   public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The owning BarrageClickPopHelper is passed in as the first argument of a static call, so
      // the view is built only from the four fields fixed when this callback was made.
      return BarrageClickPopHelper.createPopupView(this.clickPopHelper, this.danmakuData, this.position, this.operationCallback, popup, inflater, container, savedInstanceState);
   }

   @Override
   public void onDestroyView(Popup popup) {
      ViewStateCallbackDefaults.onDestroyView(this, popup);
   }
}
