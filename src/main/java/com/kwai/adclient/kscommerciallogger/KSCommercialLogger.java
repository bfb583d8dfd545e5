/*
 * Singleton front end that sends commercial log records to two injected helpers: one writes them
 * locally, the other uploads them under the record's category. Callers call init first to supply
 * the helpers and flags; until then the helpers are null and the guarded methods do nothing.
 * Reporting methods print through printLocalLog, unless told to skip it, and then call one of the
 * upload helper's logCustomEvent variants, with the ratio methods choosing a ratio variant. The
 * session variants also read that session's segments from the shared SegmentManager and merge
 * them, with pool metadata, into the record's msg before upload, then may clear them.
 */
package com.kwai.adclient.kscommerciallogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.adclient.kscommerciallogger.abs.LocalLogHelper;
import com.kwai.adclient.kscommerciallogger.abs.UploadLogHelper;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.adclient.kscommerciallogger.model.RTLog;
import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.adclient.kscommerciallogger.model.SubBusinessType;
import com.kwai.adclient.kscommerciallogger.snapshot.SegmentManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSCommercialLogger {

    private static final String TAG = "KSCommercialLogger";

    /**
     * Writes local lines; null until init, which is why most methods check it first.
     */
    private LocalLogHelper mLocalLogHelper;
    /**
     * Uploads records by category; null until init.
     */
    private UploadLogHelper mUploadLogHelper;
    /**
     * Set by init and setExtraParams and only returned by getExtraParams; no method here merges it
     * into a record.
     */
    private JSONObject mExtraParams;
    //-------------------- Debug 相关变量 --------------------//
    private boolean isDebug = false;
    /**
     * The four-argument init sets this to true; here it is only read through its getter.
     */
    private boolean isForceMatchEventId = false;

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private KSCommercialLogger() {

    }

    /**
     * The instance is created when Holder is first initialised, which the JVM does once, so
     * concurrent first calls share a single instance without locking.
     */
    public static KSCommercialLogger getInstance() {
        return KSCommercialLogger.Holder.getInstance();
    }

    public void init(@NonNull LocalLogHelper localHelper,
                     @NonNull UploadLogHelper uploadHelper,
                     @Nullable JSONObject extraParams,
                     boolean isDebug) {
        // Callers that omit the flag get isForceMatchEventId set to true.
        init(localHelper, uploadHelper, extraParams, isDebug, true);
    }

    public void init(@NonNull LocalLogHelper localHelper,
                     @NonNull UploadLogHelper uploadHelper,
                     @Nullable JSONObject extraParams,
                     boolean isDebug, boolean isForceMatchEventId) {
        // Each call replaces the earlier helpers and flags, so calling init again redirects every
        // later log call.
        this.mLocalLogHelper = localHelper;
        this.mUploadLogHelper = uploadHelper;
        this.mExtraParams = extraParams;
        this.isDebug = isDebug;
        this.isForceMatchEventId = isForceMatchEventId;
    }

    /**
     * 本地打印
     *
     * @param rtLog 实时日志
     */
    private void printLocalLog(@NonNull RTLog rtLog) {
        // Null biz, sub-biz and type print as empty strings, and msg and extra param pass through
        // getNoNullValue; the line is always written at warn level whatever the record's type.
        if (mLocalLogHelper != null) {
            mLocalLogHelper.w(rtLog.getTag(),
                    rtLog.getBiz() == null ? "" : rtLog.getBiz().value,
                    rtLog.getSubBiz() == null ? "" : rtLog.getSubBiz().value,
                    rtLog.getType() == null ? "" : rtLog.getType().getValue(),
                    rtLog.getEventId(),
                    KSCommercialLoggerUtils.getNoNullValue(rtLog.getMsg()),
                    KSCommercialLoggerUtils.getNoNullValue(rtLog.getExtraParam()));
        }
    }

    /**
     * 实时错误上报
     *
     * @param rtLog 实时日志
     */
    public void rl(RTLog rtLog) {
        if (rtLog == null) {
            mLocalLogHelper.e(TAG, "rl rtLog is null please check it");
            return;
        }
        // Prints first, then uploads the record's toString under its category.
        printLocalLog(rtLog);
        if (mUploadLogHelper != null) {
            mUploadLogHelper.logCustomEvent(rtLog.getCategory(), rtLog.toString());
        }
    }

    /**
     * 实时错误上报，附带会话片段信息，上报后不清除会话片段
     *
     * @param rtLog     实时日志
     * @param sessionId 会话 id
     */
    public void rlByManualRelease(RTLog rtLog, String sessionId) {
        // The session's segments stay in SegmentManager after upload, so later reports for the
        // same session carry them again until they are cleared.
        rl(rtLog, sessionId , false);
    }

    /**
     * 实时错误上报，附带会话片段信息，上报后清除会话片段
     *
     * @param rtLog     实时日志
     * @param sessionId 会话 id
     */
    public void rl(RTLog rtLog, String sessionId) {
        // Clears the session's segments once the report is uploaded.
        rl(rtLog, sessionId, true);
    }

    /**
     * 实时错误上报 - 概率上传 自定义上传概率
     *
     * @param rtLog 实时日志
     */
    public void rlWithCustomRatio(float ratio, RTLog rtLog) {
        if (rtLog == null) {
            mLocalLogHelper.e(TAG, "rlWithCustomRatio rtLog is null please check it");
            return;
        }
        // Passes skipLogLocal as false, so the record is printed locally before the ratio upload.
        rlWithCustomRatio(ratio, false, rtLog);

    }

    /**
     * 实时错误上报 - 概率上传 自定义上传概率
     *
     * @param rtLog 实时日志
     */
    public void rlWithCustomRatio(float ratio, boolean skipLogLocal, RTLog rtLog){
        if (rtLog == null) {
            mLocalLogHelper.e(TAG, "rlWithCustomRatio rtLog is null please check it");
            return;
        }
        // Lets a caller that already logged locally send only the upload.
        if (!skipLogLocal) {
            printLocalLog(rtLog);
        }
        if (mUploadLogHelper != null) {
            // The caller's ratio is passed through unchanged to the upload helper.
            mUploadLogHelper.logCustomEventWithRatio(ratio, rtLog.getCategory(), rtLog.toString());
        }
    }


    /**
     * 实时错误上报 - 概率上传
     *
     * @param rtLog 实时日志
     */
    public void rlWithRatio(RTLog rtLog) {
        if (rtLog == null) {
            mLocalLogHelper.e(TAG, "rlWithRatio rtLog is null please check it");
            return;
        }
        printLocalLog(rtLog);
        if (mUploadLogHelper != null) {
            // Uses the helper's ratio variant that takes no ratio argument, unlike
            // rlWithCustomRatio.
            mUploadLogHelper.logCustomEventRatio(rtLog.getCategory(), rtLog.toString());
        }
    }


    /**
     * 实时错误上报 - 概率上传
     *
     * @param category 类型
     * @param msg      上报内容
     */
    public void rlWithRatio(@NonNull String category, @Nullable BusinessType businessType,
                            @Nullable SubBusinessType subBusinessType,
                            @NonNull String tag, @Nullable RType rType, @NonNull String eventId,
                            @NonNull String msg) {
        // Wraps the plain text so it fits the msg object: "timeout" becomes {"content":"timeout"}.
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RTLog rtLog = new RTLog.Builder(category)
                .setBiz(businessType)
                .setSubBiz(subBusinessType)
                .setTag(tag)
                .setType(rType)
                .setEventId(eventId)
                .setMsg(msgObj)
                .build();
        rlWithRatio(rtLog);
    }

    /**
     * 实时错误上报 - 概率上传, Default Category
     *
     * @param msg 上报内容
     */
    public void reWithRatio(@Nullable BusinessType businessType, @Nullable SubBusinessType subBusinessType,
                            @NonNull String tag, @Nullable RType rType, @NonNull String eventId,
                            @NonNull String msg) {
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same as the category version, except that the builder supplies the default category.
        RTLog rtLog = RTLog.Builder.getRELogBuilder()
                .setBiz(businessType)
                .setSubBiz(subBusinessType)
                .setTag(tag)
                .setType(rType)
                .setEventId(eventId)
                .setMsg(msgObj)
                .build();
        rlWithRatio(rtLog);
    }

    public void reWithRatio(@NonNull String tag, @NonNull String eventId, @NonNull String msg) {
        // Business, sub-business and type stay null, so printLocalLog shows them as empty strings.
        reWithRatio(null, null, tag, null, eventId, msg);
    }

    /**
     * 实时错误上报 - 概率上传, Default Category with custom ratio
     *
     * @param msg   上报内容
     * @param ratio 上传概率
     */
    public void reWithCustomRatio(@Nullable BusinessType businessType, @Nullable SubBusinessType subBusinessType,
                            @NonNull String tag, @Nullable RType rType, @NonNull String eventId,
                            @NonNull String msg, float ratio) {
        JSONObject msgObj = new JSONObject();
        try {
            msgObj.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RTLog rtLog = RTLog.Builder.getRELogBuilder()
                .setBiz(businessType)
                .setSubBiz(subBusinessType)
                .setTag(tag)
                .setType(rType)
                .setEventId(eventId)
                .setMsg(msgObj)
                .build();
        // Goes through rlWithCustomRatio, so the record is printed locally before the upload.
        rlWithCustomRatio(ratio, rtLog);
    }

    public void reWithCustomRatio(@NonNull String tag, @NonNull String eventId, @NonNull String msg, float ratio) {
        reWithCustomRatio(null, null, tag, null, eventId, msg, ratio);
    }

    /**
     * 实时错误上报，附带会话片段信息
     *
     * @param rtLog         实时日志
     * @param sessionId     会话 id
     * @param isStopSegment 上报后是否清除会话片段
     */
    private void rl(RTLog rtLog, String sessionId, boolean isStopSegment) {
        if (rtLog == null) {
            mLocalLogHelper.e(TAG, "rl rtLog is null please check it");
            return;
        }

        //region ----------------- logs add content property --------------------
        JSONObject rtLogInfo = rtLog.loadLogInfo();
        SegmentManager segmentManager = SegmentManager.Instance;
        // Segments are read here, before the optional clearing at the end, so a report that clears
        // them still carries them.
        JSONArray segmentArray = segmentManager.justLoadInfoBySessionId(sessionId);

        // With no segments the msg is left as it is: no segment array or pool metadata is added.
        if (segmentArray.length() > 0) {
            //msg pointer is not null
            if (rtLogInfo.has("msg")) {
                try {
                    JSONObject msg = rtLogInfo.getJSONObject("msg");
                    // 有其他地方之前塞过content属性，就把片段数据放到content_1
                    if (!msg.has("content")) {
                        // Example: msg {"content":"x"} with two segments becomes
                        // {"content":"x","content_1":[s1,s2]}; a msg without content gets the
                        // array as content.
                        msg.put("content", segmentArray);
                    } else {
                        msg.put("content_1", segmentArray);
                    }

                    // The reserved-field check runs after the segment array has already been
                    // inserted.
                    if (!KSCommercialLoggerUtils.isMatchReservedField(msg)) {
                        // 针对cache pool的元数据
                        msg.put("cache_limit", String.valueOf(segmentManager.cacheLimit()));
                        msg.put("cache_num", String.valueOf(segmentManager.size()));

                        // 超过阈值时，向msg塞当前storage top1的segment 名字和个数加入上报数据
                        if (segmentManager.isOverThreshold()) {
                            // Read only when isOverThreshold() is true; its key and value become
                            // the top segment's name and count.
                            Map.Entry<String, Integer> top1Info = segmentManager.mostUsedSegmentInfo();
                            msg.put("segment_name_top1", top1Info.getKey());
                            msg.put("segment_count_top1", String.valueOf(top1Info.getValue()));
                        }
                    } else {
                        if (isDebug) {
                            // This is not a JSONException, so it escapes the catch below and
                            // reaches the caller before any local print, upload or clearing.
                            throw new IllegalArgumentException("msg contain reserved field, please check it");
                        } else {
                            // Outside debug, a separate error event is sent under the same
                            // category, and the main report still goes out below.
                            mUploadLogHelper.logCustomEvent(rtLog.getCategory(), "this is an error: msg contain reserved field");
                        }
                    }

                } catch (JSONException e) {
                    // A JSON failure leaves msg partly filled, and the report still goes on to
                    // printing and upload.
                    e.printStackTrace();
                }
            } else {
                // The record has no msg, so an error event is sent and the report is uploaded
                // without segments.
                mUploadLogHelper.logCustomEvent(rtLog.getCategory(), "this is an error: msg point is null");
            }
        }
        //endregion ----------------- content property --------------------

        printLocalLog(rtLog);

        if (mUploadLogHelper != null) {
            // Uploads rtLogInfo, the object enriched above, rather than rtLog.toString() as the
            // other rl does.
            mUploadLogHelper.logCustomEvent(rtLog.getCategory(), rtLogInfo.toString());
        }

        if (isStopSegment) {
            // Runs only after the upload, so the segments are sent before they are dropped.
            SegmentManager.Instance.clearBySessionId(sessionId);
        }
    }

    /**
     * This and the level methods below only forward to the local helper; nothing is uploaded, and
     * before init they do nothing.
     */
    public void d(String tag, String msg, Object... args) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.d(tag, msg, args);
        }
    }

    public void e(String tag, String msg, Object... args) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.e(tag, msg, args);
        }
    }

    public void e(String tag, Throwable tr, Object... args) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.e(tag, tr, args);
        }
    }

    public void i(String tag, String msg, Object... args) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.i(tag, msg, args);
        }
    }

    public void v(String tag, String msg, Object... args) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.v(tag, msg, args);
        }
    }

    public void w(String tag, String msg, Object... args) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.w(tag, msg, args);
        }
    }

    public void d(String tag, String msg, Throwable tr) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.d(tag, msg, tr);
        }
    }

    public void e(String tag, String msg, Throwable tr) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.e(tag, msg, tr);
        }
    }

    public void i(String tag, String msg, Throwable tr) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.i(tag, msg, tr);
        }
    }

    public void v(String tag, String msg, Throwable tr) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.v(tag, msg, tr);
        }
    }

    public void w(String tag, String msg, Throwable tr) {
        if (mLocalLogHelper != null) {
            mLocalLogHelper.w(tag, msg, tr);
        }
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isForceMatchEventId() {
        return isForceMatchEventId;
    }

    public JSONObject getExtraParams() {
        return mExtraParams;
    }

    public void setExtraParams(JSONObject extraParams) {
        mExtraParams = extraParams;
    }

    /**
     * Public, so Holder.getInstance() returns the same single instance as
     * KSCommercialLogger.getInstance().
     */
    public static final class Holder {

        private static final KSCommercialLogger mInstance = new KSCommercialLogger();

        private Holder() {

        }

        public static KSCommercialLogger getInstance() {
            return mInstance;
        }
    }
}
