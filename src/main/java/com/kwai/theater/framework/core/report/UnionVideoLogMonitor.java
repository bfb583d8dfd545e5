package com.kwai.theater.framework.core.report;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;

import org.json.JSONObject;

/**
 * Reports how the video of a third-party (union) ad played in a card: started, played to the end,
 * or failed. Like the other monitors, a report that fails is dropped and never breaks the caller.
 */
public class UnionVideoLogMonitor {
    private static final String EVENT_ID = "xifan_union_ad_video_play";
    private static final int STATUS_START = 1;
    private static final int STATUS_COMPLETED = 2;
    private static final int STATUS_ERROR = 3;

    public static void reportVideoStart(ThirdAdInfo thirdAdInfo) {
        report(thirdAdInfo, STATUS_START, null);
    }

    public static void reportVideoCompleted(ThirdAdInfo thirdAdInfo) {
        report(thirdAdInfo, STATUS_COMPLETED, null);
    }

    public static void reportVideoError(ThirdAdInfo thirdAdInfo, long duration, int errorCode, String extra) {
        try {
            JSONObject error = new JSONObject();
            error.put("duration", duration);
            error.put("errorCode", errorCode);
            error.put("errorMsg", extra);
            report(thirdAdInfo, STATUS_ERROR, error);
        } catch (Throwable ignored) {
        }
    }

    private static void report(ThirdAdInfo thirdAdInfo, int status, JSONObject error) {
        try {
            JSONObject msg = error != null ? error : new JSONObject();
            msg.put("status", status);
            msg.put("adType", thirdAdInfo.adType);
            msg.put("adSource", thirdAdInfo.adTypeStr);
            msg.put("posId", thirdAdInfo.posId);
            msg.put("ecpm", thirdAdInfo.ecpm);
            msg.put("sessionId", thirdAdInfo.sessionId);
            msg.put("videoUrl", thirdAdInfo.videoUrl);
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId(EVENT_ID)
                    .setReportMsg(msg));
        } catch (Throwable ignored) {
        }
    }
}
