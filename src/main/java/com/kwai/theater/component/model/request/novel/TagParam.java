/*
 * Holds request parameters built around a tag; Gson maps each public field to the JSON key named
 * in its SerializedName annotation, and Serializable lets instances be passed in serialized form.
 */
package com.kwai.theater.component.model.request.novel;

import com.google.gson.annotations.SerializedName;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.List;

public class TagParam extends BaseJsonParse implements Serializable {
    /**
     * A fixed id keeps already serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -7640521659156664083L;

    @SerializedName("tagId")
    public long tagId;

    @SerializedName("relatedTagIds")
    public List<Long> relatedTagIds;

    @SerializedName("serialStatus")
    public int serialStatus;

    @SerializedName("totalWord")
    public int totalWord;

    @SerializedName("sort")
    public int sort;
}
