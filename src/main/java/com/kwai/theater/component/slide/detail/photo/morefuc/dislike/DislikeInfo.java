/*
 * A serializable, JSON-parsable dislike reason that pairs a numeric reportId with its display
 * text.
 */
package com.kwai.theater.component.slide.detail.photo.morefuc.dislike;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class DislikeInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 6025862320437448216L;
    public long reportId;
    public String content;

    /**
     * Used by DislikeItemsConfigItem, which creates an empty instance and then fills it with
     * parseJson.
     */
    public DislikeInfo() {
    }

    public DislikeInfo(long reportId, String content) {
        this.reportId = reportId;
        this.content = content;
    }
}
