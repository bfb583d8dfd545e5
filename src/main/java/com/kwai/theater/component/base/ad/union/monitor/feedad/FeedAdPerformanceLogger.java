/*
 * Builds feed-ad performance events and hands each one to CommercialReporter under one of three
 * event ids: load, show and common performance. Every public method follows the same path. It
 * creates a fresh FeedAdModel, fills in a session id, a numeric status and the fields for that
 * stage, wraps the model in a CommercialLogBuilder with the apm log category, sample rate 1.0 and
 * the FEED_AD log model, then reports it. Status numbers are reused across event ids, so a status
 * only has meaning together with its event id. The static sessionId is the only shared state, and
 * any Throwable raised while building or reporting is swallowed, so callers never see a failure.
 */
package com.kwai.theater.component.base.ad.union.monitor.feedad;

import com.kwai.adclient.kscommerciallogger.model.CommercialLogModel;
import com.kwai.theater.component.base.ad.union.monitor.model.feedad.FeedAdModel;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;

import java.util.List;
import java.util.UUID;

/**
 * Holds only static reporting methods, and each call builds its own model and builder, so calls
 * can be made in any order and nothing is kept between them.
 */
public class FeedAdPerformanceLogger {

    // Created once per process; used as the session id of the common performance events.
    public static final String sessionId = UUID.randomUUID().toString();


    /**
     * Sends status 1 on the load event with the given error code list; the pageId argument is
     * written into the model's session id, and the platform id is left at its default 0.
     */
    public static void reportLoadStart(List<Integer> errorCodes, String pageId) {
        // The try covers model building, builder setup and the report call, so a failure in any of
        // them lands in the empty catch and the method simply returns.
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(pageId)
                    .setStatus(1)
                    .setErrorCodes(errorCodes);

            // Every method uses this same category, sample rate and log model, and only the event
            // id and model contents vary, so changing a shared setting means changing it in each
            // method.
            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_load_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }

    /**
     * Sends status 2 on the load event, with the vendor id and the error code list passed through
     * unchanged.
     */
    public static void reportLoadSuccess(List<Integer> errorCodes, int vendorId, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(2)
                    .setPlatformId(vendorId)
                    .setErrorCodes(errorCodes);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_load_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }

    /**
     * Sends status 6 on the load event with a single error code and message; these are stored
     * through FeedAdModel's overrides in the base info, not in the errorCodes list.
     */
    public static void reportLoadError(int vendorId, int errorCode, String errorMsg, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(6)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg)
                    .setPlatformId(vendorId);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_load_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }

    /**
     * Sends status 4 on the load event, the only load report carrying both an error and a cost
     * time; costTime is copied as given, e.g. 350 stays 350, with no unit conversion here.
     */
    public static void reportLoadFailedWithDuration(int vendorId, int errorCode, String errorMsg, long costTime, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setPlatformId(vendorId)
                    .setStatus(4)
                    .setCostTime(costTime)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_load_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }


    /**
     * Sends status 3 on the load event with the duration stored as cost time, plus a caller-given
     * timestamp; no error fields are set on the model.
     */
    public static void reportLoadDuration(int vendorId, long duration, long timestamp, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(3)
                    .setPlatformId(vendorId)
                    .setCostTime(duration)
                    .setTimestamp(timestamp);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_load_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }

    /**
     * Sends status 5 on the load event with the bidding list; the int loadTime widens to the
     * model's long field.
     */
    public static void reportLoadShowFailed(int vendorId, int loadTime, List<FeedAdBiddingInfo> biddingInfos, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(5)
                    .setLoadTime(loadTime)
                    .setBiddingInfos(biddingInfos)
                    .setPlatformId(vendorId);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_load_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }

    /**
     * Sends status 6 on the show event and fills exactly the same fields as reportLoadError, so
     * the two reports differ only in event id.
     */
    public static void reportShowClick(int vendorId, int errorCode, String errorMsg, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setPlatformId(vendorId)
                    .setStatus(6)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_show_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }

    /**
     * Sends status 3 on the show event with one error code and message; reportLoadDuration uses
     * status 3 on the load event, which is why a status must be read with its event id.
     */
    public static void reportShowError(int vendorId, int errorCode, String errorMsg, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(3)
                    .setPlatformId(vendorId)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_show_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable th) {

        }
    }

    /**
     * Sends status 5 on the show event with only the platform id and the bidding list.
     */
    public static void reportShowFailed(int platformId, List<FeedAdBiddingInfo> biddingInfos, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(5)
                    .setPlatformId(platformId)
                    .setBiddingInfos(biddingInfos);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_show_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends status 4 on the show event, filled like reportShowFailed except for the status.
     */
    public static void reportShowDone(int platformId, List<FeedAdBiddingInfo> biddingInfos, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(4)
                    .setPlatformId(platformId)
                    .setBiddingInfos(biddingInfos);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_show_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends status 2 on the show event, with the same fields as reportShowDone.
     */
    public static void reportShowSuccess(int platformId, List<FeedAdBiddingInfo> biddingInfos, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(2)
                    .setPlatformId(platformId)
                    .setBiddingInfos(biddingInfos);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_show_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends status 1 on the show event; the four bidding-list show reports (start 1, success 2,
     * done 4, failed 5) take identical arguments and differ only in this number.
     */
    public static void reportShowStart(int platformId, List<FeedAdBiddingInfo> biddingInfos, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(1)
                    .setPlatformId(platformId)
                    .setBiddingInfos(biddingInfos);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_show_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends status 1 on the common event using the process-wide sessionId field rather than a
     * caller value, plus the source id.
     */
    public static void reportCommonStart(String sourceId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setSourceId(sourceId)
                    .setStatus(1);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_common_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends status 3 on the common event with the platform id and bidding list; unlike the other
     * two common reports it takes no source id and uses the caller's session id.
     */
    public static void reportCommonFailed(int platformId, List<FeedAdBiddingInfo> biddingInfos, String sessionId) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(3)
                    .setBiddingInfos(biddingInfos)
                    .setPlatformId(platformId);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_common_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends status 2 on the common event with the process-wide sessionId, the source id and
     * showTime copied as given.
     */
    public static void reportCommonSuccess(String sourceId, long showTime) {
        try {
            FeedAdModel model = new FeedAdModel()
                    .setSessionId(sessionId)
                    .setStatus(2)
                    .setSourceId(sourceId)
                    .setShowTime(showTime);

            CommercialLogBuilder commercialLogBuilder = CommercialLogBuilder.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("xifan_feed_ad_common_performance")
                    .setMessage(model);
            CommercialReporter.report(commercialLogBuilder.setLogModel(CommercialLogModel.FEED_AD));
        } catch (Throwable ignored) {
        }
    }

}
