/*
 * Report message for one banner attempt, extending BaseKCReportMsg. Its fields are public, and
 * each setter assigns one field and returns this, so a whole report can be built in a single
 * chained expression.
 */
package com.kwai.theater.framework.core.banner;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;

@KsJson
public class BannerStateInfo extends BaseKCReportMsg {
    public int adInfoErrorCode;
    public int adType;
    public int bannerShowStatus;
    public long ecpm;
    public int loadStatus;
    public long requestCost;
    public String tubeId;

    public BannerStateInfo() {
        if (PatchProxy.applyVoid(this, BannerStateInfo.class, "1")) return;
        // bannerShowStatus is read from SdkConfigProvider once, at construction, and has no
        // setter, so a later config change never reaches an existing instance; when PatchProxy
        // returns true the field stays 0.
        this.bannerShowStatus = ServiceProvider.get(SdkConfigProvider.class).bannerShowStrategy();
    }

    public BannerStateInfo setAdInfoErrorCode(int adInfoErrorCode) {
        this.adInfoErrorCode = adInfoErrorCode;
        return this;
    }

    public BannerStateInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public BannerStateInfo setEcpm(long ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public BannerStateInfo setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
        return this;
    }

    public BannerStateInfo setRequestCost(long requestCost) {
        this.requestCost = requestCost;
        return this;
    }

    @Override
    public BannerStateInfo setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }
}
