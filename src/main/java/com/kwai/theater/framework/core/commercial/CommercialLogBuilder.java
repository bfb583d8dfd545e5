package com.kwai.theater.framework.core.commercial;

import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.adclient.kscommerciallogger.model.CommercialLogModel;
import com.kwai.adclient.kscommerciallogger.model.LogReportMode;
import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;

/**
 * A commercial log as the monitors build it, under the names they use: the sample rate is the
 * item's report level, the secondary one the level of the gray (huidu) versions, the event name
 * its event id, the message, info or msg its message. {@link CommercialReporter#report} hands it
 * to {@link KCLogReporter}, which samples it and writes it to the commercial logger.
 */
public class CommercialLogBuilder extends KCReportItem {
    public static CommercialLogBuilder create() {
        return new CommercialLogBuilder();
    }

    public static CommercialLogBuilder obtain() {
        return new CommercialLogBuilder();
    }

    @Override
    public CommercialLogBuilder setCategory(CommercialAction.Category category) {
        super.setCategory(category);
        return this;
    }

    public CommercialLogBuilder setSampleRate(double sampleRate) {
        setReportLevel(sampleRate);
        return this;
    }

    public CommercialLogBuilder setSecondarySampleRate(double sampleRate) {
        setHuiduReportLevel(sampleRate);
        return this;
    }

    @Override
    public CommercialLogBuilder setEventId(String eventId) {
        super.setEventId(eventId);
        return this;
    }

    public CommercialLogBuilder setEventName(String eventName) {
        return setEventId(eventName);
    }

    @Override
    public CommercialLogBuilder setBusinessType(BusinessType bizType) {
        super.setBusinessType(bizType);
        return this;
    }

    @Override
    public CommercialLogBuilder setStatisticalType(RType type) {
        super.setStatisticalType(type);
        return this;
    }

    public CommercialLogBuilder setMessage(CommercialBaseInfo message) {
        setReportMsg(message == null ? null : message.toJson());
        return this;
    }

    public CommercialLogBuilder setInfo(CommercialBaseInfo info) {
        return setMessage(info);
    }

    public CommercialLogBuilder setMsg(CommercialBaseInfo msg) {
        return setMessage(msg);
    }

    /** The area the log comes from; its lines go under that area's business. */
    public CommercialLogBuilder setLogModel(CommercialLogModel logModel) {
        if (logModel != null) {
            setBusinessType(logModel.businessType);
        }
        return this;
    }

    /** Every log goes through the reporter's sampling (the one mode, DEFAULT). */
    public CommercialLogBuilder setReportMode(LogReportMode reportMode) {
        return this;
    }
}
