/*
 * A JSON-mapped model holding one placement id, a winning price, the highest losing price and a
 * winner id. The four-argument constructor sets all four fields.
 */
package com.kwai.theater.component.base.ad.union.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

@KsJson
public class WinNoticeDataModel extends BaseJsonParse {

    public String posId;
    public long winPrice;
    public long highestLossPrice;
    public int winADNID;

    public WinNoticeDataModel(long winPrice, long highestLossPrice, int winADNID, String posId) {
        // When the patch proxy takes over construction, the body is skipped and all four fields
        // keep their defaults of null or zero.
        if (PatchProxy.isSupport(WinNoticeDataModel.class) && PatchProxy.applyVoidFourRefs(winPrice, highestLossPrice, winADNID, posId, this, WinNoticeDataModel.class, "1")) {
            return;
        }
        this.winPrice = winPrice;
        this.highestLossPrice = highestLossPrice;
        this.winADNID = winADNID;
        this.posId = posId;
    }
}
