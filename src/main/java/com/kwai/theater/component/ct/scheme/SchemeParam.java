/*
 * Keys for scheme parameters: scheme type, local notification type, push id, tube id, episode
 * number, entry source, page type and share id.
 */
package com.kwai.theater.component.ct.scheme;

public @interface SchemeParam {
    String SCHEME_TYPE = "schemeType";
    String LOCAL_NOTIFICATION_TYPE = "localNotificationType";
    String PUSH_ID = "pushId";
    String TUBE_ID = "tubeId";
    String EPISODE_NUM = "episodeNum";
    String ENTRY_SOURCE = "entrySource";
    String PAGE_TYPE = "pageType";
    String SHARE_ID = "shareId";
}
