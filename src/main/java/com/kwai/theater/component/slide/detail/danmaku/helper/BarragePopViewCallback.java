package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.PopupStateHelper;
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData;

/**
 * Connects one barrage item's popup to BarrageClickPopHelper: the popup framework calls this
 * callback to build and tear down the view, and it supplies the values captured at construction.
 */
public final class BarragePopViewCallback implements PopupInterface.OnViewStateCallback {
    /**
     * All four fields are final and set only in the constructor, so every view this callback
     * creates uses the same helper, item, bubble position and operation callback.
     */
    public final BarrageClickPopHelper helper;
    public final DanmakuData danmakuData;
    public final BubbleInterface.Position position;
    public final BarrageClickPopHelper.BarrageOperationCallback operationCallback;

    public BarragePopViewCallback(BarrageClickPopHelper helper, DanmakuData danmakuData, BubbleInterface.Position position, BarrageClickPopHelper.BarrageOperationCallback operationCallback) {
        this.helper = helper;
        this.danmakuData = danmakuData;
        this.position = position;
        this.operationCallback = operationCallback;
    }

    @Override
    public final View onCreateView(Popup popup, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes the stored fields, then the framework's own arguments, to the static builder and
        // returns its view unchanged.
        return BarrageClickPopHelper.createPopupView(this.helper, this.danmakuData, this.position, this.operationCallback, popup, inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView(Popup popup) {
        // Hands view teardown to the shared PopupStateHelper, passing both this callback and the
        // popup.
        PopupStateHelper.onDestroyView(this, popup);
    }
}
