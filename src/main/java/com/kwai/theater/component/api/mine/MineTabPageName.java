/*
 * Names the mine page tabs as String constants. StringDef lets lint flag an annotated String that
 * is not one of these five.
 */
package com.kwai.theater.component.api.mine;

import androidx.annotation.StringDef;

@StringDef({MineTabPageName.LIKE, MineTabPageName.CHASE, MineTabPageName.HISTORY, MineTabPageName.DOWNLOAD, MineTabPageName.PURCHASE})
public @interface MineTabPageName {
    //付费短剧
    String PURCHASE = "PURCHASE";
    //已下载
    String DOWNLOAD = "DOWNLOAD";
    //观看历史
    String HISTORY = "HISTORY";
    //追剧
    String CHASE = "CHASE";
    //我的喜欢
    String LIKE = "LIKE";
}
