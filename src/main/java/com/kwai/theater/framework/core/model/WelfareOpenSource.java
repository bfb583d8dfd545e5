/*
 * String keys for where the welfare page was opened from. Most values are snake_case forms of the
 * constant names, but NOVEL_PAGE is "novelReader", so match on the values, not the names.
 */
package com.kwai.theater.framework.core.model;

public interface WelfareOpenSource {
    public static final String HOME_PAGE = "home_page";
    public static final String KRN_PAGE = "krn_page";
    public static final String LOGIN_GUIDE_PENDANT = "login_guide_pendant";
    public static final String MINE_PAGE = "mine_page";
    public static final String NOVEL_PAGE = "novelReader";
    public static final String WELFARE_HALF_DIALOG = "welfare_half_dialog";
    public static final String WELFARE_NOVEL = "welfare_novel";
    public static final String WELFARE_PENDANT = "welfare_pendant";
}
