/*
 * String constants naming the pages that PluginPageService.jumpPage dispatches on, matched exactly
 * against its pageName argument.
 */
package com.kwai.theater.core.service;

public @interface PageName {
    //登录页面
    String LOGIN = "login";
    //注销账号
    String DEL_ACCOUNT = "delAccount";
    //第三方共享信息清单
    String THIRD_PARTY_SHARED_INFO = "thirdShare";
    //关于我们
    String ABOUT_US = "aboutUs";
    //青少年模式
    String TEENAGE_MODE = "teenageMode";
    //打开网页
    String OPEN_WEB_PAGE = "openWebPage";
}
