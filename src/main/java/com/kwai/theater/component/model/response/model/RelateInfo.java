/*
 * Holds a title and a tag description, each paired with its own list of integer indexes, plus one
 * highlight colour string, and hands them out read-only through the IRelateInfo getters.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.IRelateInfo;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@KsJson
public class RelateInfo extends BaseJsonParse implements Serializable, IRelateInfo {

    /**
     * Fixed id for Java serialization; changing it stops previously serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = 1002876390599209317L;
    /**
     * Both index lists start empty, not null, so their getters return an empty list until
     * replaced.
     */
    public List<Integer> titleRelateIndex = new ArrayList<>();
    public List<Integer> tagDescRelateIndex = new ArrayList<>();
    public String highlightColor;
    public String tagDesc;
    public String title;

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public List<Integer> getTitleRelateIndex() {
        // Returns the field's own list object, so changes a caller makes to it change this
        // instance.
        return this.titleRelateIndex;
    }

    @Override
    public String getHighlightColor() {
        return this.highlightColor;
    }

    @Override
    public String getTagDesc() {
        return this.tagDesc;
    }

    @Override
    public List<Integer> getTagDescRelateIndex() {
        return this.tagDescRelateIndex;
    }
}
