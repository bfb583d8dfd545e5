/*
 * A DetailPanelListener with empty bodies, so a listener can extend it and override only the panel
 * events it cares about. It is abstract yet declares no abstract methods, so a subclass needs no
 * overrides at all.
 */
package com.kwai.theater.component.slide.detail.detail.panel;

import com.kwai.theater.framework.base.compact.BaseKSFragment;

public abstract class DetailPanelListenerAdapter implements DetailPanelListener {
  @Override
  public void onPanelShowStart(@PanelType int panelType, BaseKSFragment kSFragment) {
  }

  @Override
  public void onPanelShowEnd(@PanelType int panelType, BaseKSFragment kSFragment,
                             int dialogHeight) {
  }

  @Override
  public void onHalfToFullStart(@PanelType int panelType, BaseKSFragment kSFragment) {
  }

  @Override
  public void onHalfToFullEnd(@PanelType int panelType, BaseKSFragment kSFragment) {
  }

  @Override
  public void onPanelHideStart(@PanelType int panelType, BaseKSFragment kSFragment) {
  }

  @Override
  public void onPanelHideEnd(@PanelType int panelType, BaseKSFragment kSFragment) {
  }

  @Override
  public void onPanelTranslate(@PanelType int panelType, float animFraction, boolean isShow,
                               BaseKSFragment kSFragment, int dialogHeight) {
  }
}
