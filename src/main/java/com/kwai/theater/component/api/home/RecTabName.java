package com.kwai.theater.component.api.home;

import androidx.annotation.StringDef;

/**
 * tab-rec热播短剧
 * tab-rec全量刷剧
 * tab-rec边看边玩
 * tab-rec竖版视频
 */
@StringDef(value = {
        RecTabName.REC_HOT_TUBE,
        RecTabName.REC_FEED_TUBE,
        RecTabName.REC_SLIDE_GAME,
        RecTabName.REC_SLIDE_TUBE
})
public @interface RecTabName {
    // 热播短剧
    String REC_HOT_TUBE = "REC_HOT_TUBE";
    // 全量刷剧
    String REC_FEED_TUBE = "REC_FEED_TUBE";
    // 边看边玩
    String REC_SLIDE_GAME = "REC_SLIDE_GAME";
    // 竖版视频
    String REC_SLIDE_TUBE = "REC_SLIDE_TUBE";
}
