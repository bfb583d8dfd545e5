/*
 * Holds the fields of one tracking-request report, filled by chained setters that each return the
 * same AdTrackMsg.
 */
package com.kwai.theater.framework.core.commercial.track;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@KsJson
public class AdTrackMsg extends BaseKCReportMsg {
    public int adActionType;
    public String finalUrl;
    public String originUrl;
    public int requestType;
    public int status;

    /**
     * Only the constants are used; AdTrackMonitor passes matching literals, for example 3 for
     * REQUEST_ERROR in reportError.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        public static final int REQUEST_CHEAT = 4;
        public static final int REQUEST_ERROR = 3;
        public static final int REQUEST_START = 1;
        public static final int REQUEST_SUCCESS = 2;
    }

    /**
     * Creates a new message on each call unless PatchProxy returns one instead.
     */
    public static AdTrackMsg obtain() {
        Object result = PatchProxy.apply(null, AdTrackMsg.class, "1");
        return result != PatchProxyResult.class ? (AdTrackMsg) result : new AdTrackMsg();
    }

    public AdTrackMsg setAdActionType(int adActionType) {
        this.adActionType = adActionType;
        return this;
    }

    public AdTrackMsg setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
        return this;
    }

    public AdTrackMsg setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
        return this;
    }

    public AdTrackMsg setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    /**
     * These overrides return AdTrackMsg instead of the base type, which keeps the chains in
     * AdTrackMonitor compiling: reportError calls setRequestType after setErrorMsg, and
     * reportSuccess passes the result of setAdTemplate to a report that takes AdTrackMsg.
     */
    @Override // com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg
    public AdTrackMsg setAdTemplate(AdTemplate adTemplate) {
        // When PatchProxy returns anything other than PatchProxyResult.class, that object is the
        // result and the base setter is not called; the other patched setters follow the same
        // rule.
        Object result = PatchProxy.applyOneRefs(adTemplate, this, AdTrackMsg.class, "4");
        if (result != PatchProxyResult.class) {
            return (AdTrackMsg) result;
        }
        super.setAdTemplate(adTemplate);
        return this;
    }

    @Override // com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg
    public AdTrackMsg setErrorCode(int errorCode) {
        Object result = PatchProxy.applyInt(AdTrackMsg.class, "2", this, errorCode);
        if (result != PatchProxyResult.class) {
            return (AdTrackMsg) result;
        }
        super.setErrorCode(errorCode);
        return this;
    }

    @Override // com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg
    public AdTrackMsg setErrorMsg(String errorMsg) {
        Object result = PatchProxy.applyOneRefs(errorMsg, this, AdTrackMsg.class, "3");
        if (result != PatchProxyResult.class) {
            return (AdTrackMsg) result;
        }
        super.setErrorMsg(errorMsg);
        return this;
    }

    /**
     * Writes this class's own status field without calling the base setter, unlike the setters
     * above.
     */
    @Override // com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg
    public AdTrackMsg setStatus(int status) {
        this.status = status;
        return this;
    }
}
