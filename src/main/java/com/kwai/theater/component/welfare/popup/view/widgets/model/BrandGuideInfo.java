/*
 * Holds one brand's tab title and guide image URL. The JSON annotation and base class supply the
 * parseJson and toJson used to read and store the brand list.
 */
package com.kwai.theater.component.welfare.popup.view.widgets.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class BrandGuideInfo extends BaseJsonParse implements Serializable {

    private static final long serialVersionUID = -1054852266417964842L;

    public String brandName;

    public String brandGuideUrl;

    public BrandGuideInfo() {

    }

    public BrandGuideInfo(String brandName, String guideUrl) {

        this.brandName = brandName;
        this.brandGuideUrl = guideUrl;
    }
}
