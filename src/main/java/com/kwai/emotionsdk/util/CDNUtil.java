/*
 * Turns CDNUrl arrays or lists into ordered URL strings, keeping only web URLs, existing local
 * files and MediaStore content URIs, and builds CDNUrl arrays from plain strings. Both
 * convertToUrls overloads take the CDN entries in order, drop duplicates, then append the default
 * URL last, converting a local file path to a file URI string. isNetworkUrlOrFile and isFile do
 * the filtering.
 */
package com.kwai.emotionsdk.util;

import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.gifshow.model.CDNUrl;
import com.kwai.middleware.azeroth.utils.ArrayUtils;
import com.velbeno.utility.SafetyUriCalls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * CDN 转换工具类
 */

public class CDNUtil {

    /**
     * 获取 Url 列表
     *
     * @param cdnUrls    cdn 列表
     * @param defaultUrl 默认 url
     * @return 其中合法的网络地址或本地文件地址
     */
    public static String[] convertToUrls(CDNUrl[] cdnUrls, @Nullable String defaultUrl) {
        Object result = PatchProxy.applyTwoRefs(cdnUrls, defaultUrl, null, CDNUtil.class, "3");
        if (result != PatchProxyResult.class) {
            return (String[]) result;
        }
        // Order follows the input, and contains() keeps only the first occurrence of each URL.
        List<String> urls = new ArrayList<>();

        if (cdnUrls != null) {
            for (CDNUrl url : cdnUrls) {
                if (isNetworkUrlOrFile(url.getUrl()) && !urls.contains(url.getUrl())) {
                    urls.add(url.getUrl());
                }
            }
        }

        if (!TextUtils.isEmpty(defaultUrl) && isNetworkUrlOrFile(defaultUrl) && !urls.contains(defaultUrl)) {
            if (isFile(defaultUrl)) {
                urls.add(SafetyUriCalls.getUriFromFile(new File(defaultUrl)).toString());
            } else {
                urls.add(defaultUrl);
            }
        }

        return urls.toArray(new String[urls.size()]);
    }

    /**
     * 获取 Url 列表
     *
     * @param cdnUrls    cdn 列表
     * @param defaultUrl 默认 url
     * @return 其中合法的网络地址或本地文件地址
     */
    public static String[] convertToUrls(List<CDNUrl> cdnUrls, String defaultUrl) {
        Object result = PatchProxy.applyTwoRefs(cdnUrls, defaultUrl, null, CDNUtil.class, "4");
        if (result != PatchProxyResult.class) {
            return (String[]) result;
        }
        List<String> urls = new ArrayList<>();

        if (cdnUrls != null) {
            for (CDNUrl url : cdnUrls) {
                if (isNetworkUrlOrFile(url.getUrl()) && !urls.contains(url.getUrl())) {
                    urls.add(url.getUrl());
                }
            }
        }

        // No separate empty check here; isNetworkUrlOrFile already returns false for null or
        // empty, so the result matches the array overload.
        if (isNetworkUrlOrFile(defaultUrl) && !urls.contains(defaultUrl)) {
            if (isFile(defaultUrl)) {
                urls.add(SafetyUriCalls.getUriFromFile(new File(defaultUrl)).toString());
            } else {
                urls.add(defaultUrl);
            }
        }

        return urls.toArray(new String[urls.size()]);
    }

    /**
     * 获取列表首个非空 cdn，无则返回 null
     *
     * @param cdnUrls cdn 列表
     * @return 如果没有则返回 null
     */
    @Nullable
    public static String getFirstNonNullUrl(CDNUrl[] cdnUrls) {
        Object result = PatchProxy.applyOneRefs(cdnUrls, null, CDNUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (ArrayUtils.isEmpty(cdnUrls)) {
            return null;
        }
        for (CDNUrl cdnUrl : cdnUrls) {
            if (cdnUrl == null) {
                continue;
            }
            if (!TextUtils.isEmpty(cdnUrl.getUrl())) {
                return cdnUrl.getUrl().trim();
            }
        }
        return null;
    }

    /**
     * 获取列表的第一个 cdn 对应的地址，若列表为空，则返回空字符串
     *
     * @param cdnUrls cdn 列表
     * @return 如果列表为空则返回空字符串
     */
    public static String getDefaultUrl(CDNUrl[] cdnUrls) {
        Object result = PatchProxy.applyOneRefs(cdnUrls, null, CDNUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Unlike getFirstNonNullUrl, only the first entry is read, and its URL is returned as is,
        // even when empty or null.
        if (cdnUrls == null || cdnUrls.length == 0) {
            return "";
        }
        return cdnUrls[0].getUrl();
    }

    public static boolean isNetworkUrlOrFile(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, CDNUtil.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Checks run in order: empty input, then http or https URLs via URLUtil, then an existing
        // file on disk, then a parsed URI.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // judge is network or http url.
        if (URLUtil.isNetworkUrl(url)) {
            return true;
        }
        // judge is a file
        if (isFile(url)) {
            return true;
        }
        // judge is a image from media store
        Uri uri = SafetyUriCalls.parseUriFromString(url);
        if (TextUtils.equals("content", uri.getScheme()) && TextUtils.equals(MediaStore.AUTHORITY, uri.getHost())) {
            return true;
        }
        return false;
    }

    public static boolean isFile(String path) {
        Object result = PatchProxy.applyOneRefs(path, null, CDNUtil.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory or a missing path returns false.
        return file.exists() && file.isFile();
    }

    public static CDNUrl[] makeCndUrls(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, CDNUtil.class, "6");
        if (result != PatchProxyResult.class) {
            return (CDNUrl[]) result;
        }
        // Wraps one URL in a one-element array with an empty first CDNUrl argument.
        return new CDNUrl[]{new CDNUrl("", url)};
    }

    public static CDNUrl[] makeCdnUrls(String[] urlList) {
        Object result = PatchProxy.applyOneRefs(urlList, null, CDNUtil.class, "7");
        if (result != PatchProxyResult.class) {
            return (CDNUrl[]) result;
        }
        if (ArrayUtils.isEmpty(urlList)) {
            // Input that ArrayUtils.isEmpty rejects yields an empty array.
            return new CDNUrl[]{};
        }
        CDNUrl[] cdnUrls = new CDNUrl[urlList.length];
        for (int i = 0; i < urlList.length; i++) {
            // Each entry keeps the index of its source string, and null strings are wrapped
            // unchanged.
            cdnUrls[i] = new CDNUrl("", urlList[i]);
        }
        return cdnUrls;
    }
}
