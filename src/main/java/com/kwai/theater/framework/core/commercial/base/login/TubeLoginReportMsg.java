/*
 * Builds a report on one step of a login, carrying login type, session id and a String status on
 * top of identity fields. A caller gets an instance from obtain and chains setters on it.
 */
package com.kwai.theater.framework.core.commercial.base.login;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;

@KsJson
public class TubeLoginReportMsg extends BaseKCReportMsg {

    public String loginType;

    public String sessionId;

    public String status;


    /**
     * Unless the patch proxy returns a value, this copies egid, random device id, oaid, user id,
     * privacy agreement and visitor mode at this call. The user id is whatever LoginManager holds
     * at that moment, so it can predate the login being reported.
     */
    public static TubeLoginReportMsg obtain(){
        Object ret = PatchProxy.apply(null, TubeLoginReportMsg.class, "1");
        if (ret != PatchProxyResult.class) {
            return (TubeLoginReportMsg) ret;
        }
        TubeLoginReportMsg tubeLoginReportMsg = new TubeLoginReportMsg();
        tubeLoginReportMsg.setEgid(KvUtils.getEGid());
        tubeLoginReportMsg.setRdid(AppEnv.getRandomDeviceId());
        tubeLoginReportMsg.setOaid(SDKPrivateSafetyDataUtil.getOaid());
        tubeLoginReportMsg.setUid(LoginManager.getInstance().getUserID());
        tubeLoginReportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
        tubeLoginReportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
        return tubeLoginReportMsg;
    }

    public TubeLoginReportMsg setLoginType(String loginType) {
        this.loginType = loginType;
        return this;
    }

    public TubeLoginReportMsg setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Expects a code such as those in TubeLoginStatus.
     */
    public TubeLoginReportMsg setStatus(String status) {
        this.status = status;
        return this;
    }
}
