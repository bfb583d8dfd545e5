/*
 * Wraps android.net.Uri parsing, decoding and query lookups so that failures are logged and turned
 * into null or a caller-given default instead of being thrown. Every method first offers its
 * arguments to PatchProxy and returns that result whenever it is anything but the
 * PatchProxyResult.class marker; only otherwise does its own body run. getSafeQueryParams builds
 * on the name listing and the single-value lookup. The string-based lookup parses first with
 * parseUriFromString, so every single-value lookup ends in the three-argument
 * getQueryParameterFromUri.
 */
package com.kwai.theater.api.core.util;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.utility.CollectionUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SafetyUriUtil {
    private static final String TAG = "SafetyUriUtil";

    private SafetyUriUtil() {
    }

    public static String decodeUrl(String encoded) {
        Object result = PatchProxy.applyOneRefs(encoded, null, SafetyUriUtil.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            // Uri.decode turns percent escapes back into characters, e.g. "a%20b" becomes "a b".
            return Uri.decode(encoded);
        } catch (Throwable t) {
            Logger.e(TAG, "parseUriFromString", t);
            t.printStackTrace();
            // Callers must handle null.
            return null;
        }
    }

    public static String getQueryParameterFromUri(Uri uri, String key) {
        Object result = PatchProxy.applyTwoRefs(uri, key, null, SafetyUriUtil.class, "7");
        // Passes a null default, so an absent key and an empty value both come back as null.
        return result != PatchProxyResult.class ? (String) result : getQueryParameterFromUri(uri, key, null);
    }

    public static Set<String> getQueryParameterNamesFromUri(Uri uri) {
        Set<String> set = null;
        Object result = PatchProxy.applyOneRefs(uri, null, SafetyUriUtil.class, "5");
        if (result != PatchProxyResult.class) {
            return (Set) result;
        }
        try {
            // Uri.getQueryParameterNames throws UnsupportedOperationException for an opaque URI
            // such as "mailto:x@y"; that case and a null uri both land in the catch and leave the
            // result null.
            set = uri.getQueryParameterNames();
        } catch (Throwable t) {
            Logger.e(TAG, "getQueryParameterNamesFromUri", t);
            t.printStackTrace();
        }
        return set;
    }

    public static List<String> getQueryParametersFromUri(Uri uri, String key) {
        List<String> list = null;
        Object result = PatchProxy.applyTwoRefs(uri, key, null, SafetyUriUtil.class, "6");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        try {
            // Returns every value of a repeated key, e.g. "?k=1&k=2" gives [1, 2], while the
            // single-value lookups keep only the first; on failure the list stays null.
            list = uri.getQueryParameters(key);
        } catch (Throwable t) {
            Logger.e(TAG, "getQueryParametersFromUri", t);
            t.printStackTrace();
        }
        return list;
    }

    @NonNull
    public static Map<String, String> getSafeQueryParams(@NonNull Uri uri) {
        Object result = PatchProxy.applyOneRefs(uri, null, SafetyUriUtil.class, "4");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // The returned map is never null, only empty when the names could not be read. Names with
        // empty values are left out and a repeated key keeps its first value, so "?a=&b=2&b=3"
        // yields {b=2}.
        HashMap hashMap = new HashMap();
        Set<String> queryParameterNamesFromUri = getQueryParameterNamesFromUri(uri);

        if (!CollectionUtils.isEmpty(queryParameterNamesFromUri)) {
            for (String name : queryParameterNamesFromUri) {
                if (!TextUtils.isEmpty(name)) {
                    String queryParameterFromUri = getQueryParameterFromUri(uri, name);
                    if (!TextUtils.isEmpty(queryParameterFromUri)) {
                        hashMap.put(name, queryParameterFromUri);
                    }
                }
            }
        }
        return hashMap;
    }

    public static Uri getUriFromFile(File file) {
        Object result = PatchProxy.applyOneRefs(file, null, SafetyUriUtil.class, "1");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        try {
            // A null file makes Uri.fromFile throw, which is logged and becomes null.
            return Uri.fromFile(file);
        } catch (Throwable throwable) {
            Logger.e(TAG, "getUriFromFile", throwable);
            throwable.printStackTrace();
            return null;
        }
    }

    public static Uri getUriFromParts(String scheme, String ssp, String fragment) {
        Object result = PatchProxy.applyThreeRefs(scheme, ssp, fragment, null, SafetyUriUtil.class, "3");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        try {
            // Uri.fromParts throws NullPointerException when scheme or ssp is null; that is logged
            // and becomes null.
            return Uri.fromParts(scheme, ssp, fragment);
        } catch (Throwable throwable) {
            Logger.e(TAG, "getUriFromParts", throwable);
            throwable.printStackTrace();
            return null;
        }
    }

    public static Uri parseUriFromString(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, SafetyUriUtil.class, "2");
        if (result != PatchProxyResult.class) {
            return (Uri) result;
        }
        try {
            // Uri.parse does not validate its input, so any non-null string yields a Uri; the
            // catch mainly covers a null url.
            return Uri.parse(url);
        } catch (Throwable t) {
            Logger.e(TAG, "parseUriFromString", t);
            t.printStackTrace();
            return null;
        }
    }

    public static String getQueryParameterFromUri(String url, String key) {
        Object result = PatchProxy.applyTwoRefs(url, key, null, SafetyUriUtil.class, "8");
        // The string is parsed as given; Uri.getQueryParameter decodes the value itself, so an
        // encoded "%3F" or "%26" stays part of the value.
        return result != PatchProxyResult.class ? (String) result : getQueryParameterFromUri(parseUriFromString(url), key, null);
    }

    /**
     * Shared end point of the single-value lookups: an absent key, an empty value, a null uri or
     * an opaque URI all give defaultValue. For example, key "a" on "?a=" returns defaultValue, not
     * "".
     */
    public static String getQueryParameterFromUri(Uri uri, String key, String defaultValue) {
        Object result = PatchProxy.applyThreeRefs(uri, key, defaultValue, null, SafetyUriUtil.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            String queryParameter = uri.getQueryParameter(key);
            return !TextUtils.isEmpty(queryParameter) ? queryParameter : defaultValue;
        } catch (Throwable t) {
            Logger.e(TAG, "getQueryParameterFromUri", t);
            t.printStackTrace();
            return defaultValue;
        }
    }
}
