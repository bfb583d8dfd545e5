/*
 * String keys naming the parameters a scheme can carry, such as scheme and page type, tube and
 * episode identifiers, push data, URLs and tokens. Values are the lower-camel-case forms of the
 * constant names, for example SCHEME_TYPE is "schemeType", and all 25 keys are distinct.
 */
package com.kwai.theater.component.base.scheme;

public @interface SchemeParam {
    String SCHEME_TYPE = "schemeType";
    String PAGE_TYPE = "pageType";
    String TUBE_ID = "tubeId";
    String EPISODE_NUM = "episodeNum";
    String IS_FROM_IAA = "isFromIaa";
    String PUSH_ID = "pushId";
    String PUSH_TYPE = "pushType";
    String TITLE = "title";
    String URL = "url";
    String SHARE_ID = "shareId";
    String PAGE_NAME = "pageName";
    String NEED_LOGIN = "needLogin";
    String USER_FISSION_TOKEN = "userFissionToken";
    String ENTRY_SOURCE = "entrySource";
    String KEY_WORDS = "keyWords";
    String SELECT_SOURCE_TYPE = "selectSourceType";
    String FEED_JUMP_SOURCE = "feedJumpSource";
    String USE_YODA_WEBVIEW = "useYodaWebView";
    String BUNDLE_ID = "bundleId";
    String DRAMA_LIST_ID = "dramaListId";
    String COMPONENT_NAME = "componentName";
    String CALLBACK_PARAM = "callbackParam";
    String FROM_EPISODE_NUM = "fromEpisodeNum";
    String LOCAL_NOTIFICATION_TYPE = "localNotificationType";
    String BOOK_ID = "bookId";
}
