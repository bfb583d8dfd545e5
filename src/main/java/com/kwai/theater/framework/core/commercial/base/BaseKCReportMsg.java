package com.kwai.theater.framework.core.commercial.base;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdTemplate;

import java.io.Serializable;

/**
 * The message of a commercial log event: the ad and template it is about, the error, and the
 * viewer's ids. Read and written by BaseKCReportMsgHolder; each setter returns this message.
 */
@KsJson
public class BaseKCReportMsg extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public long creativeId;
    public long llsid;
    public long posId;
    public String templateId;
    public String templateVersion;
    public int errorCode;
    public int apiErrorCode;
    public String errorMsg;
    public String apiErrorMsg;
    public String errorStackMsg;
    public String egid;
    public String rdid;
    public String uid;
    public String oaid;
    public boolean isAgreePrivacy;
    public boolean isVisitorMode;
    public String response;
    public String popupInfo;
    public String popupId;
    public String key;
    public String value;
    public int status;
    public String content;
    public String tubeId;

    private boolean realtime;

    /**
     * Whether the report goes out on the error stream at once: as setIsRealtime set it (subclasses
     * that always need it say so).
     */
    public boolean isRealtime() {
        return realtime;
    }

    public BaseKCReportMsg setIsRealtime(boolean isRealtime) {
        this.realtime = isRealtime;
        return this;
    }

    public BaseKCReportMsg setCreativeId(long creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    public BaseKCReportMsg setLlsid(long llsid) {
        this.llsid = llsid;
        return this;
    }

    public BaseKCReportMsg setPosId(long posId) {
        this.posId = posId;
        return this;
    }

    /** The ad the event is about: its llsid, slot and creative (through the setters, which subclasses narrow). */
    public BaseKCReportMsg setAdTemplate(AdTemplate adTemplate) {
        if (adTemplate != null) {
            setLlsid(adTemplate.llsid);
            setPosId(adTemplate.posId);
            setCreativeId(AdTemplateHelper.getCreativeId(adTemplate));
        }
        return this;
    }

    public BaseKCReportMsg setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public BaseKCReportMsg setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
        return this;
    }

    public BaseKCReportMsg setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public BaseKCReportMsg setApiErrorCode(int apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
        return this;
    }

    public BaseKCReportMsg setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public BaseKCReportMsg setApiErrorMsg(String apiErrorMsg) {
        this.apiErrorMsg = apiErrorMsg;
        return this;
    }

    public BaseKCReportMsg setErrorStackMsg(String errorStackMsg) {
        this.errorStackMsg = errorStackMsg;
        return this;
    }

    public BaseKCReportMsg setEgid(String egid) {
        this.egid = egid;
        return this;
    }

    public BaseKCReportMsg setRdid(String rdid) {
        this.rdid = rdid;
        return this;
    }

    public BaseKCReportMsg setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public BaseKCReportMsg setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public BaseKCReportMsg setIsAgreePrivacy(boolean isAgreePrivacy) {
        this.isAgreePrivacy = isAgreePrivacy;
        return this;
    }

    public BaseKCReportMsg setIsVisitorMode(boolean isVisitorMode) {
        this.isVisitorMode = isVisitorMode;
        return this;
    }

    public BaseKCReportMsg setResponse(String response) {
        this.response = response;
        return this;
    }

    public BaseKCReportMsg setPopupInfo(String popupInfo) {
        this.popupInfo = popupInfo;
        return this;
    }

    public BaseKCReportMsg setPopupId(String popupId) {
        this.popupId = popupId;
        return this;
    }

    public BaseKCReportMsg setKey(String key) {
        this.key = key;
        return this;
    }

    public BaseKCReportMsg setValue(String value) {
        this.value = value;
        return this;
    }

    public BaseKCReportMsg setStatus(int status) {
        this.status = status;
        return this;
    }

    public BaseKCReportMsg setContent(String content) {
        this.content = content;
        return this;
    }

    public BaseKCReportMsg setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }
}
