/*
 * Turns app events into sampled log records and hands them to the KSCommercialLogger singleton.
 * Each report method builds a KCReportItem with a fixed event id, category, report level and
 * statistical type, then passes it to reportIfNeed. That call either queues the item until
 * sHasUpdated is set or sends it straight to doRefineReport. doRefineReport picks a sampling ratio
 * from the device whitelist, a per-event RefineConfRatio parsed from the CommercialLogger's report
 * config and kept in a small LRU cache, or the item's own report level. A sampled item gets ratio
 * fields written into its message and may be promoted from an APM log to a realtime error log; all
 * state sits in static fields shared by every caller.
 */
package com.kwai.theater.framework.core.commercial;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bumptech.glide.util.LruCache;
import com.kwai.adclient.kscommerciallogger.KSCommercialLogger;
import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.adclient.kscommerciallogger.model.REType;
import com.kwai.adclient.kscommerciallogger.model.RTLog;
import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.BuildConfig;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.banner.BannerStateInfo;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.commercial.base.BaseRatio;
import com.kwai.theater.framework.core.commercial.base.RefineConfRatio;
import com.kwai.theater.framework.core.commercial.base.RefineSampleResult;
import com.kwai.theater.framework.core.commercial.base.decodeBase64.DecodeBase64ReportMsg;
import com.kwai.theater.framework.core.commercial.base.quickapp.QuickAppInterceptReportMsg;
import com.kwai.theater.framework.core.commercial.base.welfaretask.BindKwaiTaskStatusInfo;
import com.kwai.theater.framework.core.commercial.model.RefineRatioRule;
import com.kwai.theater.framework.core.commercial.model.WebViewCommercialMsg;
import com.kwai.theater.framework.core.launch.model.AppLaunchMonitorReportInfo;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.network.NetworkMonitorBaseInfo;
import com.kwai.theater.framework.core.network.NetworkMonitorInfo;
import com.kwai.theater.framework.core.page.launch.PageLaunchMonitorInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.ExceptionGatherer;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.kvrecord.KvOperationRecord;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.VersionUtils;
import com.velbeno.gifshow.log.utils.SampleRateUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class KCLogReporter {
    /**
     * Source of the values sampling depends on. The outer static field holding it stays null until
     * initAsync stores an instance, and until then every lookup behaves as if there were no config
     * and no whitelist.
     */
    public interface CommercialLogger {
        @WorkerThread
        boolean enableReport();

        /**
         * Read on each cache miss in getRefineConfRatio and once per walk in
         * configRefinementSamplingConfig. Its keys are event ids, and only values that are JSON
         * objects parse into RefineConfRatio. A null result is treated as an empty object, so no
         * event gets a config.
         */
        @WorkerThread
        @NotNull
        JSONObject getReportConf();

        /**
         * Checked for every item in doRefineReport before any config lookup. True bypasses the
         * per-event config entirely and sends the item with ratio 1.0 and with APM-to-error
         * conversion turned off.
         */
        @WorkerThread
        boolean isHitDeviceId();
    }

    /**
     * The one Companion instance. Every static method below forwards to it, and the companion's
     * own methods reach each other's state only through the outer class's static fields.
     */
    @NotNull
    public static final Companion companion = new Companion(null);
    /** The companion under the name that Kotlin gives it, which Java callers write as {@code KCLogReporter.Companion.report...}. */
    public static final Companion Companion = companion;
    @NotNull
    private static final String TAG;

    private static final int DEFAULT_CACHE_SIZE;
    /**
     * Set true by the first initAsync call and not reset anywhere in this class. Any later
     * initAsync call, even one passing a different logger, therefore returns without storing it or
     * starting new work.
     */
    private static boolean sIsInitIng;
    /**
     * Items reported while sHasUpdated is false. addCacheReport creates it lazily as a
     * CopyOnWriteArrayList, and reportCacheThrowable sets it back to null after replaying it, so
     * null means nothing is queued.
     */
    @Nullable
    private static List<KCReportItem> mCacheItems;
    /**
     * Written by initAsync before its async work is queued. Read by doRefineReport,
     * getRefineConfRatio and configRefinementSamplingConfig, each of which treats null as no
     * whitelist hit and no config.
     */
    @Nullable
    private static CommercialLogger sCommercialLogger;

    /**
     * Master switch read at the top of doRefineReport. While it is false, every item that reaches
     * doRefineReport is discarded, including cached items replayed by reportCacheThrowable. It is
     * volatile, so a write from another thread is seen without holding the companion lock.
     */
    static volatile boolean sEnableReport;

    /**
     * Chooses the path in reportIfNeed: false queues items in mCacheItems, true sends them through
     * doRefineReport at once. It starts false, so nothing is sent until it has been set.
     */
    @NotNull
    static final AtomicBoolean sHasUpdated;

    /**
     * Parsed RefineConfRatio per event id, capped at 20 entries by the static initializer. Only
     * configs that parse to a non-null object are stored. An event with no config therefore causes
     * a fresh getReportConf call and parse attempt on every report.
     */
    @NotNull
    private static final LruCache<String, RefineConfRatio> mRefineCache;

    /**
     * One Gson instance shared across calls. parseRefineConfRatio uses it to map a single event's
     * JSON config onto RefineConfRatio.
     */
    @NotNull
    private static final Gson mGson;

    /**
     * Holds the working logic behind every static entry point of KCLogReporter. It keeps no fields
     * of its own; all state is the outer class's statics. Its synchronized methods lock on this
     * single instance.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor that ignores its marker argument. The static field initializer calls
         * it with null to create the single instance.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Creates the queue on first use and appends the item. Within this class it is reached
         * only from reportIfNeed, which holds the companion lock. reportCacheThrowable takes the
         * same lock, so a flush and an append never interleave.
         */
        private final void addCacheReport(KCReportItem reportItem) {
            if (PatchProxy.applyVoidOneRefs(reportItem, this, Companion.class, "10")) {
                return;
            }
            if (KCLogReporter.mCacheItems == null) {
                KCLogReporter.mCacheItems = new CopyOnWriteArrayList<>();
            }
            List list = KCLogReporter.mCacheItems;
            if (list != null) {
                list.add(reportItem);
            }
        }

        /**
         * Makes the sampling decision for one item and sends it. Three sources decide the ratio,
         * tried in order: the device whitelist, the per-event RefineConfRatio, and finally the
         * item's own reportLevel. Every branch ends in handleRefineSampleResult, which sends only
         * if the result says sampled.
         */
        private final void doRefineReport(KCReportItem reportItem) {
            if (PatchProxy.applyVoidOneRefs(reportItem, this, Companion.class, "8")) {
                return;
            }
            // Items arriving while reporting is off are dropped, not re-queued for later.
            if (!KCLogReporter.sEnableReport) {
                return;
            }
            try {
                // Only the ad_client_error_log category starts with a realtime-error builder;
                // every other category starts as APM. handleRefineSampleResult may still swap in a
                // realtime-error builder later.
                RTLog.Builder builder = CommercialAction.Category.ad_client_error_log == reportItem.category ? RTLog.Builder.getRELogBuilder() : RTLog.Builder.getAPMLogBuilder();
                // An empty tag falls back to the event id, so rule matching on tag in refineSample
                // compares against the event id for untagged items.
                String tag = TextUtils.isEmpty(reportItem.tag) ? reportItem.eventId : reportItem.tag;
                CommercialLogger commercialLogger = KCLogReporter.sCommercialLogger;
                // Without a logger the whitelist cannot hit, and the config path below runs
                // instead.
                boolean hitDeviceId = commercialLogger != null && commercialLogger.isHitDeviceId();
                if (hitDeviceId) {
                    Logger.d(KCLogReporter.TAG, "DeviceId hit white list, use full sampling to report");
                    // Whitelisted devices sample at 1.0 with conversion ratio 0.0 and conversion
                    // off, so their items always stay in the category chosen above.
                    RefineSampleResult result = new RefineSampleResult(1.0d, SampleRateUtils.sampleRateByEvent(1.0d), false, 0.0d);
                    Intrinsics.checkNotNullExpressionValue(builder, "builder");
                    Intrinsics.checkNotNullExpressionValue(tag, "tag");
                    handleRefineSampleResult(result, builder, reportItem, tag);
                    return;
                }
                String eventId = reportItem.eventId;
                Intrinsics.checkNotNullExpressionValue(eventId, "reportItem.eventId");
                RefineConfRatio refineConfRatio = getRefineConfRatio(eventId);
                // With no config for this event, the item's reportLevel is the ratio and
                // conversion stays off. For example, reportLevel 0.01 is passed to
                // SampleRateUtils.sampleRateByEvent and, if sampled, the message records ratio
                // 0.01 and ratio_count 100.
                if (refineConfRatio == null) {
                    Logger.d(KCLogReporter.TAG, "EventId=" + reportItem.eventId + " refineConfRatio is null, use reportLevel=" + reportItem.reportLevel + " to report");
                    double reportLevel = reportItem.reportLevel;
                    RefineSampleResult result = new RefineSampleResult(reportLevel, SampleRateUtils.sampleRateByEvent(reportLevel), false, 0.0d);
                    Intrinsics.checkNotNullExpressionValue(builder, "builder");
                    Intrinsics.checkNotNullExpressionValue(tag, "tag");
                    handleRefineSampleResult(result, builder, reportItem, tag);
                    return;
                }
                // A config with a rule set goes through refineSample. It needs a built RTLog so
                // rules can match category, tag, biz, sub-biz, type and message fields. The
                // builder is filled here with the raw message and filled again, with ratio fields,
                // in handleRefineSampleResult. A config without rules goes straight to
                // coarseSample.
                RefineSampleResult sampleResult = KCLogHelper.hasRuleSet(refineConfRatio) ? refineSample(builder.setBiz(reportItem.bizType).setSubBiz(reportItem.subBizType).setTag(tag).setType(reportItem.type).setEventId(reportItem.eventId).setMsg(reportItem.msg).build(), refineConfRatio, reportItem) : coarseSample(refineConfRatio, reportItem);
                Intrinsics.checkNotNullExpressionValue(builder, "builder");
                Intrinsics.checkNotNullExpressionValue(tag, "tag");
                handleRefineSampleResult(sampleResult, builder, reportItem, tag);
            } catch (Throwable e) {
                Logger.printStackTrace(e);
                ExceptionGatherer exceptionGatherer = ServiceProvider.get(ExceptionGatherer.class);
                if (exceptionGatherer != null) {
                    exceptionGatherer.gatherException(e);
                }
            }
        }

        /**
         * Returns the cached config when the event id is present in mRefineCache. Otherwise it
         * parses this event's entry from the current report config, which caches the result on
         * success. It returns null when there is no logger, no config, or no object entry for the
         * event.
         */
        private final RefineConfRatio getRefineConfRatio(String eventId) {
            Object result = PatchProxy.applyOneRefs(eventId, this, Companion.class, "4");
            if (result != PatchProxyResult.class) {
                return (RefineConfRatio) result;
            }
            if (KCLogReporter.mRefineCache.contains(eventId)) {
                return KCLogReporter.mRefineCache.get(eventId);
            }
            CommercialLogger commercialLogger = KCLogReporter.sCommercialLogger;
            JSONObject reportConf = commercialLogger != null ? commercialLogger.getReportConf() : null;
            // A missing report config becomes an empty object, so parsing yields null instead of
            // throwing.
            if (reportConf == null) {
                reportConf = new JSONObject();
            }
            return parseRefineConfRatio(eventId, reportConf);
        }

        /**
         * Sends nothing unless the result says sampled. For a sampled item, realRatio becomes the
         * recorded ratio. When isApmToRL is set, convert_ratio becomes convertRatio times ratio:
         * with ratio 0.01 and convertRatio 0.5 it is 0.005, and convert_ratio_count is 200.
         */
        private final void handleRefineSampleResult(RefineSampleResult refineSampleResult, RTLog.Builder builder, KCReportItem reportItem, String tag) {
            if (PatchProxy.applyVoidFourRefs(refineSampleResult, builder, reportItem, tag, this, Companion.class, "7")) {
                return;
            }
            if (refineSampleResult.isSample) {
                BaseRatio baseRatio = new BaseRatio();
                baseRatio.ratio = refineSampleResult.realRatio;
                if (refineSampleResult.isApmToRL) {
                    // sampled APM logs may additionally be upgraded to realtime error logs
                    baseRatio.ratioApmToRE = refineSampleResult.convertRatio * baseRatio.ratio;
                    builder = RTLog.Builder.getRELogBuilder();
                    Intrinsics.checkNotNullExpressionValue(builder, "getRELogBuilder()");
                }
                // The message is the item's own msg object, filled in place by
                // obtainRatioJsonObject. Every setter is applied again because, after conversion,
                // this is a fresh builder with none of the fields set.
                RTLog.Builder logBuilder = builder.setBiz(reportItem.bizType).setSubBiz(reportItem.subBizType).setTag(tag).setType(reportItem.type).setEventId(reportItem.eventId).setMsg(obtainRatioJsonObject(reportItem.msg, baseRatio));
                RTLog rtLog = logBuilder.build();
                // Only a non-null built log is handed to the logger's rl call.
                if (rtLog != null) {
                    KSCommercialLogger.getInstance().rl(rtLog);
                }
            }
        }

        /**
         * Only an entry whose value is a JSONObject is parsed; a missing key or any other value
         * type returns null. The object is turned back into a string so Gson can map it onto
         * RefineConfRatio, and a non-null result is stored under the event id. A parse error is
         * logged, passed to ServiceProvider.reportSdkCaughtException, and yields null.
         */
        private final RefineConfRatio parseRefineConfRatio(String eventId, JSONObject reportConf) {
            Object result = PatchProxy.applyTwoRefs(eventId, reportConf, this, Companion.class, "3");
            if (result != PatchProxyResult.class) {
                return (RefineConfRatio) result;
            }
            RefineConfRatio refineConfRatio = null;
            try {
                Object value = reportConf.opt(eventId);
                JSONObject ratioJson = value instanceof JSONObject ? (JSONObject) value : null;
                if (ratioJson != null) {
                    refineConfRatio = KCLogReporter.mGson.fromJson(ratioJson.toString(), RefineConfRatio.class);
                    if (refineConfRatio != null) {
                        KCLogReporter.mRefineCache.put(eventId, refineConfRatio);
                    }
                }
            } catch (Throwable e) {
                // The log text says this event's field in reportConf failed to parse and asks for
                // the config to be checked.
                Logger.d(KCLogReporter.TAG, "reportConf的" + eventId + "字段解析失败，请检查配置");
                ServiceProvider.reportSdkCaughtException(e);
            }
            return refineConfRatio;
        }

        /**
         * Shared sender for every banner event. All use the same banner-load event id, report
         * level 1.0E-5 and RType.OTHER. isError picks the realtime-error category over APM.
         * Failures while building or reporting are only logged.
         */
        private final void reportBannerState(BaseKCReportMsg baseKCReportMsg, boolean isError) {
            if (PatchProxy.applyVoidObjectBoolean(Companion.class, "44", this, baseKCReportMsg, isError)) {
                return;
            }
            try {
                // The category is the only thing that differs between error and non-error banner
                // states. The load status inside the message is what tells them apart in the
                // record.
                KCReportItem reportItem = KCReportItem.obtain().setCategory(isError ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0E-5d).setEventId("xifan_ad_banner_load").setReportMsg(baseKCReportMsg).setStatisticalType(RType.OTHER);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…isticalType(REType.OTHER)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }
        }

        /**
         * Shared sender for bind-task events: a single bind-task event id at report level 1.0 with
         * RType.OTHER. isError chooses the error category.
         */
        private final void reportBindKwaiStatus(BaseKCReportMsg baseKCReportMsg, boolean isError) {
            if (PatchProxy.applyVoidObjectBoolean(Companion.class, "61", this, baseKCReportMsg, isError)) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(isError ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("xifan_bind_kwai_task").setReportMsg(baseKCReportMsg).setStatisticalType(RType.OTHER);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…isticalType(REType.OTHER)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTrace(e);
            }
        }

        /**
         * Used when a config has no rule set, or when refineSample finds no matching rule.
         * defaultRatio applies when minVersion is empty or the built-in version literal is at
         * least minVersion; otherwise the item's reportLevel is kept. For example, an empty
         * minVersion with defaultRatio 0.2 gives 0.2 whatever the item's reportLevel.
         */
        @JvmStatic
        @NotNull
        public final RefineSampleResult coarseSample(@NotNull RefineConfRatio rule, @NotNull KCReportItem reportItem) {
            Object result = PatchProxy.applyTwoRefs(rule, reportItem, this, Companion.class, "5");
            if (result != PatchProxyResult.class) {
                return (RefineSampleResult) result;
            }
            Intrinsics.checkNotNullParameter(rule, "rule");
            Intrinsics.checkNotNullParameter(reportItem, "reportItem");
            double ratio = (TextUtils.isEmpty(rule.minVersion) || VersionUtils.isGreaterThanOrEqual("3.7.2.2", rule.minVersion)) ? rule.defaultRatio : reportItem.reportLevel;
            Boolean DEBUG = BuildConfig.isDevelopEnable;
            Intrinsics.checkNotNullExpressionValue(DEBUG, "isDevelopEnable");
            // In develop builds huiduReportLevel replaces whichever ratio was picked above, so
            // debug sampling is controlled per item rather than by config.
            if (DEBUG.booleanValue()) {
                ratio = reportItem.huiduReportLevel;
            }
            boolean sampleRateByEvent = SampleRateUtils.sampleRateByEvent(ratio);
            double apmToReLevel = reportItem.apmToReLevel;
            // Conversion to a realtime error needs three things: the item was sampled,
            // apmToReLevel is non-zero, and a second sampleRateByEvent draw at apmToReLevel
            // succeeds. apmToReLevel is also returned as the conversion ratio.
            return new RefineSampleResult(ratio, sampleRateByEvent, sampleRateByEvent && apmToReLevel != 0.0d && SampleRateUtils.sampleRateByEvent(apmToReLevel), reportItem.apmToReLevel);
        }

        /**
         * Divides using BigDecimals built from the decimal strings of both numbers, rounding to
         * scale places with rounding mode 4, ROUND_HALF_UP. With scale 0, 1 divided by 0.003 is
         * 333.33 and gives 333, and 1 divided by 0.0015 gives 667. A zero divisor throws
         * ArithmeticException; obtainRatioJsonObject calls it only for positive values.
         */
        public final double div(double dividend, double divisor, int scale) {
            if (PatchProxy.isSupport(Companion.class)) {
                Object result = PatchProxy.applyThreeRefs(Double.valueOf(dividend), Double.valueOf(divisor), Integer.valueOf(scale), this, Companion.class, "65");
                if (result != PatchProxyResult.class) {
                    return ((Number) result).doubleValue();
                }
            }
            return new BigDecimal(String.valueOf(dividend)).divide(new BigDecimal(String.valueOf(divisor)), scale, 4).doubleValue();
        }

        /**
         * Synchronized on the companion, so of two concurrent first calls only one passes the
         * sIsInitIng check. The logger is stored before the task is queued. Later reportIfNeed
         * calls, which take the same lock, therefore see it. The rest of the setup runs on the
         * Async executor in KCLogReporterCompanionInitAsyncClosure.
         */
        @JvmStatic
        public final synchronized void initAsync(@NotNull CommercialLogger commercialLogger, boolean isDynamic) {
            if (PatchProxy.applyVoidObjectBoolean(Companion.class, "1", this, commercialLogger, isDynamic)) {
                return;
            }
            Intrinsics.checkNotNullParameter(commercialLogger, "commercialLogger");
            if (KCLogReporter.sIsInitIng) {
                return;
            }
            KCLogReporter.sIsInitIng = true;
            KCLogReporter.sCommercialLogger = commercialLogger;
            Async.execute(new KCLogReporterCompanionInitAsyncClosure(commercialLogger, isDynamic));
        }

        /**
         * Writes sampling metadata into msg itself and returns the same object. ratio, debug_mode
         * and convert_ratio are written unconditionally. ratio_count and convert_ratio_count, the
         * reciprocals rounded to whole numbers, are written only when the matching value is above
         * zero. For example, ratio 1.0E-4 adds ratio_count 10000.
         */
        @JvmStatic
        @NotNull
        public final JSONObject obtainRatioJsonObject(@NotNull JSONObject msg, @NotNull BaseRatio baseRatio) {
            Object result = PatchProxy.applyTwoRefs(msg, baseRatio, this, Companion.class, "64");
            if (result != PatchProxyResult.class) {
                return (JSONObject) result;
            }
            Intrinsics.checkNotNullParameter(msg, "msg");
            Intrinsics.checkNotNullParameter(baseRatio, "baseRatio");
            try {
                JsonHelper.putValue(msg, "ratio", baseRatio.ratio);
                double ratio = baseRatio.ratio;
                if (ratio > 0.0d) {
                    JsonHelper.putValue(msg, "ratio_count", div(1.0d, ratio, 0));
                }
                Boolean DEBUG = BuildConfig.isDevelopEnable;
                Intrinsics.checkNotNullExpressionValue(DEBUG, "isDevelopEnable");
                // debug_mode is 1 in develop builds and 0 otherwise, so receivers can separate
                // records sampled at huiduReportLevel.
                JsonHelper.putValue(msg, "debug_mode", DEBUG.booleanValue() ? 1 : 0);
                JsonHelper.putValue(msg, "convert_ratio", baseRatio.ratioApmToRE);
                double ratioApmToRE = baseRatio.ratioApmToRE;
                if (ratioApmToRE > 0.0d) {
                    JsonHelper.putValue(msg, "convert_ratio_count", div(1.0d, ratioApmToRE, 0));
                }
            } catch (Exception e) {
                // Errors are logged only, and whatever fields were written before the error stay
                // in the returned msg.
                Logger.printStackTrace(e);
            }
            return msg;
        }

        /**
         * Walks the rule set and falls back to coarseSample when no rule passes every check. A
         * rule is skipped when it is null, or its category does not match the log's category. It
         * is also skipped when its minVersion is empty or above the built-in version literal, or
         * when its maxVersion is set and below that literal.
         */
        @JvmStatic
        @NotNull
        public final RefineSampleResult refineSample(@NotNull RTLog rtLog, @NotNull RefineConfRatio rule, @NotNull KCReportItem reportItem) {
            Object result = PatchProxy.applyThreeRefs(rtLog, rule, reportItem, this, Companion.class, "6");
            if (result != PatchProxyResult.class) {
                return (RefineSampleResult) result;
            }
            Intrinsics.checkNotNullParameter(rtLog, "rtLog");
            Intrinsics.checkNotNullParameter(rule, "rule");
            Intrinsics.checkNotNullParameter(reportItem, "reportItem");
            List<RefineRatioRule> list = rule.ruleSet;
            // A null ruleSet makes this check throw NullPointerException. doRefineReport calls
            // here only after KCLogHelper.hasRuleSet accepted the config.
            Intrinsics.checkNotNullExpressionValue(list, "rule.ruleSet");
            // the first rule matching every dimension of the log decides the sampling
            for (RefineRatioRule refineRatioRule : list) {
                // Unlike coarseSample, a rule with an empty minVersion can never match here.
                if (refineRatioRule != null && KCLogHelper.isMatchCategory(refineRatioRule.category, rtLog.getCategory()) && !TextUtils.isEmpty(refineRatioRule.minVersion) && VersionUtils.isGreaterThanOrEqual("3.7.2.2", refineRatioRule.minVersion)) {
                    // The product compared is the lowercased literal in the root locale.
                    if ((TextUtils.isEmpty(refineRatioRule.maxVersion) || VersionUtils.isGreaterThanOrEqual(refineRatioRule.maxVersion, "3.7.2.2")) && !KCLogHelper.optionalParamsIsNotMatch(refineRatioRule.product, "XIFAN".toLowerCase(Locale.ROOT)) && !KCLogHelper.optionalParamsIsNotMatch(refineRatioRule.tag, rtLog.getTag())) {
                        // The remaining dimensions (tag, biz, sub-biz and type) are each checked
                        // with KCLogHelper.optionalParamsIsNotMatch against the log's own values.
                        // A null biz, sub-biz or type on the log is passed as null.
                        String ruleBiz = refineRatioRule.biz;
                        BusinessType biz = rtLog.getBiz();
                        if (!KCLogHelper.optionalParamsIsNotMatch(ruleBiz, biz != null ? rtLog.getBiz().value : null)) {
                            String ruleSubBiz = refineRatioRule.subBiz;
                            if (!KCLogHelper.optionalParamsIsNotMatch(ruleSubBiz, rtLog.getSubBiz() != null ? rtLog.getSubBiz().value : null) && !KCLogHelper.optionalParamsIsNotMatch(refineRatioRule.type, rtLog.getType() != null ? rtLog.getType().getValue() : null)) {
                                // Every customDimension entry must match the message field of the
                                // same key, read with optString. An entry whose value cannot be
                                // read as a string throws, is logged, and counts as a mismatch.
                                // Any mismatch ends this rule's check and the loop moves to the
                                // next rule.
                                JsonObject jsonObject = refineRatioRule.customDimension;
                                boolean dimensionsMatch = true;
                                if (jsonObject != null) {
                                    for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
                                        try {
                                            if (!KCLogHelper.optionalParamsIsNotMatch(entry.getValue().getAsString(), rtLog.getMsg().optString(entry.getKey()))) {
                                                continue;
                                            }
                                        } catch (Exception e) {
                                            Logger.printStackTraceOnly(e);
                                        }
                                        dimensionsMatch = false;
                                        break;
                                    }
                                }
                                if (dimensionsMatch) {
                                    // In develop builds huiduReportLevel overrides the rule's
                                    // ratio, just as in coarseSample.
                                    double ratio = refineRatioRule.ratio;
                                    Boolean DEBUG = BuildConfig.isDevelopEnable;
                                    Intrinsics.checkNotNullExpressionValue(DEBUG, "isDevelopEnable");
                                    if (DEBUG.booleanValue()) {
                                        ratio = reportItem.huiduReportLevel;
                                    }
                                    int deviceMode = refineRatioRule.device_mode;
                                    // device_mode 0 samples per event and 1 samples per device.
                                    // Any other value leaves the item unsampled, and so also
                                    // unconverted.
                                    boolean sampled = deviceMode != 0 ? deviceMode != 1 ? false : SampleRateUtils.sampleRateByDevice(ratio) : SampleRateUtils.sampleRateByEvent(ratio);
                                    double convertRatio = refineRatioRule.convert_ratio;
                                    // A convert_ratio of zero, a negative value or NaN falls back
                                    // to the item's apmToReLevel. For example, convert_ratio 0
                                    // with apmToReLevel 0.1 gives a sampled item a conversion draw
                                    // at 0.1.
                                    if (!(convertRatio > 0.0d)) {
                                        convertRatio = reportItem.apmToReLevel;
                                    }
                                    return new RefineSampleResult(ratio, sampled, sampled && convertRatio != 0.0d && SampleRateUtils.sampleRateByEvent(convertRatio), convertRatio);
                                }
                            }
                        }
                    }
                }
            }
            return coarseSample(rule, reportItem);
        }

        /**
         * Sends the ad-convert-error event in the realtime-error category at report level 1.0 with
         * BusinessType.OTHER. Failures are logged without a stack to the caller.
         */
        @JvmStatic
        public final void reportAdConvertError(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "33")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("ad_convert_error").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * A banner click is recorded with load status 5, the tube id and the creative id. It goes
         * through reportBannerState in the error category.
         */
        @JvmStatic
        public final void reportBannerClick(int adType, @Nullable String tubeId, long creativeId) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(adType), tubeId, Long.valueOf(creativeId), this, Companion.class, "49")) {
                return;
            }
            BaseKCReportMsg stateInfo = new BannerStateInfo().setLoadStatus(5).setAdType(adType).setTubeId(tubeId).setCreativeId(creativeId);
            Intrinsics.checkNotNullExpressionValue(stateInfo, "BannerStateInfo()\n      …setCreativeId(creativeId)");
            reportBannerState(stateInfo, true);
        }

        /**
         * Load status 6 with the ad-info error code and creative id, sent in the error category.
         */
        @JvmStatic
        public final void reportBannerInfoError(int adType, long creativeId, int adInfoErrorCode) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(adType), Long.valueOf(creativeId), Integer.valueOf(adInfoErrorCode), this, Companion.class, "50")) {
                return;
            }
            BaseKCReportMsg stateInfo = new BannerStateInfo().setLoadStatus(6).setAdType(adType).setAdInfoErrorCode(adInfoErrorCode).setCreativeId(creativeId);
            Intrinsics.checkNotNullExpressionValue(stateInfo, "BannerStateInfo()\n      …setCreativeId(creativeId)");
            reportBannerState(stateInfo, true);
        }

        /**
         * Load status 3 with the error code and message, sent in the error category.
         */
        @JvmStatic
        public final void reportBannerRequestFailed(int adType, int errorCode, @Nullable String errorMsg) {
            if (PatchProxy.applyVoidIntIntObject(Companion.class, "47", this, adType, errorCode, errorMsg)) {
                return;
            }
            BaseKCReportMsg stateInfo = new BannerStateInfo().setLoadStatus(3).setAdType(adType).setErrorCode(errorCode).setErrorMsg(errorMsg);
            Intrinsics.checkNotNullExpressionValue(stateInfo, "BannerStateInfo()\n      …   .setErrorMsg(errorMsg)");
            reportBannerState(stateInfo, true);
        }

        /**
         * Load status 1 with the tube id, sent in the APM category.
         */
        @JvmStatic
        public final void reportBannerRequestStart(int adType, @Nullable String tubeId) {
            if (PatchProxy.applyVoidIntObject(Companion.class, "45", this, adType, tubeId)) {
                return;
            }
            BannerStateInfo stateInfo = new BannerStateInfo().setLoadStatus(1).setAdType(adType).setTubeId(tubeId);
            Intrinsics.checkNotNullExpressionValue(stateInfo, "BannerStateInfo()\n      …       .setTubeId(tubeId)");
            reportBannerState(stateInfo, false);
        }

        /**
         * Load status 2 carrying request cost, ecpm, llsid and creative id, sent in the APM
         * category.
         */
        @JvmStatic
        public final void reportBannerRequestSuccess(int adType, long requestCost, long llsid, long creativeId, long ecpm) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(adType), Long.valueOf(requestCost), Long.valueOf(llsid), Long.valueOf(creativeId), Long.valueOf(ecpm)}, this, Companion.class, "46")) {
                return;
            }
            BaseKCReportMsg stateInfo = new BannerStateInfo().setLoadStatus(2).setAdType(adType).setRequestCost(requestCost).setEcpm(ecpm).setLlsid(llsid).setCreativeId(creativeId);
            Intrinsics.checkNotNullExpressionValue(stateInfo, "BannerStateInfo()\n      …setCreativeId(creativeId)");
            reportBannerState(stateInfo, false);
        }

        /**
         * Load status 4 carrying ecpm, llsid and creative id, sent in the APM category.
         */
        @JvmStatic
        public final void reportBannerShow(int adType, long llsid, long creativeId, long ecpm) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(adType), Long.valueOf(llsid), Long.valueOf(creativeId), Long.valueOf(ecpm), this, Companion.class, "48")) {
                return;
            }
            BaseKCReportMsg stateInfo = new BannerStateInfo().setLoadStatus(4).setAdType(adType).setEcpm(ecpm).setLlsid(llsid).setCreativeId(creativeId);
            Intrinsics.checkNotNullExpressionValue(stateInfo, "BannerStateInfo()\n      …setCreativeId(creativeId)");
            reportBannerState(stateInfo, false);
        }

        /**
         * Bind-task failure carrying status, install state, error code and message, sent in the
         * error category.
         */
        @JvmStatic
        public final void reportBindKwaiError(int status, int errorCode, @Nullable String errorMsg, int kwaiInstalledStatus) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(status), Integer.valueOf(errorCode), errorMsg, Integer.valueOf(kwaiInstalledStatus), this, Companion.class, "63")) {
                return;
            }
            BaseKCReportMsg statusInfo = new BindKwaiTaskStatusInfo().setStatus(status).setKwaiInstalledStatus(kwaiInstalledStatus).setErrorCode(errorCode).setErrorMsg(errorMsg);
            Intrinsics.checkNotNullExpressionValue(statusInfo, "BindKwaiTaskStatusInfo()…   .setErrorMsg(errorMsg)");
            reportBindKwaiStatus(statusInfo, true);
        }

        /**
         * Bind-task progress carrying only status and install state, sent in the APM category.
         */
        @JvmStatic
        public final void reportBindKwaiStatus(int status, int kwaiInstalledStatus) {
            if (PatchProxy.applyVoidIntInt(Companion.class, "62", this, status, kwaiInstalledStatus)) {
                return;
            }
            BindKwaiTaskStatusInfo statusInfo = new BindKwaiTaskStatusInfo().setKwaiInstalledStatus(kwaiInstalledStatus).setStatus(status);
            Intrinsics.checkNotNullExpressionValue(statusInfo, "BindKwaiTaskStatusInfo()…       .setStatus(status)");
            reportBindKwaiStatus(statusInfo, false);
        }

        /**
         * Crash-collection data sent as an APM item at report level 1.0 under
         * tube_crash_info_collect.
         */
        @JvmStatic
        public final void reportCrashInfoCollect(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "37")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("tube_crash_info_collect").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * Wraps the three strings in a DecodeBase64ReportMsg with status DECODE_BASE64_ERROR. It
         * is sent at level 1.0 in the APM category, not the error category.
         */
        @JvmStatic
        public final void reportDecodeBase64Error(@Nullable String encryptedData, @Nullable String errorMsg, @Nullable String errorStackMsg) {
            if (PatchProxy.applyVoidThreeRefs(encryptedData, errorMsg, errorStackMsg, this, Companion.class, "17")) {
                return;
            }
            BaseKCReportMsg baseKCReportMsg = DecodeBase64ReportMsg.obtain().setStatus("DECODE_BASE64_ERROR").setEncryptedData(encryptedData).setErrorMsg(errorMsg).setErrorStackMsg(errorStackMsg);
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("decode_base64_error").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * Sent in the error category. Setting huiduReportLevel as well as reportLevel to 1.0 means
         * develop builds, which sample at huiduReportLevel whenever a config exists for the event,
         * also use 1.0.
         */
        @JvmStatic
        public final void reportDynamicUpdate(@NotNull JSONObject msg) {
            if (PatchProxy.applyVoidOneRefs(msg, this, Companion.class, "53")) {
                return;
            }
            Intrinsics.checkNotNullParameter(msg, "msg");
            msg.optInt("load_status");
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setHuiduReportLevel(1.0d).setEventId("xifan_app_dynamic_update").setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(msg);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…       .setReportMsg(msg)");
            reportIfNeed(reportItem);
        }

        /**
         * Episode-retain dialog data, sent as APM at level 1.0. Any Throwable is swallowed without
         * logging.
         */
        @JvmStatic
        public final void reportEpisodeRetainInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "52")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("episode_retain_dialog_info").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Entry point for every item built in this class. In develop builds it logs the item
         * first, at error level for the error category and debug level otherwise. It is
         * synchronized on the companion, the same lock reportCacheThrowable and initAsync use, so
         * reporting, flushing and init never overlap.
         */
        @JvmStatic
        public final synchronized void reportIfNeed(@NotNull KCReportItem reportItem) {
            if (PatchProxy.applyVoidOneRefs(reportItem, this, Companion.class, "9")) {
                return;
            }
            Intrinsics.checkNotNullParameter(reportItem, "reportItem");
            Boolean DEBUG = BuildConfig.isDevelopEnable;
            Intrinsics.checkNotNullExpressionValue(DEBUG, "isDevelopEnable");
            if (DEBUG.booleanValue()) {
                if (reportItem.category == CommercialAction.Category.ad_client_error_log) {
                    Logger.e(KCLogReporter.TAG, "reportItem: " + reportItem);
                } else {
                    Logger.d(KCLogReporter.TAG, "reportItem: " + reportItem);
                }
            }
            // items reported before the sampling config is loaded are cached and flushed later
            if (KCLogReporter.sHasUpdated.get()) {
                doRefineReport(reportItem);
            } else {
                addCacheReport(reportItem);
            }
        }

        /**
         * Image-load error data sent as APM at level 1.0 with BusinessType.OTHER.
         */
        @JvmStatic
        public final void reportImageLoadError(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "30")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("xifan_perf_monitor_image_error").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * Image-loader performance data at level 0.01. No business type is set, so the item keeps
         * whatever KCReportItem.obtain() provides.
         */
        @JvmStatic
        public final void reportImageLoaderPerfInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "54")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("ad_image_load_perf").setReportMsg(baseKCReportMsg).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…tisticalType(RType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Image performance data at the low level of 0.001, APM category.
         */
        @JvmStatic
        public final void reportImagePerf(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "29")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001d).setEventId("xifan_perf_monitor_image").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * The category follows the message: a null or non-realtime message goes as APM, and a
         * realtime one goes in the error category. The level is 1.0 and failures are swallowed.
         * reportLoginServicePerformance and reportNewUserServicePerformance use the same rule.
         */
        @JvmStatic
        public final void reportIntoServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "23")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(baseKCReportMsg == null ? CommercialAction.Category.ad_client_apm_log : baseKCReportMsg.isRealtime() ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("tube_into_service_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Generic sender for a caller-chosen category and event id at level 1.0. It returns
         * without reporting when msg or category is null, or when the category name or event id is
         * rejected by StringUtil.isNullString.
         */
        @JvmStatic
        public final void reportJSONObjectLog(@Nullable JSONObject msg, @Nullable CommercialAction.Category category, @Nullable String eventId) {
            if (PatchProxy.applyVoidThreeRefs(msg, category, eventId, this, Companion.class, "14") || msg == null || category == null || StringUtil.isNullString(category.toString()) || StringUtil.isNullString(eventId)) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(category).setReportLevel(1.0d).setEventId(eventId).setBusinessType(BusinessType.OTHER).setReportMsg(msg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * Parses a JSON string into WebViewCommercialMsg and reports it with the category, rate,
         * event id, biz and sub-biz it carries. A non-negative rate is also written into msg as
         * ratio, while a negative one is still used as the report level. An empty primaryKey
         * becomes web_log.
         */
        @JvmStatic
        public final void reportKRNCommercialLog(@Nullable String json) {
            if (PatchProxy.applyVoidOneRefs(json, this, Companion.class, "16")) {
                return;
            }
            try {
                WebViewCommercialMsg webViewCommercialMsg = new WebViewCommercialMsg();
                webViewCommercialMsg.parseJson(new JSONObject(json));
                double rate = webViewCommercialMsg.rate;
                if (rate >= 0.0d) {
                    JsonHelper.putValue(webViewCommercialMsg.msg, "ratio", rate);
                }
                if (TextUtils.isEmpty(webViewCommercialMsg.primaryKey)) {
                    webViewCommercialMsg.primaryKey = "web_log";
                }
                // CommercialAction.Category.valueOf throws for a name that is not one of its
                // constants. That, like any parse error, is caught below and the report is dropped
                // silently.
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.valueOf(webViewCommercialMsg.category)).setReportLevel(webViewCommercialMsg.rate).setEventId(webViewCommercialMsg.eventId).setBusinessType(webViewCommercialMsg.biz).setSubBizType(webViewCommercialMsg.subBiz).setReportMsg(webViewCommercialMsg.msg).setStatisticalType(RType.OTHER);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…isticalType(REType.OTHER)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        @JvmStatic
        public final void reportKRNLoad(@Nullable String krnKey, @Nullable String krnValue) {
            if (PatchProxy.applyVoidTwoRefs(krnKey, krnValue, this, Companion.class, "13")) {
                return;
            }
            // Anonymous message carrying the two arguments in key and value fields. It is never
            // realtime.
            BaseKCReportMsg baseKCReportMsg = new BaseKCReportMsg() {
                @Nullable
                private String key = krnKey;

                @Nullable
                private String value = krnValue;

                @Nullable
                public final String getKey() {
                    return this.key;
                }

                @Nullable
                public final String getValue() {
                    return this.value;
                }

                @Override
                public boolean isRealtime() {
                    return false;
                }
            };
            // Sent as APM at level 0.01 under krn_load.
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("krn_load").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * The KvOperationRecord itself is the message, sent as APM at level 0.01 with RType.OTHER.
         */
        @JvmStatic
        public final void reportKvFailRate(@NotNull KvOperationRecord record) {
            if (PatchProxy.applyVoidOneRefs(record, this, Companion.class, "51")) {
                return;
            }
            Intrinsics.checkNotNullParameter(record, "record");
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("ad_union_kv_fail_rate").setReportMsg(record).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…isticalType(REType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Large-image data sent as APM at level 1.0. Any Throwable is swallowed without logging.
         */
        @JvmStatic
        public final void reportLargeImage(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "28")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("large_image_service_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Launch performance sent as APM at level 1.0 with RType.OTHER and no business type.
         */
        @JvmStatic
        public final void reportLaunchPerf(@Nullable AppLaunchMonitorReportInfo appLaunchMonitorReportInfo) {
            if (PatchProxy.applyVoidOneRefs(appLaunchMonitorReportInfo, this, Companion.class, "43")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("xifan_perf_monitor_launch").setReportMsg(appLaunchMonitorReportInfo).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…isticalType(REType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Uses the same category choice as reportIntoServicePerformance, under
         * tube_login_service_performance.
         */
        @JvmStatic
        public final void reportLoginServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "24")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(baseKCReportMsg == null ? CommercialAction.Category.ad_client_apm_log : baseKCReportMsg.isRealtime() ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("tube_login_service_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Returns without reporting when msg is null or key is rejected by
         * StringUtil.isNullString. Otherwise it writes the logged-in user id and trace_session,
         * equal to key, into the caller's own msg. It then sends the merchant monitor event at
         * level 1.0, in the error category only when is_ad_client_error_log in msg is true.
         */
        @JvmStatic
        public final void reportMerchantCommercialLog(@NotNull String key, @Nullable JSONObject msg) {
            if (PatchProxy.applyVoidTwoRefs(key, msg, this, Companion.class, "15")) {
                return;
            }
            Intrinsics.checkNotNullParameter(key, "key");
            if (msg == null || StringUtil.isNullString(key)) {
                return;
            }
            try {
                msg.put("kwai_uid", LoginManager.getInstance().getKwaiUserId());

                msg.put("trace_session", key);
                KCReportItem reportItem = KCReportItem.obtain().setCategory(msg.optBoolean("is_ad_client_error_log", false) ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("merchant_ad_monitor").setBusinessType(BusinessType.OTHER).setReportMsg(msg).setStatisticalType(RType.OTHER);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…isticalType(REType.OTHER)");
                reportIfNeed(reportItem);
                Logger.d("MERCHANT_KCL", "report msg key:" + key);
            } catch (Throwable unused) {
            }
        }

        /**
         * HTTP code 200 is rerouted to reportNetSuccessBusinessFailed. Every other code, including
         * zero when none was received, goes out as the net-failed event in the error category at
         * level 1.0.
         */
        @JvmStatic
        public final void reportNetError(@NotNull NetworkMonitorBaseInfo baseInfo) {
            if (PatchProxy.applyVoidOneRefs(baseInfo, this, Companion.class, "41")) {
                return;
            }
            Intrinsics.checkNotNullParameter(baseInfo, "baseInfo");
            if (baseInfo.httpCode == 200) {
                reportNetSuccessBusinessFailed(baseInfo);
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("xifan_perf_monitor_net_failed_v2").setReportMsg(baseInfo).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…isticalType(REType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Stage 1 selects the start event, and every other stage value selects the
         * net-and-business-success event. Both are APM at level 0.01 with RType.OTHER.
         */
        @JvmStatic
        public final void reportNetPerf(@Nullable NetworkMonitorInfo networkMonitorInfo, int stage) {
            if (PatchProxy.applyVoidObjectInt(Companion.class, "39", this, networkMonitorInfo, stage)) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId(stage == 1 ? "xifan_perf_monitor_net_start_v2" : "xifan_perf_monitor_net_and_business_success_v2").setReportMsg(networkMonitorInfo).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…isticalType(REType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Sent in the error category at level 1.0. reportNetError also reaches here for HTTP 200.
         */
        @JvmStatic
        public final void reportNetSuccessBusinessFailed(@Nullable NetworkMonitorBaseInfo networkMonitorBaseInfo) {
            if (PatchProxy.applyVoidOneRefs(networkMonitorBaseInfo, this, Companion.class, "40")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("xifan_perf_monitor_net_success_business_failed_v2").setReportMsg(networkMonitorBaseInfo).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…isticalType(REType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Uses the same category choice as reportIntoServicePerformance, under
         * tube_new_user_service_performance.
         */
        @JvmStatic
        public final void reportNewUserServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "26")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(baseKCReportMsg == null ? CommercialAction.Category.ad_client_apm_log : baseKCReportMsg.isRealtime() ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("tube_new_user_service_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Page launch performance sent as APM at level 0.01 with RType.OTHER.
         */
        @JvmStatic
        public final void reportPageLaunchPerf(@Nullable PageLaunchMonitorInfo pageLaunchMonitorInfo) {
            if (PatchProxy.applyVoidOneRefs(pageLaunchMonitorInfo, this, Companion.class, "42")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("xifan_perf_monitor_page").setReportMsg(pageLaunchMonitorInfo).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…isticalType(REType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Packs source, llsid, position id, creative id and url into a QuickAppInterceptReportMsg,
         * sent as APM at level 0.01.
         */
        @JvmStatic
        public final void reportQuickAppIntercept(int source, long llsid, long posId, long creativeId, @Nullable String url) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(source), Long.valueOf(llsid), Long.valueOf(posId), Long.valueOf(creativeId), url}, this, Companion.class, "32")) {
                return;
            }
            try {
                BaseKCReportMsg interceptMsg = QuickAppInterceptReportMsg.obtain().setUrl(url).setSource(source).setLlsid(llsid).setPosId(posId).setCreativeId(creativeId);
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("xifan_quick_app_intercept").setBusinessType(BusinessType.OTHER).setReportMsg(interceptMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Welfare-task reward data sent as APM at level 0.01.
         */
        @JvmStatic
        public final void reportReceiveAward(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "18")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("tube_welfare_task_report").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * The message holds status and content and says it is not realtime. The item is still
         * built in the error category at level 1.0, and doRefineReport reads the item's category,
         * not isRealtime.
         */
        @JvmStatic
        public final void reportSchemeMissField(int schemeStatus, @Nullable String schemeContent) {
            if (PatchProxy.applyVoidIntObject(Companion.class, "21", this, schemeStatus, schemeContent)) {
                return;
            }
            BaseKCReportMsg baseKCReportMsg = new BaseKCReportMsg() {
                private int status = schemeStatus;

                @Nullable
                private String content = schemeContent;

                @Nullable
                public final String getContent() {
                    return this.content;
                }

                public final int getStatus() {
                    return this.status;
                }

                @Override
                public boolean isRealtime() {
                    return false;
                }
            };
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("scheme_miss_field").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * The message holds share status and error message and is not realtime. The item is sent
         * in the error category at level 1.0, and failures are logged.
         */
        @JvmStatic
        public final void reportShareError(int shareStatus, @Nullable String shareErrorMsg) {
            if (PatchProxy.applyVoidIntObject(Companion.class, "34", this, shareStatus, shareErrorMsg)) {
                return;
            }
            try {
                BaseKCReportMsg baseKCReportMsg = new BaseKCReportMsg() {
                    private int status = shareStatus;

                    @Nullable
                    private String errorMsg = shareErrorMsg;

                    @Nullable
                    public final String getErrorMsg() {
                        return this.errorMsg;
                    }

                    public final int getStatus() {
                        return this.status;
                    }

                    @Override
                    public boolean isRealtime() {
                        return false;
                    }
                };
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("share_error").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Tag is set equal to the event id. Rule matching on tag and the sent tag both use that
         * value, the same as the empty-tag fallback would give.
         */
        @JvmStatic
        public final void reportShareTransition(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "58")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("xifan_perf_monitor_share_transition").setTag("xifan_perf_monitor_share_transition").setReportMsg(baseKCReportMsg).setStatisticalType(RType.OTHER);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…tisticalType(RType.OTHER)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Sign-in popup load data sent as APM at level 1.0. Any Throwable is swallowed.
         */
        @JvmStatic
        public final void reportSignInPopupLoad(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "35")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("tube_sign_in_popup_load").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * The message carries status, popup id, popup info and error message. It reports
         * isRealtime true for every status except 10, yet the item is always built in the APM
         * category at level 1.0.
         */
        @JvmStatic
        public final void reportTKDialogServicePerformance(int dialogStatus, @Nullable String dialogPopupId, @Nullable String dialogPopupInfo, @Nullable String dialogErrorMsg) {
            if (PatchProxy.isSupport(Companion.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(dialogStatus), dialogPopupId, dialogPopupInfo, dialogErrorMsg, this, Companion.class, "27")) {
                return;
            }
            try {
                BaseKCReportMsg baseKCReportMsg = new BaseKCReportMsg() {
                    private int status = dialogStatus;

                    @Nullable
                    private String errorMsg = dialogErrorMsg;

                    @Nullable
                    private String popupId = dialogPopupId;

                    @Nullable
                    private String popupInfo = dialogPopupInfo;

                    @Nullable
                    public final String getErrorMsg() {
                        return this.errorMsg;
                    }

                    @Nullable
                    public final String getPopupId() {
                        return this.popupId;
                    }

                    @Nullable
                    public final String getPopupInfo() {
                        return this.popupInfo;
                    }

                    public final int getStatus() {
                        return this.status;
                    }

                    @Override
                    public boolean isRealtime() {
                        return this.status != 10;
                    }
                };
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("tk_dialog_service_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * The message has status fixed at 11 and isRealtime true. The item is nonetheless APM at
         * level 0.01.
         */
        @JvmStatic
        public final void reportTKPageRenderFail(@Nullable String renderErrorMsg, @Nullable String renderTemplateId) {
            if (PatchProxy.applyVoidTwoRefs(renderErrorMsg, renderTemplateId, this, Companion.class, "22")) {
                return;
            }
            BaseKCReportMsg baseKCReportMsg = new BaseKCReportMsg() {
                private int status = 11;

                @Nullable
                private String templateId = renderTemplateId;

                @Nullable
                private String errorMsg = renderErrorMsg;

                @Nullable
                public final String getErrorMsg() {
                    return this.errorMsg;
                }

                public final int getStatus() {
                    return this.status;
                }

                @Nullable
                public final String getTemplateId() {
                    return this.templateId;
                }

                @Override
                public boolean isRealtime() {
                    return true;
                }
            };
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("tube_tk_page_load_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * Thread-pool monitoring data sent as APM at level 1.0 with RType.OTHER.
         */
        @JvmStatic
        public final void reportThreadPoolPerfInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "55")) {
                return;
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("ad_thread_monitor").setReportMsg(baseKCReportMsg).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…tisticalType(RType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * Unlike the other service-performance senders, this one always uses the APM category
         * whatever the message's isRealtime says.
         */
        @JvmStatic
        public final void reportUserFissionServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "25")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("tube_user_fission_service_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Video buffer data at the low level of 1.0E-4, tagged with its own event id.
         */
        @JvmStatic
        public final void reportVideoBuffer(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "60")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0E-4d).setEventId("xifan_perf_monitor_video_buffer").setTag("xifan_perf_monitor_video_buffer").setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Video first-frame data at level 1.0E-4, typed APMType.DURATION_PAGE_LOAD instead of
         * EXECUTION_BIZ_TIME.
         */
        @JvmStatic
        public final void reportVideoFirstFrame(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "57")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0E-4d).setEventId("xifan_perf_monitor_video_first_frame").setTag("xifan_perf_monitor_video_first_frame").setReportMsg(baseKCReportMsg).setStatisticalType(APMType.DURATION_PAGE_LOAD);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.DURATION_PAGE_LOAD)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Video playback errors are sent in the error category at level 1.0, typed
         * REType.RENDER_ERROR.
         */
        @JvmStatic
        public final void reportVideoPlayError(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "59")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("xifan_perf_monitor_video_error").setTag("xifan_perf_monitor_video_error").setReportMsg(baseKCReportMsg).setStatisticalType(REType.RENDER_ERROR);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…Type(REType.RENDER_ERROR)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Video play-state data at level 1.0E-4, tagged with its own event id.
         */
        @JvmStatic
        public final void reportVideoPlayState(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "56")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0E-4d).setEventId("xifan_perf_monitor_video_play_state").setTag("xifan_perf_monitor_video_play_state").setReportMsg(baseKCReportMsg).setStatisticalType(RType.OTHER);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…tisticalType(RType.OTHER)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Watch-task service data at level 0.001, APM category.
         */
        @JvmStatic
        public final void reportWatchTubeServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "36")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001d).setEventId("tube_watch_tube_task_service_performance").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Like reportKRNCommercialLog, but it takes an already parsed message and lets the caller
         * name the category; null means APM. There is no try block here, so an unknown category
         * name makes valueOf throw IllegalArgumentException to the caller. msg.msg and
         * msg.primaryKey are changed on the caller's object.
         */
        @JvmStatic
        public final void reportWebViewCommercialLog(@Nullable String category, @NotNull WebViewCommercialMsg msg) {
            if (PatchProxy.applyVoidTwoRefs(category, msg, this, Companion.class, "38")) {
                return;
            }
            Intrinsics.checkNotNullParameter(msg, "msg");
            double rate = msg.rate;
            if (rate >= 0.0d) {
                JsonHelper.putValue(msg.msg, "ratio", rate);
            }
            if (TextUtils.isEmpty(msg.primaryKey)) {
                msg.primaryKey = "web_log";
            }
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.valueOf(category == null ? CommercialAction.Category.ad_client_apm_log.toString() : category)).setReportLevel(msg.rate).setEventId(msg.eventId).setBusinessType(msg.biz).setSubBizType(msg.subBiz).setReportMsg(msg.msg).setStatisticalType(RType.OTHER);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…isticalType(REType.OTHER)");
            reportIfNeed(reportItem);
        }

        /**
         * WebView issues are sent in the error category at level 1.0, and failures are logged.
         */
        @JvmStatic
        public final void reportWebViewIssue(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "31")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("webview_issue").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * The message carries the failure code and message with status fixed at 1, and is
         * realtime. It is sent in the error category at level 1.0.
         */
        @JvmStatic
        public final void reportWelfarePendantGetInfoFail(int failCode, @Nullable String failMsg) {
            if (PatchProxy.applyVoidIntObject(Companion.class, "20", this, failCode, failMsg)) {
                return;
            }
            BaseKCReportMsg baseKCReportMsg = new BaseKCReportMsg() {
                private int errorCode = failCode;

                @Nullable
                private String errorMsg = failMsg;

                private int status = 1;

                public final int getErrorCode() {
                    return this.errorCode;
                }

                @Nullable
                public final String getErrorMsg() {
                    return this.errorMsg;
                }

                public final int getStatus() {
                    return this.status;
                }

                @Override
                public boolean isRealtime() {
                    return true;
                }
            };
            KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log).setReportLevel(1.0d).setEventId("get_welfare_pendant_task_info_fail").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n          .setC…MType.EXECUTION_BIZ_TIME)");
            reportIfNeed(reportItem);
        }

        /**
         * Welfare pendant data sent as APM at level 0.01. Any Throwable is swallowed.
         */
        @JvmStatic
        public final void reportWelfarePendantInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
            if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, this, Companion.class, "19")) {
                return;
            }
            try {
                KCReportItem reportItem = KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId("tube_welfare_pendant_info").setBusinessType(BusinessType.OTHER).setReportMsg(baseKCReportMsg).setStatisticalType(APMType.EXECUTION_BIZ_TIME);
                Intrinsics.checkNotNullExpressionValue(reportItem, "obtain()\n            .se…MType.EXECUTION_BIZ_TIME)");
                reportIfNeed(reportItem);
            } catch (Throwable unused) {
            }
        }

        /**
         * Fills mRefineCache from the whole report config, following the key order of the
         * JSONObject. Glide's LruCache counts each entry as size 1 by default, so the loop stops
         * after 20 configs are stored. Keys whose values are not objects or fail to parse add
         * nothing, and the loop moves on to the next key.
         */
        final void configRefinementSamplingConfig() {
            if (PatchProxy.applyVoid(this, Companion.class, "2")) {
                return;
            }
            try {
                CommercialLogger commercialLogger = KCLogReporter.sCommercialLogger;
                JSONObject reportConf = commercialLogger != null ? commercialLogger.getReportConf() : null;
                if (reportConf != null) {
                    Iterator<String> keys = reportConf.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "reportConf.keys()");
                    // preload ratio configs until the cache is full
                    while (keys.hasNext() && KCLogReporter.mRefineCache.getCurrentSize() < KCLogReporter.mRefineCache.getMaxSize()) {
                        String eventId = keys.next();
                        Intrinsics.checkNotNullExpressionValue(eventId, "eventId");
                        parseRefineConfRatio(eventId, reportConf);
                    }
                }
            } catch (Throwable e) {
                Logger.printStackTraceOnly(e);
            }
        }

        /**
         * Builds the common parameters passed to the commercial logger's init. Origin app version,
         * user id and visitor mode are read once, here. publish_type is always 0, and dynamic_type
         * is 1 when isDynamic.
         */
        final void initKSCommercialLogger(boolean isDynamic) {
            if (PatchProxy.applyVoidBoolean(Companion.class, "12", this, isDynamic)) {
                return;
            }
            JSONObject commonParams = new JSONObject();
            JsonHelper.putValue(commonParams, "origin_app_version", AppEnv.sOriginAppVersion);
            JsonHelper.putValue(commonParams, "user_id", LoginManager.getInstance().getUserID());
            JsonHelper.putValue(commonParams, "visitor_mode", AppEnv.isVisitorMode());
            JsonHelper.putValue(commonParams, "publish_type", 0);
            JsonHelper.putValue(commonParams, "dynamic_type", isDynamic ? 1 : 0);
            KSCommercialLogger logger = KSCommercialLogger.getInstance();
            KCLogReporterCompanionInitKSCommercialLoggerClosure firstDelegate = new KCLogReporterCompanionInitKSCommercialLoggerClosure();
            KCLogReporterCompanionInitKSCommercialLoggerClosure2 secondDelegate = new KCLogReporterCompanionInitKSCommercialLoggerClosure2();
            Boolean DEBUG = BuildConfig.isDevelopEnable;
            Intrinsics.checkNotNullExpressionValue(DEBUG, "isDevelopEnable");
            boolean debugEnable = DEBUG;
            Intrinsics.checkNotNullExpressionValue(DEBUG, "isDevelopEnable");
            // The develop flag fills both trailing boolean parameters of init. The two closures
            // are passed as the first two arguments.
            logger.init(firstDelegate, secondDelegate, commonParams, debugEnable, DEBUG.booleanValue());
        }

        /**
         * Replays each queued item through doRefineReport, then clears the list and drops it. The
         * next addCacheReport starts a fresh list. Replayed items face the same sEnableReport
         * check as new ones, so they are lost if reporting is off at flush time.
         */
        final synchronized void reportCacheThrowable() {
            if (PatchProxy.applyVoid(this, Companion.class, "11")) {
                return;
            }
            List<KCReportItem> list = KCLogReporter.mCacheItems;
            if (list != null) {
                for (KCReportItem reportItem : list) {
                    KCLogReporter.companion.doRefineReport(reportItem);
                }
            }
            List list2 = KCLogReporter.mCacheItems;
            if (list2 != null) {
                list2.clear();
            }
            KCLogReporter.mCacheItems = null;
        }
    }

    static {
        // sHasUpdated starts false, so items queue until it is set. The refine cache is built with
        // room for 20 entries.
        TAG = "KCLogReporter";
        DEFAULT_CACHE_SIZE = 20;
        sHasUpdated = new AtomicBoolean();
        mRefineCache = new LruCache<>(20);
        mGson = new Gson();
    }

    /**
     * Static entry for Java callers. It runs its own PatchProxy check before forwarding to the
     * companion, which runs another.
     */
    @JvmStatic
    @NotNull
    public static final RefineSampleResult coarseSample(@NotNull RefineConfRatio refineConfRatio, @NotNull KCReportItem reportItem) {
        Object result = PatchProxy.applyTwoRefs(refineConfRatio, reportItem, null, KCLogReporter.class, "2");
        if (result != PatchProxyResult.class) {
            return (RefineSampleResult) result;
        }
        return companion.coarseSample(refineConfRatio, reportItem);
    }

    /**
     * Locks KCLogReporter.class here and then the companion inside. On this path the two locks are
     * always taken in that order.
     */
    @JvmStatic
    public static final synchronized void initAsync(@NotNull CommercialLogger commercialLogger, boolean isDynamic) {
        if (PatchProxy.applyVoidObjectBoolean(KCLogReporter.class, "1", null, commercialLogger, isDynamic)) {
            return;
        }
        companion.initAsync(commercialLogger, isDynamic);
    }

    /**
     * Forwards to the companion. msg is modified in place and returned, not copied.
     */
    @JvmStatic
    @NotNull
    public static final JSONObject obtainRatioJsonObject(@NotNull JSONObject msg, @NotNull BaseRatio baseRatio) {
        Object result = PatchProxy.applyTwoRefs(msg, baseRatio, null, KCLogReporter.class, "54");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        return companion.obtainRatioJsonObject(msg, baseRatio);
    }

    /**
     * Forwards to the companion. The config must have a non-null ruleSet, because the companion
     * checks it and throws NullPointerException otherwise.
     */
    @JvmStatic
    @NotNull
    public static final RefineSampleResult refineSample(@NotNull RTLog rtLog, @NotNull RefineConfRatio refineConfRatio, @NotNull KCReportItem reportItem) {
        Object result = PatchProxy.applyThreeRefs(rtLog, refineConfRatio, reportItem, null, KCLogReporter.class, "3");
        if (result != PatchProxyResult.class) {
            return (RefineSampleResult) result;
        }
        return companion.refineSample(rtLog, refineConfRatio, reportItem);
    }

    /**
     * Forwards to the companion's ad-convert-error sender.
     */
    @JvmStatic
    public static final void reportAdConvertError(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "25")) {
            return;
        }
        companion.reportAdConvertError(baseKCReportMsg);
    }

    /**
     * Forwards a banner click, which is sent in the error category.
     */
    @JvmStatic
    public static final void reportBannerClick(int adType, @Nullable String tubeId, long creativeId) {
        if (PatchProxy.isSupport(KCLogReporter.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(adType), tubeId, Long.valueOf(creativeId), null, KCLogReporter.class, "40")) {
            return;
        }
        companion.reportBannerClick(adType, tubeId, creativeId);
    }

    @JvmStatic
    public static final void reportBannerInfoError(int adType, long creativeId, int adInfoErrorCode) {
        if (PatchProxy.isSupport(KCLogReporter.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(adType), Long.valueOf(creativeId), Integer.valueOf(adInfoErrorCode), null, KCLogReporter.class, "41")) {
            return;
        }
        companion.reportBannerInfoError(adType, creativeId, adInfoErrorCode);
    }

    /**
     * Forwards a failed banner request, sent in the error category.
     */
    @JvmStatic
    public static final void reportBannerRequestFailed(int adType, int errorCode, @Nullable String errorMsg) {
        if (PatchProxy.applyVoidIntIntObject(KCLogReporter.class, "38", null, adType, errorCode, errorMsg)) {
            return;
        }
        companion.reportBannerRequestFailed(adType, errorCode, errorMsg);
    }

    @JvmStatic
    public static final void reportBannerRequestStart(int adType, @Nullable String tubeId) {
        if (PatchProxy.applyVoidIntObject(KCLogReporter.class, "36", null, adType, tubeId)) {
            return;
        }
        companion.reportBannerRequestStart(adType, tubeId);
    }

    /**
     * Forwards a successful banner request, sent as APM.
     */
    @JvmStatic
    public static final void reportBannerRequestSuccess(int adType, long requestCost, long llsid, long creativeId, long ecpm) {
        if (PatchProxy.isSupport(KCLogReporter.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(adType), Long.valueOf(requestCost), Long.valueOf(llsid), Long.valueOf(creativeId), Long.valueOf(ecpm)}, null, KCLogReporter.class, "37")) {
            return;
        }
        companion.reportBannerRequestSuccess(adType, requestCost, llsid, creativeId, ecpm);
    }

    @JvmStatic
    public static final void reportBannerShow(int adType, long llsid, long creativeId, long ecpm) {
        if (PatchProxy.isSupport(KCLogReporter.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(adType), Long.valueOf(llsid), Long.valueOf(creativeId), Long.valueOf(ecpm), null, KCLogReporter.class, "39")) {
            return;
        }
        companion.reportBannerShow(adType, llsid, creativeId, ecpm);
    }

    /**
     * Forwards a bind-task failure, sent in the error category.
     */
    @JvmStatic
    public static final void reportBindKwaiError(int status, int errorCode, @Nullable String errorMsg, int kwaiInstalledStatus) {
        if (PatchProxy.isSupport(KCLogReporter.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(status), Integer.valueOf(errorCode), errorMsg, Integer.valueOf(kwaiInstalledStatus), null, KCLogReporter.class, "53")) {
            return;
        }
        companion.reportBindKwaiError(status, errorCode, errorMsg, kwaiInstalledStatus);
    }

    @JvmStatic
    public static final void reportBindKwaiStatus(int status, int kwaiInstalledStatus) {
        if (PatchProxy.applyVoidIntInt(KCLogReporter.class, "52", null, status, kwaiInstalledStatus)) {
            return;
        }
        companion.reportBindKwaiStatus(status, kwaiInstalledStatus);
    }

    @JvmStatic
    public static final void reportCrashInfoCollect(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "29")) {
            return;
        }
        companion.reportCrashInfoCollect(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportDecodeBase64Error(@Nullable String encryptedData, @Nullable String errorMsg, @Nullable String errorStackMsg) {
        if (PatchProxy.applyVoidThreeRefs(encryptedData, errorMsg, errorStackMsg, null, KCLogReporter.class, "9")) {
            return;
        }
        companion.reportDecodeBase64Error(encryptedData, errorMsg, errorStackMsg);
    }

    /**
     * Forwards a dynamic-update message. The companion rejects a null msg through its Intrinsics
     * check.
     */
    @JvmStatic
    public static final void reportDynamicUpdate(@NotNull JSONObject msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, KCLogReporter.class, "44")) {
            return;
        }
        companion.reportDynamicUpdate(msg);
    }

    @JvmStatic
    public static final void reportEpisodeRetainInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "43")) {
            return;
        }
        companion.reportEpisodeRetainInfo(baseKCReportMsg);
    }

    /**
     * Takes the class lock, then the companion lock inside. Report methods inside the companion
     * call companion.reportIfNeed directly and take only the companion lock, but that lock alone
     * keeps all items serialized.
     */
    @JvmStatic
    public static final synchronized void reportIfNeed(@NotNull KCReportItem reportItem) {
        if (PatchProxy.applyVoidOneRefs(reportItem, null, KCLogReporter.class, "4")) {
            return;
        }
        companion.reportIfNeed(reportItem);
    }

    @JvmStatic
    public static final void reportImageLoadError(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "22")) {
            return;
        }
        companion.reportImageLoadError(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportImageLoaderPerfInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "45")) {
            return;
        }
        companion.reportImageLoaderPerfInfo(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportImagePerf(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "21")) {
            return;
        }
        companion.reportImagePerf(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportIntoServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "15")) {
            return;
        }
        companion.reportIntoServicePerformance(baseKCReportMsg);
    }

    /**
     * Forwards to the companion, which drops the call when msg, category or eventId fails its
     * checks.
     */
    @JvmStatic
    public static final void reportJSONObjectLog(@Nullable JSONObject msg, @Nullable CommercialAction.Category category, @Nullable String eventId) {
        if (PatchProxy.applyVoidThreeRefs(msg, category, eventId, null, KCLogReporter.class, "6")) {
            return;
        }
        companion.reportJSONObjectLog(msg, category, eventId);
    }

    /**
     * Forwards raw JSON. Parsing errors are swallowed inside the companion.
     */
    @JvmStatic
    public static final void reportKRNCommercialLog(@Nullable String json) {
        if (PatchProxy.applyVoidOneRefs(json, null, KCLogReporter.class, "8")) {
            return;
        }
        companion.reportKRNCommercialLog(json);
    }

    @JvmStatic
    public static final void reportKRNLoad(@Nullable String key, @Nullable String value) {
        if (PatchProxy.applyVoidTwoRefs(key, value, null, KCLogReporter.class, "5")) {
            return;
        }
        companion.reportKRNLoad(key, value);
    }

    @JvmStatic
    public static final void reportKvFailRate(@NotNull KvOperationRecord kvOperationRecord) {
        if (PatchProxy.applyVoidOneRefs(kvOperationRecord, null, KCLogReporter.class, "42")) {
            return;
        }
        companion.reportKvFailRate(kvOperationRecord);
    }

    @JvmStatic
    public static final void reportLargeImage(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "20")) {
            return;
        }
        companion.reportLargeImage(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportLaunchPerf(@Nullable AppLaunchMonitorReportInfo appLaunchMonitorReportInfo) {
        if (PatchProxy.applyVoidOneRefs(appLaunchMonitorReportInfo, null, KCLogReporter.class, "35")) {
            return;
        }
        companion.reportLaunchPerf(appLaunchMonitorReportInfo);
    }

    @JvmStatic
    public static final void reportLoginServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "16")) {
            return;
        }
        companion.reportLoginServicePerformance(baseKCReportMsg);
    }

    /**
     * Forwards to the companion, which adds fields to the caller's msg before sending it.
     */
    @JvmStatic
    public static final void reportMerchantCommercialLog(@NotNull String key, @Nullable JSONObject msg) {
        if (PatchProxy.applyVoidTwoRefs(key, msg, null, KCLogReporter.class, "7")) {
            return;
        }
        companion.reportMerchantCommercialLog(key, msg);
    }

    /**
     * Forwards to the companion, which reroutes HTTP 200 to the business-failed event.
     */
    @JvmStatic
    public static final void reportNetError(@NotNull NetworkMonitorBaseInfo networkMonitorBaseInfo) {
        if (PatchProxy.applyVoidOneRefs(networkMonitorBaseInfo, null, KCLogReporter.class, "33")) {
            return;
        }
        companion.reportNetError(networkMonitorBaseInfo);
    }

    /**
     * Forwards to the companion, where only stage 1 selects the start event.
     */
    @JvmStatic
    public static final void reportNetPerf(@Nullable NetworkMonitorInfo networkMonitorInfo, int stage) {
        if (PatchProxy.applyVoidObjectInt(KCLogReporter.class, "31", null, networkMonitorInfo, stage)) {
            return;
        }
        companion.reportNetPerf(networkMonitorInfo, stage);
    }

    @JvmStatic
    public static final void reportNetSuccessBusinessFailed(@Nullable NetworkMonitorBaseInfo networkMonitorBaseInfo) {
        if (PatchProxy.applyVoidOneRefs(networkMonitorBaseInfo, null, KCLogReporter.class, "32")) {
            return;
        }
        companion.reportNetSuccessBusinessFailed(networkMonitorBaseInfo);
    }

    @JvmStatic
    public static final void reportNewUserServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "18")) {
            return;
        }
        companion.reportNewUserServicePerformance(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportPageLaunchPerf(@Nullable PageLaunchMonitorInfo pageLaunchMonitorInfo) {
        if (PatchProxy.applyVoidOneRefs(pageLaunchMonitorInfo, null, KCLogReporter.class, "34")) {
            return;
        }
        companion.reportPageLaunchPerf(pageLaunchMonitorInfo);
    }

    /**
     * Forwards quick-app interception details, sent as APM at level 0.01.
     */
    @JvmStatic
    public static final void reportQuickAppIntercept(int source, long llsid, long posId, long creativeId, @Nullable String url) {
        if (PatchProxy.isSupport(KCLogReporter.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(source), Long.valueOf(llsid), Long.valueOf(posId), Long.valueOf(creativeId), url}, null, KCLogReporter.class, "24")) {
            return;
        }
        companion.reportQuickAppIntercept(source, llsid, posId, creativeId, url);
    }

    @JvmStatic
    public static final void reportReceiveAward(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "10")) {
            return;
        }
        companion.reportReceiveAward(baseKCReportMsg);
    }

    /**
     * Forwards to the companion, which sends the event in the error category whatever its message
     * says about realtime.
     */
    @JvmStatic
    public static final void reportSchemeMissField(int status, @Nullable String content) {
        if (PatchProxy.applyVoidIntObject(KCLogReporter.class, "13", null, status, content)) {
            return;
        }
        companion.reportSchemeMissField(status, content);
    }

    @JvmStatic
    public static final void reportShareError(int status, @Nullable String errorMsg) {
        if (PatchProxy.applyVoidIntObject(KCLogReporter.class, "26", null, status, errorMsg)) {
            return;
        }
        companion.reportShareError(status, errorMsg);
    }

    @JvmStatic
    public static final void reportShareTransition(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "49")) {
            return;
        }
        companion.reportShareTransition(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportSignInPopupLoad(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "27")) {
            return;
        }
        companion.reportSignInPopupLoad(baseKCReportMsg);
    }

    /**
     * Forwards to the companion, which always builds an APM item for the dialog.
     */
    @JvmStatic
    public static final void reportTKDialogServicePerformance(int status, @Nullable String popupId, @Nullable String popupInfo, @Nullable String errorMsg) {
        if (PatchProxy.isSupport(KCLogReporter.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(status), popupId, popupInfo, errorMsg, null, KCLogReporter.class, "19")) {
            return;
        }
        companion.reportTKDialogServicePerformance(status, popupId, popupInfo, errorMsg);
    }

    /**
     * Forwards a render failure, sent as APM at level 0.01 with a status fixed at 11.
     */
    @JvmStatic
    public static final void reportTKPageRenderFail(@Nullable String errorMsg, @Nullable String templateId) {
        if (PatchProxy.applyVoidTwoRefs(errorMsg, templateId, null, KCLogReporter.class, "14")) {
            return;
        }
        companion.reportTKPageRenderFail(errorMsg, templateId);
    }

    @JvmStatic
    public static final void reportThreadPoolPerfInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "46")) {
            return;
        }
        companion.reportThreadPoolPerfInfo(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportUserFissionServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "17")) {
            return;
        }
        companion.reportUserFissionServicePerformance(baseKCReportMsg);
    }

    /**
     * Forwards video buffer data, sampled by default at 1.0E-4.
     */
    @JvmStatic
    public static final void reportVideoBuffer(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "51")) {
            return;
        }
        companion.reportVideoBuffer(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportVideoFirstFrame(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "48")) {
            return;
        }
        companion.reportVideoFirstFrame(baseKCReportMsg);
    }

    /**
     * Forwards a video play error, sent in the error category with REType.RENDER_ERROR.
     */
    @JvmStatic
    public static final void reportVideoPlayError(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "50")) {
            return;
        }
        companion.reportVideoPlayError(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportVideoPlayState(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "47")) {
            return;
        }
        companion.reportVideoPlayState(baseKCReportMsg);
    }

    @JvmStatic
    public static final void reportWatchTubeServicePerformance(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "28")) {
            return;
        }
        companion.reportWatchTubeServicePerformance(baseKCReportMsg);
    }

    /**
     * Forwards to the companion, where an unknown category name throws to the caller.
     */
    @JvmStatic
    public static final void reportWebViewCommercialLog(@Nullable String category, @NotNull WebViewCommercialMsg webViewCommercialMsg) {
        if (PatchProxy.applyVoidTwoRefs(category, webViewCommercialMsg, null, KCLogReporter.class, "30")) {
            return;
        }
        companion.reportWebViewCommercialLog(category, webViewCommercialMsg);
    }

    @JvmStatic
    public static final void reportWebViewIssue(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "23")) {
            return;
        }
        companion.reportWebViewIssue(baseKCReportMsg);
    }

    /**
     * Forwards a welfare pendant failure, sent in the error category at level 1.0.
     */
    @JvmStatic
    public static final void reportWelfarePendantGetInfoFail(int errorCode, @Nullable String errorMsg) {
        if (PatchProxy.applyVoidIntObject(KCLogReporter.class, "12", null, errorCode, errorMsg)) {
            return;
        }
        companion.reportWelfarePendantGetInfoFail(errorCode, errorMsg);
    }

    /**
     * Forwards welfare pendant data, sent as APM at level 0.01.
     */
    @JvmStatic
    public static final void reportWelfarePendantInfo(@Nullable BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidOneRefs(baseKCReportMsg, null, KCLogReporter.class, "11")) {
            return;
        }
        companion.reportWelfarePendantInfo(baseKCReportMsg);
    }
}
