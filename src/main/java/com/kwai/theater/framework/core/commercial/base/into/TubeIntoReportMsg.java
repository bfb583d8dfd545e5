/*
 * Builds a report on one step of a task reached through a scheme URL, tagged with session, task
 * id, token, type and stage, plus a String status. obtain fills six identity fields once, and the
 * chained setters then add the task data to that same instance.
 */
package com.kwai.theater.framework.core.commercial.base.into;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

@KsJson
public class TubeIntoReportMsg extends BaseKCReportMsg {
    public String sessionId;

    public String schemeUrl;
    public String taskId;
    public String taskToken;
    public String taskType;
    public String taskStage;

    public String status;


    /**
     * Returns the patch proxy's value when it is not the PatchProxyResult.class sentinel.
     * Otherwise it reads egid, random device id, oaid, user id, privacy agreement and visitor mode
     * now, so the message keeps the values captured at this call.
     */
    public static TubeIntoReportMsg obtain(){
        Object ret = PatchProxy.apply(null, TubeIntoReportMsg.class, "1");
        if (ret != PatchProxyResult.class) {
            return (TubeIntoReportMsg) ret;
        }
        TubeIntoReportMsg reportMsg = new TubeIntoReportMsg();
        reportMsg.setEgid(KvUtils.getEGid());
        reportMsg.setRdid(AppEnv.getRandomDeviceId());
        reportMsg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
        reportMsg.setUid(LoginManager.getInstance().getUserID());
        reportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
        reportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
        return reportMsg;
    }


    public TubeIntoReportMsg setSchemeUrl(String schemeUrl){
        this.schemeUrl = schemeUrl;
        return this;
    }

    public TubeIntoReportMsg setSessionId(String sessionId){
        this.sessionId = sessionId;
        return this;
    }

    public TubeIntoReportMsg setTaskId(String taskId){
        this.taskId = taskId;
        return this;
    }

    public TubeIntoReportMsg setTaskToken(String taskToken) {
        this.taskToken = taskToken;
        return this;
    }

    public TubeIntoReportMsg setTaskType(String taskType) {
        this.taskType = taskType;
        return this;
    }

    public TubeIntoReportMsg setTaskStage(String taskStage) {
        this.taskStage = taskStage;
        return this;
    }

    /**
     * Takes a String code, such as the TubeIntoStatus values in this package.
     */
    public TubeIntoReportMsg setStatus(String status){
        this.status = status;
        return this;
    }
}
