/*
 * Maps the single integer signCalendarStatus field of
 * JsHandlerSignCalendarReminderStatus.SignCalendarStatusInfo to and from JSON, with 0 standing for
 * absent on both sides. Each method lets PatchProxy take the call before running its own code.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerSignCalendarReminderStatus;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SignCalendarStatusInfoHolder implements IJsonParseHolder<JsHandlerSignCalendarReminderStatus.SignCalendarStatusInfo> {
    @Override
    public void parseJson(JsHandlerSignCalendarReminderStatus.SignCalendarStatusInfo signCalendarStatusInfo, JSONObject json) {
        // Skipped, leaving the field as it was, when the proxy returns true or json is null.
        if (!PatchProxy.applyVoidTwoRefs(signCalendarStatusInfo, json, this, SignCalendarStatusInfoHolder.class, "1") && json != null) {
            // optInt gives 0 for a missing or non-numeric value and converts numeric strings, so
            // "2" becomes 2.
            signCalendarStatusInfo.signCalendarStatus = json.optInt("signCalendarStatus");
        }
    }

    @Override
    public JSONObject toJson(JsHandlerSignCalendarReminderStatus.SignCalendarStatusInfo signCalendarStatusInfo, JSONObject json) {
        // A non-sentinel proxy result replaces the normal output.
        Object result = PatchProxy.applyTwoRefs(signCalendarStatusInfo, json, this, SignCalendarStatusInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        int signCalendarStatus = signCalendarStatusInfo.signCalendarStatus;
        // A status of 0 is not written. For example, 2 yields {"signCalendarStatus":2} and 0
        // yields {}, and each parses back to its own value.
        if (signCalendarStatus != 0) {
            JsonHelper.putValue(json, "signCalendarStatus", signCalendarStatus);
        }
        return json;
    }

    @Override
    public JSONObject toJson(JsHandlerSignCalendarReminderStatus.SignCalendarStatusInfo signCalendarStatusInfo) {
        Object result = PatchProxy.applyOneRefs(signCalendarStatusInfo, this, SignCalendarStatusInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Null target lets the two-argument overload create the JSONObject.
        return toJson(signCalendarStatusInfo, (JSONObject) null);
    }
}
