/*
 * Callbacks for a tube panel's motion: starting half-to-full expansion, each animation step, and
 * reaching fullscreen, hidden or shown, each with its fragment.
 */
package com.kwai.theater.component.slide.detail.listener;

import com.kwai.theater.framework.base.compact.BaseKSFragment;

public interface TubePanelTranslateListener {
    void onStartHalfToFull(BaseKSFragment baseKSFragment);

    void onTranslate(float animFraction, boolean isShow, BaseKSFragment baseKSFragment, int dialogHeight);

    void onTubePanelFullScreen(BaseKSFragment baseKSFragment);

    void onTubePanelHide(BaseKSFragment baseKSFragment);

    void onTubePanelShow(BaseKSFragment baseKSFragment);
}
