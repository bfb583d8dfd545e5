package com.kwai.theater.framework.core.commercial.base;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.io.Serializable;

/**
 * The message of a commercial log, as {@code CommercialLogBuilder} carries it: the status of the
 * event, the ad slot, tube and ad it is about, and the error. {@link BaseKCReportMsg} and the
 * monitors' data extend it; each setter returns this message.
 */
@KsJson
public class CommercialBaseInfo extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public int status;
    public long posId;
    public String tubeId;
    public long llsid;
    public long creativeId;
    public int errorCode;
    public String errorMsg;

    public static CommercialBaseInfo obtain() {
        return new CommercialBaseInfo();
    }

    public CommercialBaseInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public CommercialBaseInfo setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    public CommercialBaseInfo setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }

    public CommercialBaseInfo setLlsid(long llsid) {
        this.llsid = llsid;
        return this;
    }

    public CommercialBaseInfo setCreativeId(long creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public CommercialBaseInfo setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public CommercialBaseInfo setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    /** The ad the event is about: its llsid, slot and creative (through the setters, which subclasses narrow). */
    public CommercialBaseInfo setAdTemplate(AdTemplate adTemplate) {
        if (adTemplate != null) {
            setLlsid(adTemplate.llsid);
            setPosId(adTemplate.posId);
            setCreativeId(AdTemplateHelper.getCreativeId(adTemplate));
        }
        return this;
    }
}
