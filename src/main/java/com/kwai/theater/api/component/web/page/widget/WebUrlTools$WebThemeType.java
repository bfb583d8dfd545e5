/*
 * Lists the theme codes of a web page as strings, not ints.
 */
package com.kwai.theater.api.component.web.page.widget;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention means the annotation exists only in source, to mark which strings are valid
 * theme codes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface WebUrlTools$WebThemeType {
    String EMPTY = "0";
    String TRANSPARENT_ACTIONBAR = "1";
    String FULLSCREEN = "2";
    String WITHOUT_ACTIONBAR = "3";
    String IMMERSIVE = "4";
    String LIVE = "5";
    String ARTICLE = "6";
    String LIVE_SPRING_FESTIVAL = "7";
    String LIVE_V2 = "8";
    String IMMERSIVE_EXT = "11";
    String FULL_SCREEN_WITH_NO_BACK_NAVI = "12";
}
