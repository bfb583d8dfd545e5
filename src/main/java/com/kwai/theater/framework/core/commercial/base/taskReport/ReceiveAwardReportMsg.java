/*
 * Builds the report for an award-receiving request. obtain() gives an instance with the identity
 * fields already filled, including the oaid and the privacy and visitor flags. Callers then chain
 * setters for cd, idempotent id, photo id, task id and task token. The creative id, llsid and
 * status are set through overrides of base setters. Status is an int here and takes the
 * ReceiveAwardStatus codes. Unlike the sign-in report, the task id is an int rather than a String.
 */
package com.kwai.theater.framework.core.commercial.base.taskReport;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

@KsJson
public class ReceiveAwardReportMsg extends BaseKCReportMsg {
    public int cd;
    public long creativeId;
    public String idempotentId;
    public long llsid;
    public long photoId;
    public int status;
    public int taskId;
    public String taskToken;

    public static ReceiveAwardReportMsg obtain() {
        // Any result other than the PatchProxyResult.class marker is returned cast, and no fresh
        // message is built.
        Object result = PatchProxy.apply(null, ReceiveAwardReportMsg.class, "1");
        if (result != PatchProxyResult.class) {
            return (ReceiveAwardReportMsg) result;
        } else {
            ReceiveAwardReportMsg receiveAwardReportMsg = new ReceiveAwardReportMsg();
            receiveAwardReportMsg.setEgid(KvUtils.getEGid());
            receiveAwardReportMsg.setRdid(AppEnv.getRandomDeviceId());
            receiveAwardReportMsg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
            // The uid is whatever LoginManager reports at the moment obtain() is called.
            receiveAwardReportMsg.setUid(LoginManager.getInstance().getUserID());
            receiveAwardReportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
            receiveAwardReportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
            return receiveAwardReportMsg;
        }
    }

    public ReceiveAwardReportMsg setCd(int cd) {
        this.cd = cd;
        return this;
    }

    public ReceiveAwardReportMsg setIdempotentId(String idempotentId) {
        this.idempotentId = idempotentId;
        return this;
    }

    public ReceiveAwardReportMsg setPhotoId(long photoId) {
        this.photoId = photoId;
        return this;
    }

    public ReceiveAwardReportMsg setTaskId(int taskId) {
        this.taskId = taskId;
        return this;
    }

    public ReceiveAwardReportMsg setTaskToken(String taskToken) {
        this.taskToken = taskToken;
        return this;
    }

    /**
     * This override and the two below it narrow the base setters' return type to this class. A
     * chain can then mix creativeId, llsid and status with this class's own setters in any order.
     */
    @Override
    public ReceiveAwardReportMsg setCreativeId(long creativeId) {
        this.creativeId = creativeId;
        return this;
    }

    @Override
    public ReceiveAwardReportMsg setLlsid(long llsid) {
        this.llsid = llsid;
        return this;
    }

    /**
     * Expects one of the ReceiveAwardStatus ints, 1 to 4, though any int is accepted.
     */
    @Override
    public ReceiveAwardReportMsg setStatus(int status) {
        this.status = status;
        return this;
    }
}
