/*
 * Callback contract with one method receiving an integer state and a shown flag.
 */
package com.kwai.theater.component.slide.detail.panel.listener;

public interface PanelStateListener {
  void onPanelStateChanged(int state, boolean isShow);
}
