/*
 * Names the four home tabs as String constants. The @StringDef annotation limits annotated String
 * values to them when lint runs.
 */
package com.kwai.theater.component.api.home;

import androidx.annotation.StringDef;

@StringDef(value = {
        HomeTabPageName.HOME_TAB_MINE,
        HomeTabPageName.HOME_TAB_WELFARE,
        HomeTabPageName.HOME_TAB_NOVEL,
        HomeTabPageName.HOME_TAB_REC
})
public @interface HomeTabPageName {
    String HOME_TAB_MINE = "HOME_TAB_MINE";
    String HOME_TAB_WELFARE = "HOME_TAB_WELFARE";
    String HOME_TAB_NOVEL = "HOME_TAB_NOVEL";
    String HOME_TAB_REC = "HOME_TAB_REC";
}
