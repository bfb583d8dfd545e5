/*
 * Int codes, 0 to 7, that identify which detail panel a DetailPanelNotifier event concerns.
 */
package com.kwai.theater.component.slide.detail.detail.panel;

public @interface PanelType {
  int ANTHOLOGY = 1;
  int DANMU_INPUT = 4;
  int DANMU_SETTING = 5;
  int DISLIKE = 2;
  int HALF_WELFARE = 6;
  int REPORT = 3;
  int SETTING = 0;
  int TUBE_RECOMMEND = 7;
}
