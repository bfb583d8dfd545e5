/*
 * Builds a report about a large image: its URL, size text, data source, a stack trace string and
 * whether it is the first resource, all set through chained setters.
 */
package com.kwai.theater.framework.core.commercial.base.largeImage;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

@KsJson
public class LargeImageMsg extends BaseKCReportMsg {

    public String stackTrace;
    public String dataSource;
    public String size;
    public String picUrl;
    public boolean isFirstResource;

    /**
     * Constructs the message only when the patch proxy returns its sentinel. No identity fields
     * are filled here.
     */
    public static LargeImageMsg obtain() {
        Object result = PatchProxy.apply(null, LargeImageMsg.class, "1");
        if (result != PatchProxyResult.class) {
            return (LargeImageMsg) result;
        }
        return new LargeImageMsg();
    }

    public LargeImageMsg setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public LargeImageMsg setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public LargeImageMsg setIsFirstResource(boolean isFirstResource) {
        this.isFirstResource = isFirstResource;
        return this;
    }

    /**
     * Size is kept as free text, not as a number.
     */
    public LargeImageMsg setSize(String size) {
        this.size = size;
        return this;
    }

    public LargeImageMsg setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
        return this;
    }

}
