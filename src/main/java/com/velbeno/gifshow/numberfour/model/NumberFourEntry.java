package com.velbeno.gifshow.numberfour.model;

import com.google.gson.JsonElement;

/** One value that a parse rule took from a log event, under the rule's target key. */
public class NumberFourEntry {
    public final String key;
    public final JsonElement value;

    public NumberFourEntry(String key, JsonElement value) {
        this.key = key;
        this.value = value;
    }
}
