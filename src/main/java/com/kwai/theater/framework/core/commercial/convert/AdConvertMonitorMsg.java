package com.kwai.theater.framework.core.commercial.convert;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

/**
 * The message of an ad convert error ({@code ad_convert_error}): the url that could not be
 * opened, with the base message's status, ad and error.
 */
@KsJson
public class AdConvertMonitorMsg extends BaseKCReportMsg {
    public String url;

    public static AdConvertMonitorMsg obtain() {
        return new AdConvertMonitorMsg();
    }

    public AdConvertMonitorMsg setUrl(String url) {
        this.url = url;
        return this;
    }
}
