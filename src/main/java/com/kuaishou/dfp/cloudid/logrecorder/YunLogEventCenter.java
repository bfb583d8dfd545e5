/*
 * Buffers event records for the fetch and repair flows in two in-memory lists and uploads each
 * list as one JSON report. Each createInsert call builds a map holding a timestamp, the flow's
 * current request id, the device id and its tag, plus an optional response code and data, then
 * appends it under the instance lock. sendMessage and sendMessageWithoutClear queue
 * sendMessageImpl on TaskExecutor. That method wraps the entries with device info, the report id
 * and the final network type, then hands the JSON to DidCenter.reportLogByTag and
 * CommonUtils2.recordEvent. The single instance is created lazily, and request ids change only
 * through the reset methods.
 */
package com.kuaishou.dfp.cloudid.logrecorder;

import android.content.Context;
import android.text.TextUtils;

import com.kuaishou.dfp.util.DfpLogger;
import com.kuaishou.dfp.util.DfpTimingInfo;
import com.kuaishou.dfp.util.CommonUtils2;
import com.kuaishou.dfp.util.task.BaseTask;
import com.kuaishou.dfp.util.task.TaskExecutor;
import com.kuaishou.dfp.cloudid.DidCenter;
import com.kuaishou.dfp.core.DeviceIdHolder;
import com.kuaishou.dfp.core.SdkConfig2;

