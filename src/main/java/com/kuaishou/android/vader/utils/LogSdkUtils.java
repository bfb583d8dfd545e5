/*
 * Static helpers for the log SDK. One maps a storage type and a Channel to a short type tag. The
 * other packs database error details into a JSON string, with the message capped at
 * ERROR_MESSAGE_MAX_LENGTH characters. Both return the PatchProxy result instead whenever it
 * supplies one.
 */
package com.kuaishou.android.vader.utils;

import com.kuaishou.android.vader.Channel;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LogSdkUtils {
    public static final int ERROR_MESSAGE_MAX_LENGTH = 200;

    /**
     * storageType must be non-null because equals is called on it. The mini-program check runs
     * before the switch, so (mini_program_log, NORMAL) yields mp rather than low, while any other
     * storage type with NORMAL yields low.
     */
    public static String channelToTypeInfo(String storageType, Channel channel) {
        Object patchProxyResult = PatchProxy.applyTwoRefs(storageType, channel, (Object) null, LogSdkUtils.class, "2");
        if (patchProxyResult != PatchProxyResult.class) {
            return (String) patchProxyResult;
        }
        if (storageType.equals("mini_program_log") && channel == Channel.NORMAL) {
            return "mp";
        }

        String typeInfo;
        switch(channel) {
            case NORMAL:
                typeInfo = "low";
                break;
            case REAL_TIME:
                typeInfo = "high";
                break;
            case HIGH_FREQ:
                typeInfo = "medium";
                break;
            case USER_TRACK:
                typeInfo = "instant";
                break;
            case CLICK2:
                typeInfo = "click2";
                break;
            case REAL_SHOW:
                typeInfo = "realshow";
                break;
            case COVER_SHOW:
                typeInfo = "covershow";
                break;
            // Channels without a case here map to the empty string, not null.
            default:
                typeInfo = "";
        }
        return typeInfo;
    }

    /**
     * msg must be non-null because its length is read before it is stored. dbName is written under
     * the errorCode key and ex under extraInfo.
     */
    public static String logDBExceptionInfo(String tag, String dbName, String msg, String ex) {

        Object patchProxyResult = PatchProxy.applyFourRefs(tag, dbName,
                msg, ex, null, LogSdkUtils.class, "1");
        if (patchProxyResult != PatchProxyResult.class) {
            return (String) patchProxyResult;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("errorType", tag);
            jsonObject.put("errorCode", dbName);
            // A 250-character msg is cut to its first 200 characters (indices 0 to 199); a message
            // of 200 characters or fewer passes through unchanged.
            jsonObject.put("errorMsg", msg.length() > ERROR_MESSAGE_MAX_LENGTH ? msg.substring(0, ERROR_MESSAGE_MAX_LENGTH) : msg);
            jsonObject.put("extraInfo", ex);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "JsonObject error";
        }
    }
}
