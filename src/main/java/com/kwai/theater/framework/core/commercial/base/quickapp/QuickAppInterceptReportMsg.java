package com.kwai.theater.framework.core.commercial.base.quickapp;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.KvUtils;

/** Report of a quick-app link that the web view held back: the link and where it came from. */
@KsJson
public class QuickAppInterceptReportMsg extends BaseKCReportMsg {
    private static final long serialVersionUID = 1L;

    public String url;
    public int source;

    public static QuickAppInterceptReportMsg obtain() {
        QuickAppInterceptReportMsg reportMsg = new QuickAppInterceptReportMsg();
        reportMsg.setEgid(KvUtils.getEGid());
        reportMsg.setRdid(AppEnv.getRandomDeviceId());
        reportMsg.setUid(LoginManager.getInstance().getUserID());
        reportMsg.setIsAgreePrivacy(AppEnv.isAgreePrivacy());
        reportMsg.setIsVisitorMode(AppEnv.isVisitorMode());
        return reportMsg;
    }

    public QuickAppInterceptReportMsg setUrl(String url) {
        this.url = url;
        return this;
    }

    public QuickAppInterceptReportMsg setSource(int source) {
        this.source = source;
        return this;
    }
}
