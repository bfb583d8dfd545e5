package com.velbeno.utility;

import android.content.Intent;
import android.os.Parcelable;

/**
 * Reads an intent's extras safely: an intent that is null, or whose extras can't be unparcelled (a
 * class this process doesn't know, a damaged parcel), gives the default instead of crashing.
 */
public final class IntentUtils {
    private IntentUtils() {}

    public static String getStringExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getStringExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        try {
            return intent == null ? defaultValue : intent.getIntExtra(name, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static Parcelable getParcelableExtra(Intent intent, String name) {
        try {
            return intent == null ? null : intent.getParcelableExtra(name);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