import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class YunLogEventCenter {

    /**
     * sendMessageImpl passes one of the first two tags to reportLogByTag, chosen by isFetch.
     */
    public static final String FETCH_TAG = "fetch";
    public static final String REPAIR_TAG = "repair";
    public static final String AC_REPAIR_TAG = "acrepair";
    /**
     * Being volatile lets the double-checked locking in getInstatnce publish a fully built
     * instance to other threads.
     */
    private static volatile YunLogEventCenter mInstance;

    /**
     * This is the context from whichever call created the instance; contexts passed on later calls
     * are ignored.
     */
    private Context mParamContext;
    /**
     * Pending fetch entries, guarded by this; createInsertLog appends to it and sendMessageImpl
     * reads and clears it.
     */
    private LinkedList<HashMap<String, Object>> mLogs;
    /**
     * The device info is attached as deviceInfo only when non-empty; the setters write it without
     * locking.
     */
    private String mFetchDeviceInfo;
    private String mRepairIdDeviceInfo;
    /**
     * Every entry recorded between two resets carries the same id.
     */
    private String mFetchId;

    private String mRepairId;
    /**
     * It is generated once per instance and sent as hgidReportId in every report; no method
     * replaces it.
     */
    private String mHgidReportId;

    private LinkedList<HashMap<String, Object>> mRepairLogs;

    /**
     * Each insert copies this value into clickTime; it stays 0 until other code assigns it.
     */
    public static long S_CLICK_TIME = 0;

    private YunLogEventCenter(Context context) {
        this.mParamContext = context;
        mHgidReportId = CommonUtils2.generateRequestId();
        mFetchId = CommonUtils2.generateRequestId();
        mRepairId = CommonUtils2.generateRequestId();
        mLogs = new LinkedList<HashMap<String, Object>>();
        mRepairLogs = new LinkedList<HashMap<String, Object>>();
    }

    public static YunLogEventCenter getInstatnce(Context paramContext) {
        if (mInstance == null) {
            synchronized (YunLogEventCenter.class) {
                if (mInstance == null) {
                    mInstance = new YunLogEventCenter(paramContext);
                }
            }
        }
        return mInstance;
    }


    public void createInsertFetchLog(String event, int responseCode, String responseData) {
        createInsertLog(event, responseCode, responseData, true, 0L);
    }

    /**
     * An eventTime above 0 becomes the timestamp; 0 or a negative value falls back to the current
     * time.
     */
    public void createInsertLogWithTime(String event, boolean isFetch, int responseCode, String responseData, long eventTime) {
        createInsertLog(event, responseCode, responseData, isFetch, eventTime);
    }

    public void createInsertRepairLog(String event, int responseCode, String responseData) {
        createInsertLog(event, responseCode, responseData, false, 0L);
    }

    public String getReportId() {
        return mHgidReportId;
    }

    /**
     * For example, ("fetch_start", 0, "net", true, 0) yields the current time, the fetch id,
     * privacyDialogStatus 1 or 2, a net type, no responseHttpCode and responseData "net".
     */
    public void createInsertLog(String event, int responseCode, String responseData, boolean isFetch, long eventTime) {
        try {
            HashMap<String, Object> hashMap = new HashMap<String, Object>(20);

            if (eventTime > 0L) {
                hashMap.put("eventTimestamp", eventTime);
            } else {
                hashMap.put("eventTimestamp", System.currentTimeMillis());
            }

            if (isFetch) {
                hashMap.put("requestId", mFetchId);
                // The value is 1 when the user agreed and 2 otherwise.
                hashMap.put("privacyDialogStatus", DidCenter.getInstatnce(mParamContext).getUserClickAgreeStatus() ? 1 : 2);
                DfpTimingInfo timeInfo = SdkConfig2.getInstance().getTimingInfo();
                if (timeInfo != null){
                    hashMap.put("appSdkTimeGap", timeInfo.timeGap);
                }

            } else {
                hashMap.put("requestId", mRepairId);
            }

            // "net" acts as a marker for capturing the network type, and it is still stored as
            // responseData below because it is non-empty.
            if ("net".equals(responseData)) {
                hashMap.put("net", CommonUtils2.getNetType(mParamContext));
            }

            hashMap.put("aegon", SdkConfig2.aegon);
            hashMap.put("did", DeviceIdHolder.getInstance().getDid());
            hashMap.put("didTag", DeviceIdHolder.getInstance().getDidTag());

            hashMap.put("event", event);
            hashMap.put("clickTime", S_CLICK_TIME);

            // A code of 0 means none, so the key is left out.
            if (responseCode != 0) {
                hashMap.put("responseHttpCode", responseCode);
            }
            if (!TextUtils.isEmpty(responseData)) {
                hashMap.put("responseData", responseData);
            }
            // This is the same monitor that sendMessageImpl holds, so an append cannot interleave
            // with serialization or clearing.
            synchronized (this) {
                if (isFetch) {
                    mLogs.add(hashMap);
                } else {
                    mRepairLogs.add(hashMap);
                }
            }

        } catch (Throwable e) {
            // Any failure drops this entry, and the caller never sees the exception.
            DfpLogger.logError(e);
        }
    }


    public String getRequestId(boolean isFetch) {
        if (isFetch) {
            return mFetchId;
        } else {
            return mRepairId;
        }
    }

    /**
     * Only entries created after the reset get the new id.
     */
    public void resetFetchId(){
        mFetchId = CommonUtils2.generateRequestId();
    }

    public void resetRepairId(){
        mRepairId = CommonUtils2.generateRequestId();
    }

    /**
     * Returns before the upload happens; the buffer is cleared once the task runs.
     */
    public void sendMessage(final boolean isFetch) {
        TaskExecutor.getInstance().execute(new BaseTask() {
            @Override
            public void doRun() {
                sendMessageImpl(isFetch, true);
            }
        });
    }

    /**
     * The entries are kept, so a later send includes them again.
     */
    public void sendMessageWithoutClear(final boolean isFetch){
        TaskExecutor.getInstance().execute(new BaseTask() {
            @Override
            public void doRun() {
                sendMessageImpl(isFetch, false);
            }
        });
    }

    public synchronized void sendMessageImpl(boolean isFetch, boolean clearlog) {
        LinkedList<HashMap<String, Object>> logs = null;

        try {
            if (isFetch){
                logs = mLogs;
            } else {
                logs = mRepairLogs;
            }

            // Both lists are created in the constructor, so an empty buffer is the case that skips
            // sending.
            if (logs != null && logs.size() > 0) {
                JSONObject resultJsonObject = new JSONObject();
                if(isFetch){
                    if (!TextUtils.isEmpty(mFetchDeviceInfo)) {
                        resultJsonObject.put("deviceInfo", mFetchDeviceInfo);
                    }
                } else {
                    if (!TextUtils.isEmpty(mRepairIdDeviceInfo)) {
                        resultJsonObject.put("deviceInfo", mRepairIdDeviceInfo);
                    }
                }
                // These final values are read at send time and may differ from the did recorded in
                // individual entries.
                resultJsonObject.put("hgidReportId", this.mHgidReportId);
                resultJsonObject.put("finalDid", DeviceIdHolder.getInstance().getDid());
                resultJsonObject.put("finalDidTag", DeviceIdHolder.getInstance().getDidTag());
                resultJsonObject.put("finalNetType", CommonUtils2.getNetType(mParamContext));
                JSONArray logsJsonArray = new JSONArray();

                // Each map becomes a JSONObject, keeping insertion order across entries.
                for (int i = 0; i < logs.size(); i++) {
                    HashMap<String, Object> item = logs.get(i);
                    JSONObject itemObject = new JSONObject(item);
                    logsJsonArray.put(itemObject);
                }
                resultJsonObject.put("logs", logsJsonArray);

                if (isFetch){
                    DfpLogger.logDebug("yun fetch sendMessage: " + resultJsonObject.toString());
                    DidCenter.getInstatnce(mParamContext).reportLogByTag(FETCH_TAG, resultJsonObject.toString());
                } else {
                    DidCenter.getInstatnce(mParamContext).reportLogByTag(REPAIR_TAG, resultJsonObject.toString());
                    DfpLogger.logDebug("yun repair sendMessage: " + resultJsonObject.toString());
                }
                // Every report is also passed to recordEvent with the fixed code shown and the
                // flag true.
                CommonUtils2.recordEvent(mParamContext, "100111", resultJsonObject.toString(), true);
            }

        } catch (Throwable e) {
            DfpLogger.logError(e);
        } finally {
            // the pending logs are dropped even when sending failed
            if (logs != null && clearlog) {
                // With clearlog false the list is kept whatever the outcome, so the next send
                // repeats these entries.
                logs.clear();
            }
        }
    }

    /**
     * This is a plain unsynchronized assignment; the value is read at the next send.
     */
    public void setFetchDeviceInfo(String deviceInfo) {
        this.mFetchDeviceInfo = deviceInfo;
    }

    public void setRepairIdDeviceInfo(String deviceInfo) {
        this.mRepairIdDeviceInfo = deviceInfo;
    }
}
