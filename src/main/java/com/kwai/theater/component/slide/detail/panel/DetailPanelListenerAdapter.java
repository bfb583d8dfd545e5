/*
 * No-op base for panel animation callbacks covering show, hide, half-to-full transitions and
 * per-frame translation. A subclass overrides just the phases it watches and inherits empty bodies
 * for the rest.
 */
package com.kwai.theater.component.slide.detail.panel;

import com.kwai.theater.framework.base.compact.BaseKSFragment;

/**
 * Being abstract with no abstract methods, it cannot be created directly, but an anonymous
 * subclass with an empty body already compiles and ignores every event.
 */
public abstract class DetailPanelListenerAdapter implements DetailPanelListener {
    /**
     * 面板全屏后，全屏动画结束回调
     */
    @Override
    public void onHalfToFullEnd(@PanelType int type, BaseKSFragment fragment) {

    }

    /**
     * 面板半屏转化为全屏后开始转换回调
     */
    @Override
    public void onHalfToFullStart(@PanelType int type, BaseKSFragment fragment) {

    }

    /**
     * 面板开始隐藏回调
     */
    @Override
    public void onPanelHideStart(@PanelType int type, BaseKSFragment fragment) {

    }

    /**
     * 面板隐藏关闭动画结束回调
     */
    @Override
    public void onPanelHideEnd(@PanelType int type, BaseKSFragment fragment) {

    }

    /**
     * 面板打开动画开始回调
     */
    @Override
    public void onPanelShowStart(int type, BaseKSFragment fragment) {

    }

    /**
     * 面板打开动画结束回调
     *
     * @param dialogHeight 面板高度
     */
    @Override
    public void onPanelShowEnd(@PanelType int type, BaseKSFragment fragment, int dialogHeight) {

    }

    /**
     * 面板动画中每次更新回调
     *
     * @param animFraction 面板位移百分比
     * @param show         true表示动画为打开动画，false表示面板隐藏动画
     * @param dialogHeight 面板高度
     */
    @Override
    public void onPanelTranslate(@PanelType int type, float animFraction, boolean show,
                                 BaseKSFragment fragment, int dialogHeight) {

    }
}
