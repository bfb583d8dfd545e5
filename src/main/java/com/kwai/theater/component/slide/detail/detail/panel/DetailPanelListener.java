/*
 * Callbacks for a detail panel's show, hide, half-to-full and translate phases, each tagged with a
 * @PanelType code and a possibly null fragment. DetailPanelNotifier delivers them, and
 * onPanelShowEnd and onPanelTranslate also carry dialogHeight.
 */
package com.kwai.theater.component.slide.detail.detail.panel;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.base.compact.BaseKSFragment;

public interface DetailPanelListener {
  void onHalfToFullEnd(@PanelType int panelType, @Nullable BaseKSFragment fragment);

  void onHalfToFullStart(@PanelType int panelType, @Nullable BaseKSFragment fragment);

  void onPanelHideEnd(@PanelType int panelType, @Nullable BaseKSFragment fragment);

  void onPanelHideStart(@PanelType int panelType, @Nullable BaseKSFragment fragment);

  void onPanelShowEnd(@PanelType int panelType, @Nullable BaseKSFragment fragment,
                      int dialogHeight);

  void onPanelShowStart(@PanelType int panelType, @Nullable BaseKSFragment fragment);

  /**
   * DetailPanelNotifier passes animFraction and isShow through unchanged.
   */
  void onPanelTranslate(@PanelType int panelType, float animFraction, boolean isShow,
                        @Nullable BaseKSFragment fragment, int dialogHeight);
}
