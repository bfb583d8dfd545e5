/*
 * Supplies the popup framework with the view for a bubble shown over one barrage. The constructor
 * captures the helper, the barrage, the bubble position and the operation callback. When the popup
 * asks for its view, all four go with the popup and inflation arguments to the static
 * DanmakuBubbleHelper.inflateBubbleView. View teardown is left to ViewCallbackDefaults.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.framework.popup.bubble.BubbleInterface$Position;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.ViewCallbackDefaults;
import com.kwai.theater.component.slide.detail.danmaku.model.Barrage;

public final class DanmakuBubblePopup implements PopupInterface.ViewCallback {
    public final DanmakuBubbleHelper factory;
    public final Barrage danmaku;

    public final BubbleInterface$Position position;

    /**
     * Passed unchanged to inflateBubbleView together with the other captured fields; this class
     * never reads it itself.
     */
    public final DanmakuBubbleHelper.BarrageOperationCallback config;

    public DanmakuBubblePopup(DanmakuBubbleHelper factory,
                              Barrage danmaku,
                              BubbleInterface$Position position,
                              DanmakuBubbleHelper.BarrageOperationCallback config) {
        this.factory = factory;
        this.danmaku = danmaku;
        this.position = position;
        this.config = config;
    }

    @Override
    public void onDestroyView(Popup controller) {
        ViewCallbackDefaults.onDestroyView(this, controller);
    }

    @Override
    public final View onCreateView(Popup controller,
                  LayoutInflater inflater,
                  ViewGroup parent,
                  Bundle vstate) {
        // Builds nothing itself; the returned view comes entirely from the helper.
        return DanmakuBubbleHelper.inflateBubbleView(factory,
                danmaku,
                position,
                config,
                controller,
                inflater,
                parent,
                vstate);
    }
}
