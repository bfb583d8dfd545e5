/*
 * String codes for deep link landing pages, ranging from the recommendation feed and slide to
 * novel home and collection.
 */
package com.kwai.theater.component.ct.scheme;

public @interface DeepLinkLandingPageType {

    String REC_FEED = "1";
    String REC_SLIDE = "2";
    String TUBE_PHOTO_DETAIL = "3";
    String WELFARE = "4";
    String CHASE = "5";
    String MINE = "6";
    String NOVEL_HOME = "7";
    String NOVEL_COLLECT = "8";
}
