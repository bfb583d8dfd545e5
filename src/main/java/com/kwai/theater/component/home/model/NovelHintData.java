/*
 * Holds one novel hint: a display duration, an icon URL read from the JSON key "icon", and text
 * entries from "textList".
 */
package com.kwai.theater.component.home.model;

import com.google.gson.annotations.SerializedName;
import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class NovelHintData extends BaseJsonParse implements Serializable {
    public int displayDuration;
    @SerializedName("icon")
    public String iconUrl;
    @SerializedName("textList")
    public List<NovelHintTextItem> textList;

    public NovelHintData() {
        if (PatchProxy.applyVoid(this, NovelHintData.class, "1")) {
            return;
        }
        // A new instance starts with an empty textList instead of null.
        this.textList = new ArrayList<>();
    }
}
