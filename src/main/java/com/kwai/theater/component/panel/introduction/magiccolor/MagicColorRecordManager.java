package com.kwai.theater.component.panel.introduction.magiccolor;

import com.kwai.theater.utility.TextUtils;

import java.net.URI;

/**
 * Process-wide static state: colors and the last URL path survive across panel instances until
 * overwritten, and all getters may return null before any setter runs.
 */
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
     * False when either side is null or empty; otherwise a substring match, so any URL whose text
     * contains the recorded path counts as the same.
     */
    public static boolean isSamePath(String str) {
        return (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(sLastUrlPath)) && str.contains(sLastUrlPath);
    }

    public static void setColor(Integer num) {
        sColor = num;
    }

    public static void setEndColor(Integer num) {
        sEndColor = num;
    }

    public static void setLastUrlPath(String str) {
        // An empty or null input leaves the previous path in place rather than clearing it.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            sLastUrlPath = new URI(str).getPath();
        } catch (Exception e) {
            // A URL that fails to parse clears the recorded path, so isSamePath then returns false
            // until a valid URL is set.
            sLastUrlPath = null;
        }
    }

    public static void setStartColor(Integer num) {
        sStartColor = num;
    }
}
