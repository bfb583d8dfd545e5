package com.kwai.theater.framework.core.commercial.base;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

/**
 * The message of a commercial log event: the ad and template it is about, the error, and the
 * viewer's ids (the status, slot, tube, ad and error in {@link CommercialBaseInfo}). Read and
 * written by BaseKCReportMsgHolder; each setter returns this message.
 */
@KsJson
public class BaseKCReportMsg extends CommercialBaseInfo {
    private static final long serialVersionUID = 1L;

    public String templateId;
    public String templateVersion;
    public int apiErrorCode;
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
    public String content;

    private boolean realtime;

    /** A plain report message (the callers chain its setters into KCReportItem.setReportMsg). */
    public static BaseKCReportMsg obtain() {
        return new BaseKCReportMsg();
    }

    /** Sets the device's and user's identity as the messages' own obtain() sets it. */
    protected void fillIdentity() {
        setEgid(KvUtils.getEGid());
        setRdid(AppEnv.getRandomDeviceId());
        setOaid(SDKPrivateSafetyDataUtil.getOaid());
        setUid(LoginManager.getInstance().getUserID());
        setIsAgreePrivacy(AppEnv.isAgreePrivacy());
        setIsVisitorMode(AppEnv.isVisitorMode());
    }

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

    @Override
    public BaseKCReportMsg setCreativeId(long creativeId) {
        super.setCreativeId(creativeId);
        return this;
    }

    @Override
    public BaseKCReportMsg setLlsid(long llsid) {
        super.setLlsid(llsid);
        return this;
    }

    @Override
    public BaseKCReportMsg setPosId(long posId) {
        super.setPosId(posId);
        return this;
    }

    @Override
    public BaseKCReportMsg setAdTemplate(AdTemplate adTemplate) {
        super.setAdTemplate(adTemplate);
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

    @Override
    public BaseKCReportMsg setErrorCode(int errorCode) {
        super.setErrorCode(errorCode);
        return this;
    }

    public BaseKCReportMsg setApiErrorCode(int apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
        return this;
    }

    @Override
    public BaseKCReportMsg setErrorMsg(String errorMsg) {
        super.setErrorMsg(errorMsg);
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

    @Override
    public BaseKCReportMsg setStatus(int status) {
        super.setStatus(status);
        return this;
    }

    public BaseKCReportMsg setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public BaseKCReportMsg setTubeId(String tubeId) {
        super.setTubeId(tubeId);
        return this;
    }
}
