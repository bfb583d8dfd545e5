/*
 * Exposes one shared static string-to-string map, parsed by Gson from JSON text at class
 * initialization.
 */
package com.kwai.theater.widget.comments.emoji;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class EmojiDictionary {

    /**
     * The anonymous TypeToken subclass keeps the generic Map type that Gson needs.
     */
    public static final Map<String, String> emojiMap = new Gson().fromJson("",
            new TypeToken<Map<String, String>>() {
            }.getType());

}
