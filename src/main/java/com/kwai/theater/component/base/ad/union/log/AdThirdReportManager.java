/*
 * Sends log events through ConanLogReporter for third-party ad SDK activity: request, fill, fail,
 * show, click, close and play duration. Callers build an AdReportParams with
 * AdReportParamsBuilder, usually obtained from createReportParamsBuilder, and pass it to a report
 * method. Each report method first drops the sources KWAI and UNION via needReport. It then maps
 * the params with createConanLogExpParam, adds its own fields, and logs a task, click or show
 * event. Throwables inside those try blocks are swallowed. reportAdPlayNs is the exception: it
 * takes raw values and builds its parameters inline.
 */
package com.kwai.theater.component.base.ad.union.log;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.utility.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdThirdReportManager {
    private static final String TAG = "AdThirdReportManager";

    public static String sTubeId;

    public AdThirdReportManager() {
    }

    /**
     * Maps AdReportParams onto a ConanLogExpParam. Source, position id and session id are always
     * copied, while each optional field is copied only if it passes its own check, so builder
     * defaults stay out. The visitor id always comes from LoginManager. Callers reach this only
     * after needReport, inside their try blocks.
     */
    private static ConanLogExpParam createConanLogExpParam(AdReportParams adReportParams) {
        Object result = PatchProxy.applyOneRefs(adReportParams, null, AdThirdReportManager.class, "8");
        if (result != PatchProxyResult.class) {
            return (ConanLogExpParam) result;
        }
        ConanLogExpParam expParam = ConanLogExpParam.obtain()
                .setAdSource(adReportParams.getAdSource())
                .setPosId(adReportParams.getPosId());
        // An ecpm of 0 or below counts as unknown and is left out; a builder created with ecpm 0
        // reports no ecpm.
        if (adReportParams.getEcpm() > 0) {
            expParam.setEcpm(adReportParams.getEcpm());
        }
        // Session id is copied even when null, unlike the guarded string fields below.
        expParam.setSessionId(adReportParams.getSessionId());
        if (StringUtil.isNotEmpty(adReportParams.getTubeId())) {
            expParam.setInternalFlowTubeId(adReportParams.getTubeId());
        }
        if (StringUtil.isNotEmpty(adReportParams.getFailedEcpm())) {
            expParam.setFailedEcpm(adReportParams.getFailedEcpm());
        }
        if (StringUtil.isNotEmpty(adReportParams.getCommonCardType())) {
            expParam.setCommonCardType(adReportParams.getCommonCardType());
        }
        if (StringUtil.isNotEmpty(adReportParams.getDisplay_type())) {
            expParam.setDisplayType(adReportParams.getDisplay_type());
        }
        // Width and height are boxed, so null is checked before the comparison; the builder
        // default of 0 fails the > 0 test and is omitted.
        if (adReportParams.getWidth() != null && adReportParams.getWidth() > 0) {
            expParam.setWidth(adReportParams.getWidth());
        }
        if (adReportParams.getHeight() != null && adReportParams.getHeight() > 0) {
            expParam.setHeight(adReportParams.getHeight());
        }
        // The >= keeps a discount factor of exactly 0.0, while the builder default of -1.0 is left
        // out.
        if (adReportParams.getDisCountFactor() != null && adReportParams.getDisCountFactor() >= 0) {
            expParam.setDiscountFactor(adReportParams.getDisCountFactor());
        }
        if (StringUtil.isNotEmpty(adReportParams.getButtonText())) {
            expParam.setButtonText(adReportParams.getButtonText());
        }
        // The builder default of -1 fails this test, so only positive select sources are sent.
        if (adReportParams.getSelectSource() != null && adReportParams.getSelectSource() > 0) {
            expParam.setSelectSource(adReportParams.getSelectSource());
        }
        // 平台用户 id
        expParam.setXifanVisitorId(LoginManager.getInstance().getUserID());
        // 上报随机数
        if (StringUtil.isNotEmpty(adReportParams.getRandomRequestId())) {
            expParam.setRandomRequestId(adReportParams.getRandomRequestId());
        }
        // The builder gives taskId no default, so it stays null and is skipped unless set to a
        // positive value.
        if (adReportParams.getTaskId() != null && adReportParams.getTaskId() > 0) {
            expParam.setTaskId(adReportParams.getTaskId());
        }
        if (StringUtil.isNotEmpty(adReportParams.getRealConvertClick())) {
            expParam.setRealConvertClick(adReportParams.getRealConvertClick());
        }
        // Award task name is fixed at 1 for every parameter set built here.
        expParam.setAwardTaskName(1);
        return expParam;
    }

    /**
     * Returns a new builder holding the three required fields, unless PatchProxy supplies a
     * builder instead.
     */
    public static AdReportParamsBuilder createReportParamsBuilder(String adSource, String posId, long ecpm) {
        Object result = PatchProxy.applyObjectObjectLong(AdThirdReportManager.class, "9", null, adSource, posId, ecpm);
        return result != PatchProxyResult.class ? (AdReportParamsBuilder) result : new AdReportParamsBuilder(adSource, posId, ecpm);
    }

    private static boolean needReport(String adSource) {
        Object result = PatchProxy.applyOneRefs(adSource, null, AdThirdReportManager.class, "10");
        // False for KWAI and UNION, so every report method stops for those sources; the comparison
        // is case-sensitive, so "kwai" is still reported, and a null source throws, which each
        // caller's catch turns into a silent skip.
        return result != PatchProxyResult.class ? (Boolean) result : !adSource.equals("KWAI") && !adSource.equals("UNION");
    }

    /**
     * Logs a real-time AD_EXTERNAL_SDK_CLICK click event on page UNKNOWN, adding the request
     * external advertising id to the shared fields.
     */
    public static void reportAdClickEvent(AdReportParams adReportParams) {
        if (!PatchProxy.applyVoidOneRefs(adReportParams, null, AdThirdReportManager.class, "5")) {
            try {
                if (!needReport(adReportParams.getAdSource())) {
                    return;
                }
                Logger.d("AdThirdReportManager", "[AdMessage]reportAdClickEvent " + adReportParams.getAdMessage());
                ConanLogExpParam expParam = createConanLogExpParam(adReportParams);
                ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                        .setPageName("UNKNOWN")
                        .setIsRealTime(true)
                        .setElementName("AD_EXTERNAL_SDK_CLICK")
                        .setElementParams(
                                expParam.setRequestExternalAdvertisingId(adReportParams.getRequestExternalAdvertisingId())
                                        .build()));
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Close events also go through logClickEvent and are told apart only by the element name
     * AD_EXTERNAL_SDK_CLOSE.
     */
    public static void reportAdCloseEvent(AdReportParams adReportParams) {
        if (!PatchProxy.applyVoidOneRefs(adReportParams, null, AdThirdReportManager.class, "6")) {
            try {
                if (!needReport(adReportParams.getAdSource())) {
                    return;
                }
                Logger.d("AdThirdReportManager", "[AdMessage]reportAdCloseEvent " + adReportParams.getAdMessage());
                ConanLogExpParam expParam = createConanLogExpParam(adReportParams);
                ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                        .setPageName("UNKNOWN")
                        .setIsRealTime(true)
                        .setElementName("AD_EXTERNAL_SDK_CLOSE")
                        .setElementParams(
                                expParam.setRequestExternalAdvertisingId(adReportParams.getRequestExternalAdvertisingId())
                                        .build()));
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Logs play time as a PHOTO_PLAY_DURATION task event. It builds its ConanLogExpParam directly,
     * so the visitor id, award task name and other optional fields from createConanLogExpParam are
     * absent, and tubeId is set without the emptiness check used there.
     */
    public static void reportAdPlayNs(String adSource, String posId, long ecpm, String sessionId, long playedTime, String tubeId) {
        // PatchProxy is asked only when it reports support for this class; the arguments go in an
        // Object array, so ecpm and playedTime are boxed to Long.
        if (!PatchProxy.isSupport(AdThirdReportManager.class) 
                || !PatchProxy.applyVoid(new Object[]{adSource, posId, ecpm, sessionId, playedTime, tubeId}, null, AdThirdReportManager.class, "7")) {
            // Only the source check is guarded here; if it throws, for example on a null source,
            // the method returns without logging.
            try {
                if (!needReport(adSource)) {
                    return;
                }
            } catch (Throwable t) {
                return;
            }
            ConanLogExpParam expParam = ConanLogExpParam.obtain()
                    .setAdSource(adSource)
                    .setPosId(posId)
                    .setStayDuration(playedTime)
                    .setSessionId(sessionId)
                    .setInternalFlowTubeId(tubeId);
            // Same rule as the shared mapping: an ecpm of 0 or below is omitted.
            if (ecpm > 0) {
                expParam.setEcpm(ecpm);
            }
            // Only the logging call sits in this try, so failures inside ConanLogReporter are
            // swallowed.
            try {
                ConanLogReporter.logTaskEvent(TaskMetaData.obtain()
                        .setPageName("UNKNOWN")
                        .setElementName("PHOTO_PLAY_DURATION")
                        .setElementParams(expParam.build()));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Logs an AD_EXTERNAL_SDK_FAIL task event with only the shared fields; the request external
     * advertising id is not added here.
     */
    public static void reportAdRequestFailTask(AdReportParams adReportParams) {
        if (!PatchProxy.applyVoidOneRefs(adReportParams, null, AdThirdReportManager.class, "2")) {
            try {
                if (!needReport(adReportParams.getAdSource())) {
                    return;
                }
                ConanLogExpParam expParam = createConanLogExpParam(adReportParams);
                ConanLogReporter.logTaskEvent(TaskMetaData.obtain()
                        .setPageName("UNKNOWN")
                        .setElementName("AD_EXTERNAL_SDK_FAIL")
                        .setElementParams(expParam.build()));
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Logs an AD_EXTERNAL_SDK_FILL task event and adds the request external advertising id.
     */
    public static void reportAdRequestFillTask(AdReportParams adReportParams) {
        if (!PatchProxy.applyVoidOneRefs(adReportParams, null, AdThirdReportManager.class, "3")) {
            try {
                if (!needReport(adReportParams.getAdSource())) {
                    return;
                }
                ConanLogExpParam expParam = createConanLogExpParam(adReportParams);
                ConanLogReporter.logTaskEvent(TaskMetaData.obtain()
                        .setPageName("UNKNOWN")
                        .setElementName("AD_EXTERNAL_SDK_FILL")
                        .setElementParams(
                                expParam.setRequestExternalAdvertisingId(adReportParams.getRequestExternalAdvertisingId())
                                        .build()));
            } catch (Throwable t) {
            }
        }
    }

    public static void reportAdRequestTask(@NonNull AdReportParams adReportParams) {
        if (!PatchProxy.applyVoidOneRefs(adReportParams, null, AdThirdReportManager.class, "1")) {
            try {
                if (!needReport(adReportParams.getAdSource())) {
                    return;
                }
                ConanLogExpParam expParam = createConanLogExpParam(adReportParams);
                ConanLogReporter.logTaskEvent(TaskMetaData.obtain()
                        .setPageName("UNKNOWN")
                        .setElementName("AD_EXTERNAL_SDK_REQUEST")
                        .setElementParams(expParam.build()));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Logs a real-time AD_EXTERNAL_SDK_SHOW event. It adds the coin hit rules, task value
     * progress, request external advertising id and a coin detail list with one entry.
     */
    public static void reportAdShowEvent(AdReportParams adReportParams) {
        if (!PatchProxy.applyVoidOneRefs(adReportParams, null, AdThirdReportManager.class, "4")) {
            try {
                if (!needReport(adReportParams.getAdSource())) {
                    return;
                }
                Logger.d("AdThirdReportManager", "[AdMessage]reportAdShowEvent " + adReportParams.getAdMessage());
                ConanLogExpParam expParam = createConanLogExpParam(adReportParams);
                // The list holds one object, coin_type 1 plus coin_amount from the params, and
                // JsonHelper turns it into a list; the JSONException that put declares is absorbed
                // by the catch below.
                JSONArray tags = new JSONArray();
                JSONObject tag = new JSONObject();
                tag.put("coin_type", 1);
                tag.put("coin_amount", adReportParams.getAmount());
                tags.put(tag);
                
                ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                        .setPageName("UNKNOWN")
                        .setIsRealTime(true)
                        .setElementName("AD_EXTERNAL_SDK_SHOW")
                        .setElementParams(
                                expParam.setCoinsValueHitRules(adReportParams.getCoinsValueHitRules())
                                        .setTaskValueProcess(adReportParams.getTaskValueProcess())
                                        .setRequestExternalAdvertisingId(adReportParams.getRequestExternalAdvertisingId())
                                        .setClientTaskNeoDetail(JsonHelper.jsonArrayToList(tags))
                                        .build())
                        .setRealTime(true));
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Mutable builder for AdReportParams that needs only source, position id and ecpm. The numeric
     * defaults set in the constructor all fail the checks in createConanLogExpParam, so fields
     * left unset stay out of reports. Setters do no validation and return this for chaining.
     */
    public static class AdReportParamsBuilder {
        private String adSource;
        private long ecpm;
        private String posId;
        private double disCountFactor;
        private String sessionId;
        private String tubeId;
        private String failedEcpm;
        private String commonCardType;
        private Integer width;
        private Integer height;
        private String display_type;
        private String buttonText;
        private Integer jumpSource;
        private Integer selectSource;
        private String randomRequestId;
        private String realConvertClick;
        private String requestExternalAdvertisingId;
        private List<Integer> coinsValueHitRules;
        private Integer amount;
        private String taskValueProcess;
        private Integer taskId;

        /**
         * Assigns defaults before the required fields: width and height 0, jumpSource and
         * selectSource -1, disCountFactor -1.0, and empty strings for several text fields.
         * sessionId, tubeId, failedEcpm, commonCardType, amount, coinsValueHitRules,
         * taskValueProcess and taskId stay null. When PatchProxy handles the call, none of these
         * are set.
         */
        public AdReportParamsBuilder(String adSource, String posId, long ecpm) {
            if (PatchProxy.applyVoidObjectObjectLong(AdReportParamsBuilder.class, "1", this, adSource, posId, ecpm)) {
                return;
            }
            this.width = 0;
            this.height = 0;
            this.display_type = "";
            this.buttonText = "";
            this.jumpSource = -1;
            this.selectSource = -1;
            this.randomRequestId = "";
            this.disCountFactor = -1.0;
            this.realConvertClick = "";
            this.requestExternalAdvertisingId = "";
            this.adSource = adSource;
            this.posId = posId;
            this.ecpm = ecpm;
        }

        public AdReportParams build() {
            Object result = PatchProxy.apply(this, AdReportParamsBuilder.class, "2");
            if (result != PatchProxyResult.class) {
                return (AdReportParams) result;
            }
            // Arguments are positional and must follow the AdReportParams constructor's order;
            // many share type String or Integer, so a swap would still compile and mix up fields.
            return new AdReportParams(this.adSource, this.ecpm, this.posId, Double.valueOf(this.disCountFactor), this.sessionId, this.tubeId, this.failedEcpm, this.commonCardType, this.width, this.height, this.display_type, this.buttonText, this.jumpSource, this.selectSource, this.randomRequestId, this.amount, this.coinsValueHitRules, this.taskValueProcess, this.taskId, this.requestExternalAdvertisingId, this.realConvertClick);
        }

        public AdReportParamsBuilder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public AdReportParamsBuilder tubeId(String tubeId) {
            this.tubeId = tubeId;
            return this;
        }

        public AdReportParamsBuilder failedEcpm(String failedEcpm) {
            this.failedEcpm = failedEcpm;
            return this;
        }

        public AdReportParamsBuilder commonCardType(String commonCardType) {
            this.commonCardType = commonCardType;
            return this;
        }

        /**
         * Null is accepted and, like 0, keeps width out of the report; the same holds for height.
         */
        public AdReportParamsBuilder width(Integer width) {
            this.width = width;
            return this;
        }

        public AdReportParamsBuilder height(Integer height) {
            this.height = height;
            return this;
        }

        /**
         * Only values of 0 or more reach the report.
         */
        public AdReportParamsBuilder disCountFactor(double disCountFactor) {
            this.disCountFactor = disCountFactor;
            return this;
        }

        public AdReportParamsBuilder buttonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public AdReportParamsBuilder jumpSource(Integer jumpSource) {
            this.jumpSource = jumpSource;
            return this;
        }

        /**
         * Only positive values reach the report.
         */
        public AdReportParamsBuilder selectSource(Integer selectSource) {
            this.selectSource = selectSource;
            return this;
        }

        public AdReportParamsBuilder displayType(String display_type) {
            this.display_type = display_type;
            return this;
        }

        public AdReportParamsBuilder randomRequestId(String randomRequestId) {
            this.randomRequestId = randomRequestId;
            return this;
        }

        public AdReportParamsBuilder realConvertClick(String realConvertClick) {
            this.realConvertClick = realConvertClick;
            return this;
        }

        /**
         * The list reference is stored as given; only the show report reads it.
         */
        public AdReportParamsBuilder coinsValueHitRules(List<Integer> coinsValueHitRules) {
            this.coinsValueHitRules = coinsValueHitRules;
            return this;
        }

        /**
         * Used only as coin_amount in the show report's coin detail.
         */
        public AdReportParamsBuilder amount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public AdReportParamsBuilder taskValueProcess(String taskValueProcess) {
            this.taskValueProcess = taskValueProcess;
            return this;
        }

        /**
         * Only positive task ids reach the report.
         */
        public AdReportParamsBuilder taskId(Integer taskId) {
            this.taskId = taskId;
            return this;
        }

        /**
         * Read by the click, close, fill and show reports only.
         */
        public AdReportParamsBuilder setRequestExternalAdvertisingId(String requestExternalAdvertisingId) {
            this.requestExternalAdvertisingId = requestExternalAdvertisingId;
            return this;
        }
    }
}
