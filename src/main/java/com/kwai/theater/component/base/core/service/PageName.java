/*
 * Annotation type used only as a namespace for short string keys that name app pages, such as
 * login, about and teenage mode.
 */
package com.kwai.theater.component.base.core.service;

public @interface PageName {
    public static final String ABOUT_US = "aboutUs";
    public static final String DEL_ACCOUNT = "delAccount";
    public static final String LOGIN = "login";
    public static final String OPEN_WEB_PAGE = "openWebPage";
    public static final String TEENAGE_MODE = "teenageMode";
    public static final String THIRD_PARTY_SHARED_INFO = "thirdShare";
}
