/*
 * A JSON- and `Serializable` model pairing a brand's display name with its guide image URL. The
 * no-arg constructor serves JSON parsing, and the two-argument one builds the default entries.
 */
package com.kwai.theater.component.task.popup.view.widgets.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class BrandGuideInfo extends BaseJsonParse implements Serializable {
    /**
     * Fixed so a serialized instance stays readable as long as the fields keep their form.
     */
    private static final long serialVersionUID = -1054852266417964842L;
    public String brandName;
    public String brandGuideUrl;

    public BrandGuideInfo() {
    }

    public BrandGuideInfo(String brandName, String brandGuideUrl) {
        this.brandName = brandName;
        this.brandGuideUrl = brandGuideUrl;
    }
}
