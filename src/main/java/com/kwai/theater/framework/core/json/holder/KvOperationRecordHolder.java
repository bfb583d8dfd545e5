package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.kvrecord.KvOperationRecord;

import org.json.JSONObject;

/**
 * Maps KvOperationRecord (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class KvOperationRecordHolder implements IJsonParseHolder<KvOperationRecord> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(KvOperationRecord kvOperationRecord, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(kvOperationRecord, json);
        kvOperationRecord.putCount = json.optInt("putCount");
        kvOperationRecord.getFailedCount = json.optInt("getFailedCount");
        kvOperationRecord.getSuccessCount = json.optInt("getSuccessCount");
    }

    @Override
    public JSONObject toJson(KvOperationRecord kvOperationRecord, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(kvOperationRecord, json);
        if (kvOperationRecord.putCount != 0) {
            JsonHelper.putValue(json, "putCount", kvOperationRecord.putCount);
        }
        if (kvOperationRecord.getFailedCount != 0) {
            JsonHelper.putValue(json, "getFailedCount", kvOperationRecord.getFailedCount);
        }
        if (kvOperationRecord.getSuccessCount != 0) {
            JsonHelper.putValue(json, "getSuccessCount", kvOperationRecord.getSuccessCount);
        }
        return json;
    }
}
