/*
 * String tags naming the page a tube appears on. Some names differ from their values, such as
 * drawPage being "draw" and detailRec being "rec".
 */
package com.kwai.theater.framework.core.model;

public @interface TubeTagScene {
    String drawPage = "draw";
    String detailRec = "rec";
    String feed = "feed";
    String mineHistory = "history";
    String mineChase = "chase";
    String minePurchased = "purchased";
    String retain = "retain";
    String searchResult = "searchResult";
    String homePage = "homepage";
}
