/*
 * Gson model for a feedback card with a type, a title, a description and a list of menu options.
 */
package com.kwai.theater.component.novel.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackCardInfo {
    @SerializedName("type")
    public int type;

    @SerializedName("desc")
    public String desc;

    @SerializedName("title")
    public String title;

    /**
     * The JSON key is "menus" while the field is options, so the key, not the field name, must
     * match the payload.
     */
    @SerializedName("menus")
    public List<Option> options;

    public static class Option {
        public Option(String text, boolean sendIm, String url) {
            this.text = text;
            this.sendIm = sendIm;
            this.url = url;
        }

        @SerializedName("text")
        public String text;

        @SerializedName("sendIm")
        public boolean sendIm;

        @SerializedName("url")
        public String url;
    }
}
