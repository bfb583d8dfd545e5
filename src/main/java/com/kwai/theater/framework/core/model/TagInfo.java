/*
 * A serializable, JSON-mapped tag with a display order, an id and a name.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.velbeno.utility.TextUtils;

import java.io.Serializable;

@KsJson
public class TagInfo extends BaseJsonParse implements Serializable {


    private static final long serialVersionUID = -8898908384864474121L;

    public int order;
    public int id;
    public String name;

    /**
     * Two tags are equal when their ids match and TextUtils.equals accepts their names. order is
     * ignored, so the same tag at different positions compares equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof TagInfo)) {
            return false;
        }

        TagInfo tagInfo = (TagInfo) obj;

        return tagInfo.id == this.id && TextUtils.equals(tagInfo.name, this.name);
    }
}
