/*
 * Builds a report about decoding an encrypted string, carrying that input and a text status on top
 * of identity fields that obtain fills.
 */
package com.kwai.theater.framework.core.commercial.base.decodeBase64;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;

@KsJson
public class DecodeBase64ReportMsg extends BaseKCReportMsg {

    public String encryptedData;

    public String status;

    /**
     * Unless the patch proxy returns a value, this sets egid, random device id, user id, privacy
     * agreement and visitor mode as read at this call. Oaid is left unset here.
     */
    public static DecodeBase64ReportMsg obtain(){
        Object ret = PatchProxy.apply(null, DecodeBase64ReportMsg.class, "1");
        if (ret != PatchProxyResult.class) {
            return (DecodeBase64ReportMsg) ret;
        }
        DecodeBase64ReportMsg reportMsg = new DecodeBase64ReportMsg();
        reportMsg.setEgid(KvUtils.getEGid());
        reportMsg.setRdid(AppEnv.getRandomDeviceId());
        reportMsg.setUid(LoginManager.getInstance().getUserID());
        reportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
        reportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
        return reportMsg;
    }

    public DecodeBase64ReportMsg setEncryptedData(String encryptedData){
        this.encryptedData = encryptedData;
        return this;
    }

    /**
     * Status is a String here, unlike the int status of BiddingInfoReportMsg.
     */
    public DecodeBase64ReportMsg setStatus(String status){
        this.status = status;
        return this;
    }
}
