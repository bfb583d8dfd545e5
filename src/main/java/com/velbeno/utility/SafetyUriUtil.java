package com.velbeno.utility;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Uri reads that never throw: a malformed or opaque uri gives the default (or an empty result).
 */
public class SafetyUriUtil {

    @Nullable
    public static Uri parseUriFromString(@Nullable String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            return Uri.parse(uri);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static String getQueryParameterFromUri(@Nullable Uri uri, String key) {
        return getQueryParameterFromUri(uri, key, null);
    }

    public static String getQueryParameterFromUri(@Nullable Uri uri, String key, String defaultValue) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? defaultValue : value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static List<String> getQueryParametersFromUri(@Nullable Uri uri, String key) {
        if (uri == null || TextUtils.isEmpty(key)) {
            return Collections.emptyList();
        }
        try {
            return uri.getQueryParameters(key);
        } catch (Exception e) {
            return Collections.emptyList();
        }
    }

    public static Set<String> getQueryParameterNamesFromUri(@Nullable Uri uri) {
        if (uri == null) {
            return Collections.emptySet();
        }
        try {
            return uri.getQueryParameterNames();
        } catch (Exception e) {
            return Collections.emptySet();
        }
    }

    @Nullable
    public static Uri getUriFromFile(@Nullable File file) {
        if (file == null) {
            return null;
        }
        try {
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static Uri getUriFromParts(String scheme, String ssp, @Nullable String fragment) {
        try {
            return Uri.fromParts(scheme, ssp, fragment);
        } catch (Exception e) {
            return null;
        }
    }
}
