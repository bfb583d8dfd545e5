/*
 * Builds the report describing a welfare pendant: amounts (total, current, received), boost stage,
 * cd and its status, stage and finished titles, and the task status. obtain() fills the egid,
 * random device id, uid and oaid. Unlike most messages here, it does not set the privacy or
 * visitor flags, so those keep their base defaults. The caller then chains the plain setters, each
 * of which stores one value and returns this.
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
public class WelfarePendantInfoReportMsg extends BaseKCReportMsg {
    public int amount;
    public int boostStage;
    public int cd;
    public int cdStatus;
    public int currentAmount;
    public String finishedTitle;
    public int receivedAmount;
    public String stageTitle;
    public int taskStatus;

    public static WelfarePendantInfoReportMsg obtain() {
        // Any result other than the PatchProxyResult.class marker is returned cast, and the build
        // below is skipped.
        Object result = PatchProxy.apply(
            null, WelfarePendantInfoReportMsg.class, "1");
        if (result != PatchProxyResult.class) {
            return (WelfarePendantInfoReportMsg) result;
        } else {
            WelfarePendantInfoReportMsg msg = new WelfarePendantInfoReportMsg();
            // Only these four identity values are set, read once at the moment obtain() is called.
            msg.setEgid(KvUtils.getEGid());
            msg.setRdid(AppEnv.getRandomDeviceId());
            msg.setUid(LoginManager.getInstance().getUserID());
            msg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
            return msg;
        }
    }

    public WelfarePendantInfoReportMsg setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public WelfarePendantInfoReportMsg setBoostStage(int boostStage) {
        this.boostStage = boostStage;
        return this;
    }

    public WelfarePendantInfoReportMsg setCd(int cd) {
        this.cd = cd;
        return this;
    }

    public WelfarePendantInfoReportMsg setCdStatus(int cdStatus) {
        this.cdStatus = cdStatus;
        return this;
    }

    public WelfarePendantInfoReportMsg setCurrentAmount(int currentAmount) {
        this.currentAmount = currentAmount;
        return this;
    }

    public WelfarePendantInfoReportMsg setFinishedTitle(String finishedTitle) {
        this.finishedTitle = finishedTitle;
        return this;
    }

    public WelfarePendantInfoReportMsg setReceivedAmount(int receivedAmount) {
        this.receivedAmount = receivedAmount;
        return this;
    }

    public WelfarePendantInfoReportMsg setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
        return this;
    }

    public WelfarePendantInfoReportMsg setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
        return this;
    }
}
