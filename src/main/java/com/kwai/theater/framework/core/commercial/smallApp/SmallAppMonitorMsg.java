/*
 * Holds the fields of one small-app open report, filled through chained setters that each return
 * the same instance.
 */
package com.kwai.theater.framework.core.commercial.smallApp;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;

@KsJson
public class SmallAppMonitorMsg extends BaseKCReportMsg {
    public String smallAppId;
    public String smallOriginId;
    public int status;
    public String url;
    public String urlHost;
    public String urlPath;

    /**
     * SOURCE retention drops the annotation from compiled classes; only its int constants matter,
     * and SmallAppMonitor passes matching literals, such as 4 for OPEN_ERROR.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        public static final int OPEN_ERROR = 4;
        public static final int OPEN_START = 1;
        public static final int OPEN_SUCCESS = 2;
        public static final int OPEN_SUCCESS_TRUE = 3;
    }

    /**
     * Creates a new message on each call unless PatchProxy returns one instead.
     */
    public static SmallAppMonitorMsg obtain() {
        Object result = PatchProxy.apply(null, SmallAppMonitorMsg.class, "1");
        return result != PatchProxyResult.class ? (SmallAppMonitorMsg) result : new SmallAppMonitorMsg();
    }

    public SmallAppMonitorMsg setSmallAppId(String smallAppId) {
        this.smallAppId = smallAppId;
        return this;
    }

    public SmallAppMonitorMsg setSmallOriginId(String smallOriginId) {
        this.smallOriginId = smallOriginId;
        return this;
    }

    /**
     * Stores the raw url and derives urlHost and urlPath from it with java.net.URL; a null url or
     * one with an unknown protocol makes the constructor throw before either field is set.
     */
    public SmallAppMonitorMsg setUrl(String url) {
        Object result = PatchProxy.applyOneRefs(url, this, SmallAppMonitorMsg.class, "2");
        if (result != PatchProxyResult.class) {
            return (SmallAppMonitorMsg) result;
        }
        this.url = url;
        try {
            URL parsedUrl = new URL(url);
            this.urlHost = parsedUrl.getHost();
            this.urlPath = parsedUrl.getPath();
        } catch (Throwable ignored) {
            // host and path stay unset when the url cannot be parsed
        }
        return this;
    }

    @Override // com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg
    public SmallAppMonitorMsg setStatus(int status) {
        this.status = status;
        return this;
    }
}
