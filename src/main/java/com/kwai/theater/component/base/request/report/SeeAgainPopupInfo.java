/*
 * Holds a popup payload (data, a PopupInfo) and its id, filled through BaseJsonParse;
 * TaskReportFinishedResultData creates one for a "popUp" object and then calls parseJson on it.
 */
package com.kwai.theater.component.base.request.report;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.PopupInfo;

import java.io.Serializable;

@KsJson
public class SeeAgainPopupInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = -7753997696353738290L;
    public PopupInfo data;
    public String id;

    public SeeAgainPopupInfo() {
        if (PatchProxy.applyVoid(this, SeeAgainPopupInfo.class, "1")) {
            return;
        }
        // data starts non-null, so readers see an empty PopupInfo before any parse.
        this.data = new PopupInfo();
    }
}
