/*
 * Holds one dislike option, a numeric report id and its display text; it is read from and written
 * to JSON through BaseJsonParse and is Serializable.
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class DislikeInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 6025862320437448216L;
    public String content;
    public long reportId;

    /**
     * DislikeItemsConfigItem uses this no-argument form, creating an empty instance and then
     * filling it through parseJson.
     */
    public DislikeInfo() {
    }

    public DislikeInfo(long reportId, String content) {
        if (PatchProxy.applyVoidLongObject(DislikeInfo.class, "1", this, reportId, content)) {
            return;
        }
        this.reportId = reportId;
        this.content = content;
    }
}
