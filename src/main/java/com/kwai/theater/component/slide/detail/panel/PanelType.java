/*
 * Integer constants 0 to 5 that name the playback-page panels. @IntDef lets lint flag any other
 * int passed where @PanelType is declared.
 */
package com.kwai.theater.component.slide.detail.panel;

import androidx.annotation.IntDef;

/**
 * 播放页面板 type 参数
 */
@IntDef({PanelType.SETTING, PanelType.ANTHOLOGY, PanelType.DISLIKE,
        PanelType.REPORT, PanelType.DANMU_INPUT, PanelType.DANMU_SETTING})
public @interface PanelType {
    int SETTING = 0;
    int ANTHOLOGY = 1;
    int DISLIKE = 2;
    int REPORT = 3;
    int DANMU_INPUT = 4;
    int DANMU_SETTING = 5;
}
