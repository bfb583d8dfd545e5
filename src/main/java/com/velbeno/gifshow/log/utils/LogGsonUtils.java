/*
 * Holds one shared Gson with HTML escaping turned off, so characters such as < stay literal.
 */
package com.velbeno.gifshow.log.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class LogGsonUtils {
    public static Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    public static Gson getGson() {
        return mGson;
    }
}
