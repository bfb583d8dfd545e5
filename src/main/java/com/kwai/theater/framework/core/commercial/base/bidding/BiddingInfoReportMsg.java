/*
 * Holds one bidding report (ad type, win notice data, win status and a status code), which a
 * caller fills by chaining setters on an instance from obtain.
 */
package com.kwai.theater.framework.core.commercial.base.bidding;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class BiddingInfoReportMsg extends BaseKCReportMsg {

    public int adType;
    public String winNoticeData;
    public int winStatus;

    public int status;

    /**
     * Returns the patch proxy's value when it is anything but the PatchProxyResult.class sentinel.
     * Otherwise it returns a bare instance with no identity fields set.
     */
    public static BiddingInfoReportMsg obtain(){
        Object ret = PatchProxy.apply(null, BiddingInfoReportMsg.class, "1");
        if (ret != PatchProxyResult.class) {
            return (BiddingInfoReportMsg) ret;
        }
        return new BiddingInfoReportMsg();
    }

    public BiddingInfoReportMsg setAdType(int adType){
        this.adType = adType;
        return this;
    }

    public BiddingInfoReportMsg setWinNoticeData(String winNoticeData){
        this.winNoticeData = winNoticeData;
        return this;
    }

    public BiddingInfoReportMsg setWinStatus(int winStatus){
        this.winStatus = winStatus;
        return this;
    }

    @Override
    public BiddingInfoReportMsg setStatus(int status){
        this.status = status;
        return this;
    }

}
