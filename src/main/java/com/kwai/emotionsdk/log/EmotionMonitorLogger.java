/*
 * Turns SDK lifecycle and feature outcomes into named events for EmotionLogger, usually twice:
 * through log under this class's tag, and through logEvent under the event tag. Init, download and
 * unzip events share the hasReportFirstInit flag. logInitStart stamps a start time, and logInitEnd
 * reports the elapsed time and sets the flag; from then on each gated method returns silently
 * until logInitStart(true) clears it. SDK-state and emoji-process events are capped by counters
 * that are never reset here, while collect, upload, error-message and selfie events are not gated.
 * Failed or cancelled downloads and failed unzips also go to socialTrackerReport with fixed error
 * codes.
 */
package com.kwai.emotionsdk.log;

import com.kwai.robust.PatchProxy;
import com.velbeno.gifshow.util.JsonStringBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class EmotionMonitorLogger {
    private static final String TAG = "EmotionMonitorLogger";
    /**
     * These codes go with the emotion_sdk_init_error tracker report: cancel and failure from
     * logDownloadFinish, and unzip failure from logResourceUnZipFinish.
     */
    private static final int ERROR_CODE_DOWNLOAD_CANCEL = -30001;
    private static final int ERROR_CODE_DOWNLOAD_FAILED = -30002;
    private static final int ERROR_CODE_RESOURCE_UNZIP_FAILED = -30003;
    public static final int ERROR_CODE_EMOTION_DATA_INIT_FAILED = -30004;
    private static final int MAX_LOG_COUNT_AVAILABLE_EVENT = 5;
    private static final int MAX_LOG_COUNT_EMOJI_PROCESS_EVENT = 10;
    /**
     * These count every call to logSDKStateEvent and logEmojiProcessResultEvent, including calls
     * that end up not logging, so only the first 5 and first 10 calls respectively produce events
     * for the life of the class.
     */
    private static final AtomicInteger availableEventCount = new AtomicInteger(0);
    private static final AtomicInteger emojiProcessEventCount = new AtomicInteger(0);
    /**
     * Once true, init, download and unzip events are suppressed; it is volatile so that a write on
     * one thread is seen by the check on another.
     */
    private static volatile boolean hasReportFirstInit = false;
    /**
     * Holds the epoch millis from the last logInitStart that passed the gate; it stays 0 if
     * logInitEnd runs first, which makes the reported time equal the current clock.
     */
    private static long initStartTimeStamp = 0;

    public static void logInitStart(boolean forceReport) {
        if (PatchProxy.applyVoidBoolean(EmotionMonitorLogger.class, "1", null, forceReport)) {
            return;
        }
        // forceReport clears the flag first, so a repeated init is reported again and gets a fresh
        // start time.
        if (forceReport) {
            hasReportFirstInit = false;
        }
        if (hasReportFirstInit) {
            return;
        }
        initStartTimeStamp = System.currentTimeMillis();
        EmotionLogger.log(TAG, LogInitEventTag.SDK_INIT_BEGIN);
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_BEGIN);
    }

    public static void logInitEnd() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "2")) {
            return;
        }
        // Only the first logInitEnd after a start reports; it sets the flag before building the
        // data, so a second call, or any later gated event, returns early.
        if (hasReportFirstInit) {
            return;
        }
        hasReportFirstInit = true;
        // Measures elapsed time from the start stamp; for example, a start at 1000 and an end at
        // 1350 give an initConsumeTime of 350.
        String data = JsonStringBuilder.newInstance().addProperty("initConsumeTime", Long.valueOf(System.currentTimeMillis() - initStartTimeStamp)).build();
        EmotionLogger.log(TAG, LogInitEventTag.SDK_INIT_END);
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_END, data);
    }

    /**
     * This and the next four methods only log their fixed init step tag, and only while the
     * first-init report is still open.
     */
    public static void logInitStartLoadRemoteData() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "3")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.log(TAG, LogInitEventTag.SDK_INIT_LOAD_NET_DATA_START);
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_LOAD_NET_DATA_START);
    }

    public static void logInitStartDownload() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "4")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.log(TAG, LogInitEventTag.SDK_INIT_DOWNLOAD_RESOURCE_START);
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_DOWNLOAD_RESOURCE_START);
    }

    public static void logInitStartHandleEmoji() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "5")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.log(TAG, LogInitEventTag.SDK_INIT_HANDLE_EMOJI_START);
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_HANDLE_EMOJI_START);
    }

    public static void logInitEndHandleEmoji() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "6")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.log(TAG, LogInitEventTag.SDK_INIT_HANDLE_EMOJI_END);
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_HANDLE_EMOJI_END);
    }

    public static void logInitSuccess() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "7")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.log(TAG, LogInitEventTag.SDK_INIT_SUCCESS);
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_SUCCESS);
    }

    /**
     * Logs the generic init-failed event first, then the caller's tag with errorMsg in the map;
     * unlike download and unzip failures, nothing is sent to socialTrackerReport.
     */
    public static void logInitError(String errorMsg, String tag) {
        if (PatchProxy.applyVoidTwoRefs(errorMsg, tag, null, EmotionMonitorLogger.class, "8")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.logEvent(LogInitEventTag.SDK_INIT_FAILED);
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("errorMsg", errorMsg);
        // String concatenation turns a null errorMsg into the text null, so tag x with a null
        // message gives x_null.
        EmotionLogger.log(TAG, tag + "_" + errorMsg);
        EmotionLogger.logEvent(tag, eventData);
    }

    /**
     * Gated like the init steps, so downloads started after the first init completes are not
     * reported.
     */
    public static void logResourceDownloadStart() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "9")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.log(TAG, LogDownloadEventTag.SDK_DOWNLOAD_BEGIN);
        EmotionLogger.logEvent(LogDownloadEventTag.SDK_DOWNLOAD_BEGIN);
    }

    public static void logDownloadFinish(boolean success, boolean cancel, String errorMsg) {
        if (PatchProxy.isSupport(EmotionMonitorLogger.class)
                && PatchProxy.applyVoidThreeRefs(success, cancel, errorMsg, null, EmotionMonitorLogger.class, "10")) {
            return;
        }
        String eventTag = null;
        if (hasReportFirstInit) {
            return;
        }
        // cancel outranks success when choosing the tag: cancel=true with success=true logs the
        // cancel tag, but since success is true, no socialTrackerReport is sent.
        if (cancel) {
            eventTag = LogDownloadEventTag.SDK_DOWNLOAD_CANCEL;
        } else if (success) {
            eventTag = LogDownloadEventTag.SDK_DOWNLOAD_SUCCESS;
        } else if (!success) {
            eventTag = LogDownloadEventTag.SDK_DOWNLOAD_FAILED;
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("errorMsg", errorMsg);
        EmotionLogger.log(TAG, eventTag + "_" + errorMsg);
        EmotionLogger.logEvent(eventTag, eventData);
        // Only unsuccessful outcomes reach the tracker: a cancel sends the cancel code with a
        // fixed message, and anything else sends the caller's errorMsg with the failure code.
        if (!success) {
            if (cancel) {
                EmotionLogger.socialTrackerReport("emotion_sdk_init_error", ERROR_CODE_DOWNLOAD_CANCEL, "cancel download resource", (Map<String, String>) null);
            } else {
                EmotionLogger.socialTrackerReport("emotion_sdk_init_error", ERROR_CODE_DOWNLOAD_FAILED, errorMsg, (Map<String, String>) null);
            }
        }
    }

    public static void logResourceUnZipStart() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "11")) {
            return;
        }
        if (hasReportFirstInit) {
            return;
        }
        EmotionLogger.log(TAG, LogResourceUnZipEventTag.SDK_RESOURCE_UNZIP_START);
        EmotionLogger.logEvent(LogResourceUnZipEventTag.SDK_RESOURCE_UNZIP_START);
    }

    public static void logResourceUnZipFinish(boolean success, String errorMsg) {
        if (PatchProxy.applyVoidBooleanObject(EmotionMonitorLogger.class, "12", null, success, errorMsg)) {
            return;
        }
        String eventTag = null;
        if (hasReportFirstInit) {
            return;
        }
        // success chooses between the unzip success and failure tags; only a failure is also
        // reported to the tracker, together with errorMsg.
        if (success) {
            eventTag = LogResourceUnZipEventTag.SDK_RESOURCE_UNZIP_SUCCESS;
        } else if (!success) {
            eventTag = LogResourceUnZipEventTag.SDK_RESOURCE_UNZIP_FAILED;
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("errorMsg", errorMsg);
        EmotionLogger.log(TAG, eventTag + "_" + errorMsg);
        EmotionLogger.logEvent(eventTag, eventData);
        if (!success) {
            EmotionLogger.socialTrackerReport("emotion_sdk_init_error", ERROR_CODE_RESOURCE_UNZIP_FAILED, errorMsg, (Map<String, String>) null);
        }
    }

    /**
     * Not gated by hasReportFirstInit, so this can still log after init has completed.
     */
    public static void logEmojiProcessResultEvent(boolean success) {
        String eventTag;
        if (PatchProxy.applyVoidBoolean(EmotionMonitorLogger.class, "14", null, success)) {
            return;
        }
        // The counter is bumped before the check, so calls 1 to 10 log and the 11th call onward
        // returns.
        if (emojiProcessEventCount.incrementAndGet() > 10) {
            return;
        }
        if (success) {
            eventTag = LogEmojiProcessResultEventTag.SUCCESS;
        } else {
            eventTag = LogEmojiProcessResultEventTag.FAILED;
        }
        EmotionLogger.log(TAG, eventTag);
        EmotionLogger.logEvent(eventTag);
    }

    public static void logSDKStateEvent(boolean isSDKAvailable, boolean isInitializing) {
        String eventTag;
        if (PatchProxy.applyVoidBooleanBoolean(EmotionMonitorLogger.class, "13", null, isSDKAvailable, isInitializing)) {
            return;
        }
        // Calls 1 to 5 log and later ones return; isInitializing outranks isSDKAvailable, so
        // (true, true) logs the initializing tag.
        if (availableEventCount.incrementAndGet() > 5) {
            return;
        }
        if (isInitializing) {
            eventTag = LogSDKStateEventTag.INITIALIZING;
        } else if (isSDKAvailable) {
            eventTag = LogSDKStateEventTag.AVAILABLE;
        } else {
            eventTag = LogSDKStateEventTag.UNAVAILABLE;
        }
        EmotionLogger.log(TAG, eventTag);
        EmotionLogger.logEvent(eventTag);
    }

    public static void logEmotionCollectEvent(boolean success, boolean collectReachUpperLimit, boolean isCollectByEmotionId) {
        String eventTag;
        if (PatchProxy.isSupport(EmotionMonitorLogger.class)
                && PatchProxy.applyVoidThreeRefs(success, collectReachUpperLimit, isCollectByEmotionId, null, EmotionMonitorLogger.class, "15")) {
            return;
        }
        // The upper-limit flag outranks success; isCollectByEmotionId is attached as a Boolean in
        // the event map and appended to the log line.
        if (collectReachUpperLimit) {
            eventTag = LogEmotionCollectEventTag.REACH_UPPER_LIMIT;
        } else if (success) {
            eventTag = LogEmotionCollectEventTag.SUCCESS;
        } else {
            eventTag = LogEmotionCollectEventTag.FAILED;
        }
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("collect_by_emotion_id", Boolean.valueOf(isCollectByEmotionId));
        EmotionLogger.log(TAG, eventTag + " isCollectByEmotionId " + isCollectByEmotionId);
        EmotionLogger.logEvent(eventTag, eventData);
    }

    public static void logUploadEmotionEvent(boolean success, boolean uploadReachUpperLimit) {
        String eventTag;
        if (PatchProxy.applyVoidBooleanBoolean(EmotionMonitorLogger.class, "16", null, success, uploadReachUpperLimit)) {
            return;
        }
        // Uses the same precedence as collect: the limit flag wins, then success; these tags are
        // inline strings rather than constants from a tag interface.
        if (uploadReachUpperLimit) {
            eventTag = "emotion_sdk_upload_reach_upper_limit";
        } else if (success) {
            eventTag = "emotion_sdk_upload_success";
        } else {
            eventTag = "emotion_sdk_upload_failed";
        }
        EmotionLogger.log(TAG, eventTag);
        EmotionLogger.logEvent(eventTag);
    }

    /**
     * This and the next two error-message methods send only logEvent, with the message under
     * error_msg, and skip the log line and every gate.
     */
    public static void logUploadEmotionErrorMsg(String errorMsg) {
        if (PatchProxy.applyVoidOneRefs(errorMsg, null, EmotionMonitorLogger.class, "19")) {
            return;
        }
        String eventTag = LogEmotionSDKErrorEventTag.UPLOAD_EMOTION_ERROR;
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("error_msg", errorMsg);
        EmotionLogger.logEvent(eventTag, eventData);
    }

    public static void logInitErrorMsg(String errorMsg) {
        if (PatchProxy.applyVoidOneRefs(errorMsg, null, EmotionMonitorLogger.class, "17")) {
            return;
        }
        String eventTag = LogEmotionSDKErrorEventTag.INIT_ERROR;
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("error_msg", errorMsg);
        EmotionLogger.logEvent(eventTag, eventData);
    }

    public static void logDownloadErrorMsg(String errorMsg) {
        if (PatchProxy.applyVoidOneRefs(errorMsg, null, EmotionMonitorLogger.class, "18")) {
            return;
        }
        String eventTag = LogEmotionSDKErrorEventTag.RESOURCE_DOWNLOAD_ERROR;
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("error_msg", errorMsg);
        EmotionLogger.logEvent(eventTag, eventData);
    }

    /**
     * Selfie events are logged on every call, with no counter or init gate.
     */
    public static void logSelfieShootStartEvent() {
        if (PatchProxy.applyVoid(null, EmotionMonitorLogger.class, "20")) {
            return;
        }
        EmotionLogger.log(TAG, LogSelfieResultEventTag.START);
        EmotionLogger.logEvent(LogSelfieResultEventTag.START);
    }

    /**
     * Each boolean here and in the next two methods picks one of two tags from its tag interface,
     * logged through both log and logEvent.
     */
    public static void logSelfieShootResultEvent(boolean success) {
        String eventTag;
        if (PatchProxy.applyVoidBoolean(EmotionMonitorLogger.class, "21", null, success)) {
            return;
        }
        if (success) {
            eventTag = LogSelfieResultEventTag.SUCCESS;
        } else {
            eventTag = LogSelfieResultEventTag.FAILED;
        }
        EmotionLogger.log(TAG, eventTag);
        EmotionLogger.logEvent(eventTag);
    }

    public static void logSelfiePageStateEvent(boolean success) {
        String eventTag;
        if (PatchProxy.applyVoidBoolean(EmotionMonitorLogger.class, "22", null, success)) {
            return;
        }
        if (success) {
            eventTag = LogSelfieStateEventTag.SUCCESS;
        } else {
            eventTag = LogSelfieStateEventTag.FAILED;
        }
        EmotionLogger.log(TAG, eventTag);
        EmotionLogger.logEvent(eventTag);
    }

    public static void logSelfieAllowEvent(boolean allow) {
        String eventTag;
        if (PatchProxy.applyVoidBoolean(EmotionMonitorLogger.class, "23", null, allow)) {
            return;
        }
        if (allow) {
            eventTag = LogSelfieAllowEventTag.ALLOWED;
        } else {
            eventTag = LogSelfieAllowEventTag.NOT_ALLOWED;
        }
        EmotionLogger.log(TAG, eventTag);
        EmotionLogger.logEvent(eventTag);
    }
}
