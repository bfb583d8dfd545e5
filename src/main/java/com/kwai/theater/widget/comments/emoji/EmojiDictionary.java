package com.kwai.theater.widget.comments.emoji;

import com.google.gson.Gson;

import java.util.Map;

public class EmojiDictionary {

    public static final Map<String, String> emojiMap = new Gson().fromJson("",
            new rd.MapTypeToken<Map<String, String>>() {
            }.getType());

}
