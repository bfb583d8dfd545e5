/*
 * Gson model for a page title and its text and background colours, keyed by title, titleTextColor
 * and titleBackgroundColor.
 */
package com.kwai.theater.api.component.web.page.title;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsPageTitleParams implements Serializable {
    @SerializedName("title")
    public String mTitle;

    @SerializedName("titleTextColor")
    public String mTitleTextColor;

    @SerializedName("titleBackgroundColor")
    public String mTitleBackgroundColor;
}
