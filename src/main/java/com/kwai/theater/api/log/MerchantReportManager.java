package com.kwai.theater.api.log;

import com.kwai.theater.framework.core.commercial.KCLogReporter;

import org.json.JSONObject;

/**
 * Reports a merchant (ad transaction) log event through the commercial log, with the session that
 * the ad convert flow opened ({@link #sessionId}) added to its message.
 */
public class MerchantReportManager {
    public static String sessionId = "";

    public static void report(String key, JSONObject msg) {
        JSONObject message = msg == null ? new JSONObject() : msg;
        try {
            message.put("session_id", sessionId);
        } catch (Exception ignored) {
        }
        KCLogReporter.reportMerchantCommercialLog(key, message);
    }
}
