/*
 * String constants for popup tab names. @StringDef restricts annotated Strings to these five, and
 * UNKNOWN covers the case where no tab was set.
 */
package com.kwai.theater.component.api.home;

import androidx.annotation.StringDef;

@StringDef(value = {
        CommonPopupTabPageName.HOME,
        CommonPopupTabPageName.MINE,
        CommonPopupTabPageName.WELFARE,
        CommonPopupTabPageName.NOVEL,
        CommonPopupTabPageName.UNKNOWN
})
public @interface CommonPopupTabPageName {
    // 推荐tab
    String HOME = "HOME";
    // 我的tab
    String MINE = "MINE";
    // 福利tab
    String WELFARE = "WELFARE";
    // 小说tab
    String NOVEL = "NOVEL";
    // 未设置tab
    String UNKNOWN = "UNKNOWN";
}
