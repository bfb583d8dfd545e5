/*
 * Builds a report on the episode retain dialog: which event happened, by ReportType code, plus the
 * timing, stage and ratio values at that moment. obtain pre-fills identity fields, and each setter
 * returns this so a caller chains all values onto one instance.
 */
package com.kwai.theater.framework.core.commercial.base.dialog;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

@KsJson
public class EpisodeRetainDialogInfoReportMsg extends BaseKCReportMsg {

    /**
     * Annotation type holding the int codes for the type field: 0 is unknown, 1 is a dialog shown,
     * and 2 to 5 are request or data errors.
     */
    public @interface ReportType {
        int UNKNOWN = 0;//未知类型

        int DIALOG_SHOW = 1;//弹窗展示

        int NETWORK_ERROR = 2;//网络请求异常

        int INFO_EMPTY = 3;//数据信息字段不存在

        int TASK_STAGES_EMPTY = 4;//taskStages字段不存在

        int TASK_STAGE_ERROR = 5;//taskStages字段异常
    }

    public int type;

    public int currentSeconds;

    public int currentStageSeconds;

    public int currentStageAmount;

    public int currentStageLength;

    public double dialogRatio;

    /**
     * Unless the patch proxy returns a value, this sets egid, random device id, user id and oaid.
     * Unlike the into and login messages, it leaves the privacy and visitor flags unset.
     */
    public static EpisodeRetainDialogInfoReportMsg obtain() {
        Object ret = PatchProxy.apply(null, EpisodeRetainDialogInfoReportMsg.class, "1");
        if (ret != PatchProxyResult.class) {
            return (EpisodeRetainDialogInfoReportMsg) ret;
        }
        EpisodeRetainDialogInfoReportMsg reportMsg = new EpisodeRetainDialogInfoReportMsg();
        reportMsg.setEgid(KvUtils.getEGid());
        reportMsg.setRdid(AppEnv.getRandomDeviceId());
        reportMsg.setUid(LoginManager.getInstance().getUserID());
        reportMsg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
        return reportMsg;
    }

    public EpisodeRetainDialogInfoReportMsg setType(int type) {
        this.type = type;
        return this;
    }

    public EpisodeRetainDialogInfoReportMsg setCurrentSeconds(int currentSeconds) {
        this.currentSeconds = currentSeconds;
        return this;
    }

    public EpisodeRetainDialogInfoReportMsg setCurrentStageSeconds(int currentStageSeconds) {
        this.currentStageSeconds = currentStageSeconds;
        return this;
    }

    public EpisodeRetainDialogInfoReportMsg setCurrentStageAmount(int currentStageAmount) {
        this.currentStageAmount = currentStageAmount;
        return this;
    }

    public EpisodeRetainDialogInfoReportMsg setCurrentStageLength(int currentStageLength) {
        this.currentStageLength = currentStageLength;
        return this;
    }

    /**
     * Takes a float and widens it into the double field, so the stored value is the float's exact
     * value; for example, 0.1f is stored as 0.10000000149011612 rather than 0.1.
     */
    public EpisodeRetainDialogInfoReportMsg setDialogRatio(float dialogRatio) {
        this.dialogRatio = dialogRatio;
        return this;
    }


}
