/*
 * Hook interface for the map plugin; every method has a default that returns an empty string, null
 * or nothing, so an implementation overrides only what it needs.
 */
package com.velbeno.gifshow.plugin.impl.map;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.protobuf.nano.MessageNano;

public interface MapAdapter {

    default String encrypt(MessageNano adData) {
        return "";
    }

    default String doHttpGet(String url) {
        return "";
    }

    default void reportCustomEvent(String key, String value) {

    }

    default void reportCustomEventRatio(String key, String value) {

    }

    default void reportError(String tag, Throwable tr) {

    }

    /**
     * Both getters return null by default, so callers must handle a missing preferences object or
     * context.
     */
    default SharedPreferences getAppSharedPreferences() {
        return null;
    }

    default Context getAppContext() {
        return null;
    }
}
