/*
 * Builds the report for a watch-tube welfare task. obtain() prefills the identity fields,
 * including the oaid and the privacy and visitor flags. Callers then chain setters for dialog
 * info, link type and URL, photo id, task id and token, and two separate statuses. status is a
 * String taking the WatchTubeTaskStatus codes, while taskStatus is a plain int. The response is
 * set through an override of the base setter, so chains keep this class's type.
 */
package com.kwai.theater.framework.core.commercial.base.welfaretask;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

@KsJson
public class WatchTubeReportMsg extends BaseKCReportMsg {
    public String dialogInfo;
    public int linkType;
    public String linkUrl;
    public long photoId;
    public String response;
    public String status;
    public String taskId;
    public int taskStatus;
    public String taskToken;

    public static WatchTubeReportMsg obtain() {
        // A PatchProxy.apply result other than the PatchProxyResult.class marker is cast and
        // returned instead of building a new message.
        Object result = PatchProxy.apply(
            null, WatchTubeReportMsg.class, "1");
        if (result != PatchProxyResult.class) {
            return (WatchTubeReportMsg) result;
        } else {
            WatchTubeReportMsg reportMsg = new WatchTubeReportMsg();
            reportMsg.setEgid(KvUtils.getEGid());
            reportMsg.setRdid(AppEnv.getRandomDeviceId());
            reportMsg.setUid(LoginManager.getInstance().getUserID());
            reportMsg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
            reportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
            reportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
            return reportMsg;
        }
    }

    public WatchTubeReportMsg setDialogInfo(String dialogInfo) {
        this.dialogInfo = dialogInfo;
        return this;
    }

    /**
     * The link type is an int here, while TubeSignInPopupReportMsg stores it as a String.
     */
    public WatchTubeReportMsg setLinkType(int linkType) {
        this.linkType = linkType;
        return this;
    }

    public WatchTubeReportMsg setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public WatchTubeReportMsg setPhotoId(long photoId) {
        this.photoId = photoId;
        return this;
    }

    /**
     * Holds a WatchTubeTaskStatus string code and is separate from the int taskStatus.
     */
    public WatchTubeReportMsg setStatus(String status) {
        this.status = status;
        return this;
    }

    public WatchTubeReportMsg setTaskId(String taskId) {
        this.taskId = taskId;
        return this;
    }

    public WatchTubeReportMsg setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
        return this;
    }

    public WatchTubeReportMsg setTaskToken(String taskToken) {
        this.taskToken = taskToken;
        return this;
    }

    /**
     * The narrowed return type lets the response be set anywhere in a chain of this class's
     * setters.
     */
    @Override
    public WatchTubeReportMsg setResponse(String response) {
        this.response = response;
        return this;
    }
}
