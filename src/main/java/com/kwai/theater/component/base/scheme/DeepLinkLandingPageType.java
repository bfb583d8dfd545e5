/*
 * String codes for the page a deep link lands on, numbered "1" to "21" with no value repeated,
 * grouped in an annotation type as named constants.
 */
package com.kwai.theater.component.base.scheme;

public @interface DeepLinkLandingPageType {
    String REC_FEED = "1";
    String REC_SLIDE = "2";
    String TUBE_PHOTO_DETAIL = "3";
    String WELFARE = "4";
    String CHASE = "5";
    String MINE = "6";
    String NOVEL_HOME = "7";
    String NOVEL_COLLECT = "8";
    String KRN_PAGE_TYPE = "9";
    String TK_PAGE_TYPE = "10";
    String H5_PAGE = "11";
    String PREFERENCE_PAGE = "12";
    String MERCHANT_PAGE = "13";
    String DRAMA_LIST_PLAY_PAGE = "14";
    String SETTINGS = "15";
    String PROFILE_EDIT = "16";
    String HISTORY = "17";
    String LIKE = "18";
    String SEARCH_TAG = "19";
    String SEARCH_RESULT = "20";
    String NOVEL_READ = "21";
}
