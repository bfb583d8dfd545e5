/*
 * Callback contract with one method that receives an episode number.
 */
package com.kwai.theater.component.slide.detail.panel.listener;

public interface PanelSelectListener {
  void onPanelSelected(int episodeNumber);
}
