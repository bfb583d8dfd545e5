package com.kwai.adclient.kscommerciallogger;

import org.json.JSONObject;

/** Helpers of the commercial logger. */
public final class KSCommercialLoggerUtils {
    /** The keys the logger writes into a message itself; a caller's message may not hold them. */
    private static final String[] RESERVED_FIELDS = {
            "cache_limit", "cache_num", "segment_name_top1", "segment_count_top1"};

    private KSCommercialLoggerUtils() {
    }

    public static String getNoNullValue(Object value) {
        return value == null ? "" : value.toString();
    }

    public static boolean isMatchReservedField(JSONObject msg) {
        if (msg == null) {
            return false;
        }
        for (String field : RESERVED_FIELDS) {
            if (msg.has(field)) {
                return true;
            }
        }
        return false;
    }
}
