/*
 * Builds the report payload for the new-user task flow. obtain() creates an instance already
 * stamped with device and account identity, and the chained setters then add the task, dialog and
 * link details. Every setter returns the same instance, so one expression can build the whole
 * message. Fields are public and the class is marked @KsJson, so whatever is set here is what the
 * JSON form carries.
 */
package com.kwai.theater.framework.core.commercial.base.newuser;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

@KsJson
public class TubeNewUserReportMsg extends BaseKCReportMsg {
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

    public static TubeNewUserReportMsg obtain() {
        // When the patch hook yields anything other than the PatchProxyResult.class marker, that
        // object is returned as the message and none of the identity fields below are set here.
        Object patchResult = PatchProxy.apply(null, TubeNewUserReportMsg.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (TubeNewUserReportMsg) patchResult;
        }
        TubeNewUserReportMsg tubeNewUserReportMsg = new TubeNewUserReportMsg();
        // Identity values are read from global state at the moment obtain() runs. A message
        // obtained before login or before privacy consent keeps those earlier values, even if they
        // change before the message is sent.
        tubeNewUserReportMsg.setEgid(KvUtils.getEGid());
        tubeNewUserReportMsg.setRdid(AppEnv.getRandomDeviceId());
        tubeNewUserReportMsg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
        tubeNewUserReportMsg.setUid(LoginManager.getInstance().getUserID());
        tubeNewUserReportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
        tubeNewUserReportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
        return tubeNewUserReportMsg;
    }

    public TubeNewUserReportMsg setDialogId(String dialogId) {
        this.dialogId = dialogId;
        return this;
    }

    public TubeNewUserReportMsg setDialogInfo(String dialogInfo) {
        this.dialogInfo = dialogInfo;
        return this;
    }

    public TubeNewUserReportMsg setLinkType(String linkType) {
        this.linkType = linkType;
        return this;
    }

    public TubeNewUserReportMsg setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public TubeNewUserReportMsg setStatus(String status) {
        this.status = status;
        return this;
    }

    public TubeNewUserReportMsg setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public TubeNewUserReportMsg setTaskToken(String taskToken) {
        this.taskToken = taskToken;
        return this;
    }

    public TubeNewUserReportMsg setTkData(String tkData) {
        this.tkData = tkData;
        return this;
    }

    public TubeNewUserReportMsg setWithdrawUrl(String withdrawUrl) {
        this.withdrawUrl = withdrawUrl;
        return this;
    }

    /**
     * Overrides the base setter with a narrower return type, so a chain that sets response can
     * continue with the subclass setters.
     */
    @Override
    public TubeNewUserReportMsg setResponse(String response) {
        this.response = response;
        return this;
    }
}
