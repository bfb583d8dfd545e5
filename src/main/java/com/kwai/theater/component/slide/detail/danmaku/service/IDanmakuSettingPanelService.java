/*
 * Danmaku service contract that opens the settings panel, optionally animated, and dismisses the
 * settings or input panel.
 */
package com.kwai.theater.component.slide.detail.danmaku.service;

public interface IDanmakuSettingPanelService extends IDanmakuService {
    public void showSettingPanel(boolean animate);

    public void dismissInputPanel();

    public void dismissSettingPanel();
}
