/*
 * Builds and reads the URL query parameters that set up a WebView page. addQueryWithEnd appends
 * one key=value pair with the right separator, and parseWebViewThemeType reads the layoutType
 * query parameter back into one of the WebThemeType codes. The theme codes are plain strings that
 * are checked at compile time through StringDef, and the other constants name query keys.
 */
package com.kwai.theater.api.component.web.page.widget;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.StringDef;

import com.kwai.theater.api.core.util.SafetyUriUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * WebView页面基本参数默认值
 */
public final class WebUrlTools {

    @StringDef({
            WebThemeType.EMPTY,
            WebThemeType.TRANSPARENT_ACTIONBAR,
            WebThemeType.FULLSCREEN,
            WebThemeType.FULL_SCREEN_WITH_NO_BACK_NAVI,
            WebThemeType.WITHOUT_ACTIONBAR,
            WebThemeType.IMMERSIVE,
            WebThemeType.LIVE,
            WebThemeType.ARTICLE,
            WebThemeType.LIVE_SPRING_FESTIVAL,
            WebThemeType.LIVE_V2,
            WebThemeType.IMMERSIVE_EXT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface WebThemeType {
        String EMPTY = "0";
        String TRANSPARENT_ACTIONBAR = "1";
        String FULLSCREEN = "2";
        // Codes are compared as exact strings, so "12" is its own value and never matches
        // FULLSCREEN's "2".
        String FULL_SCREEN_WITH_NO_BACK_NAVI = "12";
        String WITHOUT_ACTIONBAR = "3";
        String IMMERSIVE = "4";

        // 组队关注直播
        String LIVE = "5";
        String ARTICLE = "6";

        String LIVE_SPRING_FESTIVAL = "7";
        String LIVE_V2 = "8";

        String IMMERSIVE_EXT = "11";
    }

    // top title
    public static final String KEY_TITLE = "title";

    // 对应android.webkit.WebSettings.setBackgroundColor
    public static final String KEY_WEBVIEW_BACKGROUND = "webview_bgcolor";

    public static final String KEY_STYLE = "layoutType";
    public static final String KEY_LOADING_TYPE = "loadingType";

    // 判断webview是否禁止系统返回键的标志
    // 1表示禁止，0不禁止
    public static final String KEY_BACK_NAVI = "noBackNavi";

    // 页面是否忽略刘海状
    // 1表示忽略，0不忽略
    public static final String KEY_IGNORE_HOLE = "ignoreHole";
    public static final String KEY_STATUS_SPACE = "statusSpace";

    /**
     * Neither key nor value is URL-encoded, and url must not be null. Any '?' in url counts, and
     * the pair always goes at the very end of the string, after any fragment. Examples: "a.com"
     * gives "a.com?k=v", "a.com?" gives "a.com?k=v", and "a.com?x=1" gives "a.com?x=1&k=v".
     */
    public static String addQueryWithEnd(String url, String key, String value) {
        String queryPart = key + "=" + value;
        StringBuilder urlBuilder = new StringBuilder(url);
        if (url.contains("?")) {
            if (url.endsWith("?")) {
                urlBuilder.append(queryPart);
            } else {
                urlBuilder.append("&");
                urlBuilder.append(queryPart);
            }
        } else {
            urlBuilder.append("?");
            urlBuilder.append(queryPart);
        }
        return urlBuilder.toString();
    }

    public static @WebThemeType
    String parseWebViewThemeType(String url) {
        if (TextUtils.isEmpty(url)) {
            return WebThemeType.EMPTY;
        }
        Uri uri = SafetyUriUtil.parseUriFromString(url);
        String style = WebThemeType.EMPTY;
        // Android's Uri throws on query lookups for opaque URIs such as "mailto:x", so those
        // return EMPTY before any query parameter is read.
        if (uri == null || !uri.isHierarchical()) {
            return style;
        }
        String layoutType = SafetyUriUtil.getQueryParameterFromUri(uri, KEY_STYLE);
        String ret = style;
        if (TextUtils.isEmpty(layoutType)) {
            return ret;
        }
        if (TextUtils.equals(layoutType, WebThemeType.TRANSPARENT_ACTIONBAR)) {
            ret = WebThemeType.TRANSPARENT_ACTIONBAR;
        } else if (TextUtils.equals(layoutType, WebThemeType.FULLSCREEN)) {
            ret = WebThemeType.FULLSCREEN;
        } else if (TextUtils.equals(layoutType, WebThemeType.FULL_SCREEN_WITH_NO_BACK_NAVI)) {
            ret = WebThemeType.FULL_SCREEN_WITH_NO_BACK_NAVI;
        } else if (TextUtils.equals(layoutType, WebThemeType.WITHOUT_ACTIONBAR)) {
            ret = WebThemeType.WITHOUT_ACTIONBAR;
        } else if (TextUtils.equals(layoutType, WebThemeType.IMMERSIVE)) {
            ret = WebThemeType.IMMERSIVE;
        } else if (TextUtils.equals(layoutType, WebThemeType.IMMERSIVE_EXT)) {
            ret = WebThemeType.IMMERSIVE_EXT;
        }

        return ret;
    }
}
