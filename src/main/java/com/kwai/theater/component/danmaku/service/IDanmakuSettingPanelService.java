/*
 * Danmaku service that shows the setting panel and dismisses the setting and input panels.
 */
package com.kwai.theater.component.danmaku.service;

public interface IDanmakuSettingPanelService extends IDanmakuService {
    void showSettingPanel(boolean isNeedUpdate);

    void dismissSettingPanel();

    void dismissInputPanel();
}
