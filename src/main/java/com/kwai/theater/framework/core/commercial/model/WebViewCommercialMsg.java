package com.kwai.theater.framework.core.commercial.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.adclient.kscommerciallogger.model.SubBusinessType;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import org.json.JSONObject;

/**
 * A commercial log line that a web page asks for (as JSON through the bridge): its stream, rate,
 * event id, business and message. Read and written by WebViewCommercialMsgHolder.
 */
@KsJson
public class WebViewCommercialMsg extends BaseJsonParse {
    public String category;
    public double rate;
    public String eventId;
    public String primaryKey;
    public BusinessType biz;
    public SubBusinessType subBiz;
    public JSONObject msg;
}
