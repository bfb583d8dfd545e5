package com.kwai.theater.framework.core.commercial;

import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.adclient.kscommerciallogger.model.SubBusinessType;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

import org.json.JSONObject;

/**
 * One commercial log report on its way to {@link KCLogReporter#reportIfNeed}: the stream
 * (category), the sampling levels, the business, type, event id and message. Filled through its
 * chained setters from {@link #obtain()}.
 */
public class KCReportItem {
    public CommercialAction.Category category;
    /** The share of devices that report it (0..1). */
    public double reportLevel;
    /** The share used for the gray (huidu) versions that a rule names. */
    public double huiduReportLevel;
    /** The share of sampled performance lines that are turned into error lines. */
    public double apmToReLevel;
    public String tag;
    public String eventId;
    public BusinessType bizType;
    public SubBusinessType subBizType;
    public RType type;
    public JSONObject msg = new JSONObject();

    public static KCReportItem obtain() {
        return new KCReportItem();
    }

    public KCReportItem setCategory(CommercialAction.Category category) {
        this.category = category;
        return this;
    }

    public KCReportItem setReportLevel(double reportLevel) {
        this.reportLevel = reportLevel;
        return this;
    }

    public KCReportItem setHuiduReportLevel(double huiduReportLevel) {
        this.huiduReportLevel = huiduReportLevel;
        return this;
    }

    public KCReportItem setApmToReLevel(double apmToReLevel) {
        this.apmToReLevel = apmToReLevel;
        return this;
    }

    public KCReportItem setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public KCReportItem setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public KCReportItem setBusinessType(BusinessType bizType) {
        this.bizType = bizType;
        return this;
    }

    public KCReportItem setSubBizType(SubBusinessType subBizType) {
        this.subBizType = subBizType;
        return this;
    }

    public KCReportItem setStatisticalType(RType type) {
        this.type = type;
        return this;
    }

    public KCReportItem setReportMsg(BaseKCReportMsg reportMsg) {
        return setReportMsg(reportMsg == null ? null : reportMsg.toJson());
    }

    public KCReportItem setReportMsg(JSONObject msg) {
        this.msg = msg == null ? new JSONObject() : msg;
        return this;
    }
}
