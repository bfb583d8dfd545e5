/*
 * Builds the report sent for a sign-in popup. obtain() returns an instance whose device and
 * account identity fields are already filled. Callers then chain setters for the dialog id and
 * info, link type and URL, task id and token, tk data, and a status code. Status is a String here,
 * so it takes the TubeSignInStatus codes directly. Each setter only stores its argument and
 * returns this, so the calls can run in any order and any field left unset keeps its Java default.
 */
package com.kwai.theater.framework.core.commercial.base.signin;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

@KsJson
public class TubeSignInPopupReportMsg extends BaseKCReportMsg {
    public String dialogId;
    public String dialogInfo;
    public String linkType;
    public String linkUrl;
    public String response;
    public String status;
    public String taskId;
    public String taskToken;
    public String tkData;
    public String withdrawUrl;

    public static TubeSignInPopupReportMsg obtain() {
        // If PatchProxy.apply gives back anything other than the PatchProxyResult.class marker,
        // that object is cast and returned as it is, and none of the building below runs.
        Object result = PatchProxy.apply(
            null, TubeSignInPopupReportMsg.class, "1");
        if (result != PatchProxyResult.class) {
            return (TubeSignInPopupReportMsg) result;
        } else {
            TubeSignInPopupReportMsg reportMsg = new TubeSignInPopupReportMsg();
            // These identity values are read once, when obtain() runs, and nothing in this class
            // refreshes them afterwards.
            reportMsg.setEgid(KvUtils.getEGid());
            reportMsg.setRdid(AppEnv.getRandomDeviceId());
            reportMsg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
            reportMsg.setUid(LoginManager.getInstance().getUserID());
            reportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
            reportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
            return reportMsg;
        }
    }

    public TubeSignInPopupReportMsg setDialogId(String dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public TubeSignInPopupReportMsg setDialogInfo(String dialogInfo) {
        this.dialogInfo = dialogInfo;
        return this;
    }

    public TubeSignInPopupReportMsg setLinkType(String linkType) {
        this.linkType = linkType;
        return this;
    }

    public TubeSignInPopupReportMsg setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public TubeSignInPopupReportMsg setStatus(String status) {
        this.status = status;
        return this;
    }

    public TubeSignInPopupReportMsg setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public TubeSignInPopupReportMsg setTaskToken(String taskToken) {
        this.taskToken = taskToken;
        return this;
    }

    public TubeSignInPopupReportMsg setTkData(String tkData) {
        this.tkData = tkData;
        return this;
    }

    /**
     * Overrides the base setter and returns this class instead. A chain that sets the response can
     * therefore still call this class's own setters. The value is stored in this class's response
     * field.
     */
    @Override
    public TubeSignInPopupReportMsg setResponse(String response) {
        this.response = response;
        return this;
    }
}
