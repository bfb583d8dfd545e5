/*
 * Holds static start, end and single color values plus the path of the last recorded URL, shared
 * process-wide through plain setters and getters. Each getter returns null until its setter runs,
 * and isSamePath compares a new URL against the stored path.
 */
package com.kwai.theater.component.panel.introduction.magiccolor;

import com.kwai.theater.utility.TextUtils;

import java.net.URI;

public class MagicColorRecordManager {
    private static Integer sStartColor;
    private static Integer sEndColor;
    private static Integer sColor;
    private static String sLastUrlPath;

    public static Integer getColor() {
        return sColor;
    }

    public static Integer getEndColor() {
        return sEndColor;
    }

    public static Integer getStartColor() {
        return sStartColor;
    }

    /**
     * True only when both strings are non-empty and the url contains the stored path as a
     * substring. For example, a stored path /a/b matches any url containing /a/b, whatever its
     * host.
     */
    public static boolean isSamePath(String url) {
        return (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(sLastUrlPath)) && url.contains(sLastUrlPath);
    }

    public static void setColor(Integer color) {
        sColor = color;
    }

    public static void setEndColor(Integer endColor) {
        sEndColor = endColor;
    }

    /**
     * An empty url leaves the stored path unchanged, while a url that URI cannot parse clears it
     * to null.
     */
    public static void setLastUrlPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            sLastUrlPath = new URI(url).getPath();
        } catch (Exception e) {
            sLastUrlPath = null;
        }
    }

    public static void setStartColor(Integer startColor) {
        sStartColor = startColor;
    }
}
