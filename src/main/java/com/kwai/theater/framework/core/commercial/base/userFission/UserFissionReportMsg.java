/*
 * Builds the report for a user fission flow: fission type, whether an activity resumed, poster
 * URL, share token and a String status. obtain() prefills the egid, random device id, uid, and the
 * privacy and visitor flags, but not the oaid as the sibling messages do. The caller then chains
 * the setters, each of which stores one field and returns this. The status takes the
 * UserFissionReportStatus codes.
 */
package com.kwai.theater.framework.core.commercial.base.userFission;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;

@KsJson
public class UserFissionReportMsg extends BaseKCReportMsg {
    public int fissionType;
    public boolean isActivityResume;
    public String posterUrl;
    public String shareToken;
    public String status;

    public static UserFissionReportMsg obtain() {
        // A non-marker PatchProxy.apply result replaces the freshly built message entirely.
        Object result = PatchProxy.apply(
            null, UserFissionReportMsg.class, "1");
        if (result != PatchProxyResult.class) {
            return (UserFissionReportMsg) result;
        } else {
            UserFissionReportMsg reportMgr = new UserFissionReportMsg();
            // Only these five identity values are filled. The oaid is never set here, so it holds
            // whatever the base class starts with.
            reportMgr.setEgid(KvUtils.getEGid());
            reportMgr.setRdid(AppEnv.getRandomDeviceId());
            reportMgr.setUid(LoginManager.getInstance().getUserID());
            reportMgr.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
            reportMgr.setIsVisitorMode(AppEnv.isVisitorMode());
            return reportMgr;
        }
    }

    public UserFissionReportMsg setFissionType(int fissionType) {
        this.fissionType = fissionType;
        return this;
    }

    public UserFissionReportMsg setIsActivityResume(boolean isActivityResume) {
        this.isActivityResume = isActivityResume;
        return this;
    }

    public UserFissionReportMsg setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
        return this;
    }

    public UserFissionReportMsg setShareToken(String shareToken) {
        this.shareToken = shareToken;
        return this;
    }

    /**
     * Takes one of the UserFissionReportStatus strings.
     */
    public UserFissionReportMsg setStatus(String status) {
        this.status = status;
        return this;
    }
}
