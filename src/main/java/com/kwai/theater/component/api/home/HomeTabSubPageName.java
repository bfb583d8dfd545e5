/*
 * Limits any String parameter, field or return value annotated with HomeTabSubPageName to the six
 * home sub-page keys declared below, which Android lint then checks. Each key's value equals its
 * constant's name.
 */
package com.kwai.theater.component.api.home;

import androidx.annotation.StringDef;

/**
 * Only values listed here pass the lint check, so a new constant must also be added to this list.
 */
@StringDef(
        {
                HomeTabSubPageName.HOME_HOT_BOARD, HomeTabSubPageName.HOME_HOT_TUBE, HomeTabSubPageName.HOME_TUBE,
                HomeTabSubPageName.HOME_HOT_TUBE_KRN,
                HomeTabSubPageName.HOME_NOVEL_MALE, HomeTabSubPageName.HOME_NOVEL_FEMALE
        }
)
public @interface HomeTabSubPageName {
    // 热搜榜
    String HOME_HOT_BOARD = "HOME_HOT_BOARD";
    // 热更剧集
    String HOME_HOT_TUBE = "HOME_HOT_TUBE";
    //影视
    String HOME_TUBE = "HOME_TUBE";
    // 热更剧集 krn容器
    String HOME_HOT_TUBE_KRN = "HOME_HOT_TUBE_KRN";
    //小说男频
    String HOME_NOVEL_MALE = "HOME_NOVEL_MALE";
    //小说女频
    String HOME_NOVEL_FEMALE = "HOME_NOVEL_FEMALE";
}
