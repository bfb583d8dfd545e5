/*
 * Holds process-wide settings and session state in static fields that CardTransport reads and
 * changes directly: server address, cipher key index, request id, tag address, sequence number and
 * device identity. Its helpers derive a packet length, a device id and a device hash from those
 * fields.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.text.TextUtils;

import com.veltefen.idocr.sdk.listener.VelteFenReadCardCallBack;

import org.json.JSONObject;

public class ReaderConfig2 {
    public static String appKey;




    public static String appId;
    public static String remoteName;
    public static String serverIp;
    public static int serverPort;
    public static int sessionState = 0;
    public static boolean ready = true;
    public static boolean connected = false;
    public static boolean authorized = false;
    public static int maxPacketSize = 128;

    public static int retryLimit = 3;

    public static int cardSlot;
    public static String deviceId;
    public static boolean retryEnabled;
    public static int retryCount;
    public static long lastSendTime;
    public static String protocolVersion ="100000";
    public static String lastError = "";
    public static String lastMessage = "";
    public static String requestId = "";
    public static int errorCode;
    public static int timeoutCount;
    public static boolean uploadEnabled = true;
    public static boolean tagEnabled = true;




    public static boolean autoTagEnabled = false;




    /**
     * Set by CardTransport.updateTagAddress from replies; these two characters replace positions
     * 18 and 19 of a 40-character requestId.
     */
    public static String tagAddress;



    public static int deviceVersion;




    public static int defaultLength = 18;
    public static boolean defaultLengthFlag = false;
    public static boolean extendedRead = false;
    /**
     * Compared with cipherKeyIndex; when the two are equal, sendStatusReport sends nothing.
     */
    public static int noCipherKey = 48810;
    public static boolean debugMode = false;
    public static int statusCode;

    public static boolean cardOpened;
    public static String cardUid;
    public static String deviceSn;
    public static int sequenceNo = 0;


    public static int cipherKeyIndex;
    public static String sessionToken;



    public static boolean logEnabled = true;
    public static boolean verifyEnabled = true;
    public static String didTime="";
    public static org.json.JSONObject configJson;
    public static boolean cacheEnabled = true;
    public static int lastResult = -1;
    public static boolean readingCard =false;

    public static VelteFenReadCardCallBack readCardCallback;

    public static android.content.Context context;
    public static boolean hasSession() {
        return sessionState >= 0;
    }

    /**
     * Returns 8 when defaultLengthFlag is set or defaultLength is 0; otherwise returns
     * defaultLength, which starts at 18.
     */
    public static int getPacketLength() {
        if (defaultLengthFlag) return 8;
        return defaultLength != 0 ? defaultLength : 8;
    }

    /**
     * Hashes the device id with HashUtil and keeps the hex characters from index 32 onward, which
     * for a 64-character hex string are the last 32, upper-cased; with no device id, or an empty
     * hash, it returns a fixed run of F characters.
     */
    public static String getDeviceHash() {

        String deviceid=getDeviceId();
        if (TextUtils.isEmpty(deviceid))
        {
            return "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        }
        String sm3Str = HashUtil.hashToHex(deviceid.getBytes());
        if (sm3Str.length() > (32)) {
            sm3Str = sm3Str.substring((32));
        }
        EidLog.log("sm3Str"+sm3Str, EidLog.logLevel);
        if (TextUtils.isEmpty(sm3Str))
        {
            return "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        }
        return sm3Str.toUpperCase();
    }

    /**
     * Asks DeviceIdUtil for the id only when none is cached and a context is set. Exceptions are
     * swallowed, and the return in finally hands back whatever is cached, which may be null.
     */
    public static String getDeviceId() {
        try {
            if (TextUtils.isEmpty(deviceId)&&ReaderConfig2.context!=null)
            {
                deviceId =DeviceIdUtil.getDeviceId(ReaderConfig2.context);
            }
        }catch (Exception e){}finally {
            return deviceId;
        }
    }
}
