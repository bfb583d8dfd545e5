/*
 * Sends ad lifecycle events (request, fill, fail, show, click, close and play duration) to
 * ConanReporter, but only for ad sources other than "KWAI" and "UNION". The factory methods build
 * an AdReportParams from the arguments they are given. buildAdInfo copies that object into a
 * ConanRequestParams, skipping fields that are empty or out of range, and each reporter sends the
 * result as JSON element params on page "UNKNOWN". Every reporter wraps its send in a catch of
 * Throwable, so a failed report is dropped without reaching the caller.
 */
package com.kwai.theater.component.base.ad.union.log;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.LogEventBuilder2;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.utility.StringUtils2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnionAdLogger {
    /**
     * Maps each AdReportParams value onto one ConanRequestParams setter; optional fields are set
     * only when they pass a check, so a report holds just the meaningful values.
     */
    public static ConanRequestParams buildAdInfo(AdReportParams adReportParams) {
        ConanRequestParams params = ConanRequestParams.create().setPlayCount(adReportParams.getAdSource()).setGroupId(adReportParams.getPosId());
        // Zero or negative ecpm is left out rather than sent as a price.
        if (adReportParams.getEcpm() > 0) {
            params.setLastPlayTime(adReportParams.getEcpm());
        }
        // Session id is set unconditionally, even if null or empty.
        params.setFeedSource(adReportParams.getSessionId());
        if (StringUtils2.isNotEmpty(adReportParams.getTubeId())) {
            params.setRequestId2(adReportParams.getTubeId());
        }
        if (StringUtils2.isNotEmpty(adReportParams.getFailedEcpm())) {
            params.setLabels(adReportParams.getFailedEcpm());
        }
        if (StringUtils2.isNotEmpty(adReportParams.getCommonCardType())) {
            params.setAlbumName(adReportParams.getCommonCardType());
        }
        if (StringUtils2.isNotEmpty(adReportParams.getDisplayType())) {
            params.setPlayUrl(adReportParams.getDisplayType());
        }
        // Boxed integers must be non-null and positive: a width of null, 0 or -1 is skipped, 320
        // is sent.
        if (adReportParams.getWidth() != null && adReportParams.getWidth().intValue() > 0) {
            params.setViewCount(adReportParams.getWidth());
        }
        if (adReportParams.getHeight() != null && adReportParams.getHeight().intValue() > 0) {
            params.setEpisodeIndex(adReportParams.getHeight());
        }
        // The discount factor test is >= 0.0, so 0.0 is reported while -1.0 is left out.
        if (adReportParams.getDisCountFactor() != null && adReportParams.getDisCountFactor().doubleValue() >= 0.0) {
            params.setRating2(adReportParams.getDisCountFactor());
        }
        if (StringUtils2.isNotEmpty(adReportParams.getButtonText())) {
            params.setRawData(adReportParams.getButtonText());
        }
        if (adReportParams.getSelectSource() != null && adReportParams.getSelectSource().intValue() > 0) {
            params.setShowCount(adReportParams.getSelectSource());
        }
        // The current union id from LoginManager is attached to every report built here,
        // independent of the params.
        params.setTabName(LoginManager.getInstance().getUnionId());
        if (StringUtils2.isNotEmpty(adReportParams.getRandomRequestId())) {
            params.setSceneName(adReportParams.getRandomRequestId());
        }
        if (adReportParams.getTaskId() != null && adReportParams.getTaskId().intValue() > 0) {
            params.setTubeIndex(adReportParams.getTaskId());
        }
        // Always set to 1, whatever the input.
        params.setViewCount2(1);
        return params;
    }

    /**
     * The factories differ only in which arguments they forward; the constructor slots they do not
     * take are filled with -1, 0, empty strings or null.
     */
    public static AdReportParams createAdInfoWithExtra(String adSource, String posId, long ecpm, String sessionId, String totNumber, String failedEcpm, String extraInfo) {
        return new AdReportParams(adSource, ecpm, posId, Double.valueOf(-1.0d), sessionId, totNumber, failedEcpm, extraInfo, 0, 0, "", "", -1, -1, "", 0, (List<Integer>) null, (String) null, (Integer) null);
    }

    public static AdReportParams createAdInfoWithTags(String adSource, String posId, long ecpm, String sessionId, String totNumber, String failedEcpm, String commonCardType, String displayType) {
        return new AdReportParams(adSource, ecpm, posId, Double.valueOf(-1.0d), sessionId, totNumber, failedEcpm, "", 0, 0, commonCardType, displayType, -1, -1, "", 0, (List<Integer>) null, (String) null, (Integer) null);
    }

    /**
     * Forwards commonCardType in the slot createAdInfoWithExtra uses for extraInfo, and
     * displayType and width in the two slots the other factories fill with -1.
     */
    public static AdReportParams createAdInfoWithDims(String adSource, String posId, long ecpm, String sessionId, String totNumber, String failedEcpm, String commonCardType, int displayType, int width) {
        return new AdReportParams(adSource, ecpm, posId, Double.valueOf(-1.0d), sessionId, totNumber, failedEcpm, commonCardType, 0, 0, "", "", Integer.valueOf(displayType), Integer.valueOf(width), "", 0, (List<Integer>) null, (String) null, (Integer) null);
    }

    public static AdReportParams createAdInfoWithSize(String adSource, String posId, long ecpm, String sessionId, String totNumber, String failedEcpm, int displayType, int width) {
        return new AdReportParams(adSource, ecpm, posId, Double.valueOf(-1.0d), sessionId, totNumber, failedEcpm, "", 0, 0, "", "", Integer.valueOf(displayType), Integer.valueOf(width), "", 0, (List<Integer>) null, (String) null, (Integer) null);
    }

    /**
     * Like createDetailedAdInfo but with an empty string in the extraInfo slot.
     */
    public static AdReportParams createFullAdInfo(String adSource, String posId, long ecpm, String sessionId, String totNumber, String failedEcpm, double disCountFactor, String randomRequestId, int amount, List<Integer> coinsValue, String taskValue, int taskId) {
        return new AdReportParams(adSource, ecpm, posId, Double.valueOf(disCountFactor), sessionId, totNumber, failedEcpm, "", 0, 0, "", "", -1, -1, randomRequestId, Integer.valueOf(amount), coinsValue, taskValue, Integer.valueOf(taskId));
    }

    public static AdReportParams createDetailedAdInfo(String adSource, String posId, long ecpm, String sessionId, String totNumber, String failedEcpm, String extraInfo, double disCountFactor, String randomRequestId, int amount, List<Integer> coinsValue, String taskValue, int taskId) {
        return new AdReportParams(adSource, ecpm, posId, Double.valueOf(disCountFactor), sessionId, totNumber, failedEcpm, extraInfo, 0, 0, "", "", -1, -1, randomRequestId, Integer.valueOf(amount), coinsValue, taskValue, Integer.valueOf(taskId));
    }

    public static AdReportParams createBasicAdInfo(String adSource, String posId, long ecpm, String sessionId, String totNumber, String failedEcpm) {
        return new AdReportParams(adSource, ecpm, posId, Double.valueOf(-1.0d), sessionId, totNumber, failedEcpm, "", 0, 0, "", "", -1, -1, "", 0, (List<Integer>) null, (String) null, (Integer) null);
    }

    /**
     * Exact, case-sensitive match: "KWAI" and "UNION" give false, while "kwai" or "" give true; a
     * null source throws NullPointerException here.
     */
    public static boolean isThirdPartySource(String source) {
        return !source.equals("KWAI") && !source.equals("UNION");
    }

    /**
     * A null params object or null source throws inside the try and is swallowed, so nothing is
     * reported.
     */
    public static void reportAdClick(AdReportParams adReportParams) {
        try {
            if (isThirdPartySource(adReportParams.getAdSource())) {
                // Clicks go through reportClickEvent flagged real-time, unlike fail, fill and
                // request, which go through reportEvent.
                ConanReporter.reportClickEvent(ClickMetaData.obtain().setPageName("UNKNOWN").setIsRealTime(true).setElementName("AD_EXTERNAL_SDK_CLICK").setElementParams(buildAdInfo(adReportParams).toJsonString()));
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Uses the same click channel as reportAdClick, told apart only by the element name
     * "AD_EXTERNAL_SDK_CLOSE".
     */
    public static void reportAdClose(AdReportParams adReportParams) {
        try {
            if (isThirdPartySource(adReportParams.getAdSource())) {
                ConanReporter.reportClickEvent(ClickMetaData.obtain().setPageName("UNKNOWN").setIsRealTime(true).setElementName("AD_EXTERNAL_SDK_CLOSE").setElementParams(buildAdInfo(adReportParams).toJsonString()));
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Unlike the other reporters, the source check and param building sit outside the try; a null
     * adSource reports nothing, as in the other reporters.
     */
    public static void reportPlayDuration(String adSource, String posId, long ecpm, String sessionId, long timeStamp, String playUrl) {
        if (adSource != null && isThirdPartySource(adSource)) {
            // Built by hand rather than through buildAdInfo, so this event carries no union id and
            // none of the optional fields.
            ConanRequestParams params = ConanRequestParams.create().setPlayCount(adSource).setGroupId(posId).setViewTime(timeStamp).setFeedSource(sessionId).setRequestId2(playUrl);
            if (ecpm > 0) {
                params.setLastPlayTime(ecpm);
            }
            try {
                ConanReporter.reportEvent(LogEventBuilder2.create().setPage2("UNKNOWN").setAction2("PHOTO_PLAY_DURATION").setElementParams(params.toJsonString()));
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Fail, fill and request differ only in the action name passed to setAction2.
     */
    public static void reportAdFail(AdReportParams adReportParams) {
        try {
            if (isThirdPartySource(adReportParams.getAdSource())) {
                ConanReporter.reportEvent(LogEventBuilder2.create().setPage2("UNKNOWN").setAction2("AD_EXTERNAL_SDK_FAIL").setElementParams(buildAdInfo(adReportParams).toJsonString()));
            }
        } catch (Throwable unused) {
        }
    }

    public static void reportAdFill(AdReportParams adReportParams) {
        try {
            if (isThirdPartySource(adReportParams.getAdSource())) {
                ConanReporter.reportEvent(LogEventBuilder2.create().setPage2("UNKNOWN").setAction2("AD_EXTERNAL_SDK_FILL").setElementParams(buildAdInfo(adReportParams).toJsonString()));
            }
        } catch (Throwable unused) {
        }
    }

    /**
     * Even with the NonNull annotation, a null argument only causes a swallowed exception.
     */
    public static void reportAdRequest(@NonNull AdReportParams adReportParams) {
        try {
            if (isThirdPartySource(adReportParams.getAdSource())) {
                ConanReporter.reportEvent(LogEventBuilder2.create().setPage2("UNKNOWN").setAction2("AD_EXTERNAL_SDK_REQUEST").setElementParams(buildAdInfo(adReportParams).toJsonString()));
            }
        } catch (Throwable unused) {
        }
    }

    public static void reportAdShow(AdReportParams adReportParams) {
        try {
            if (isThirdPartySource(adReportParams.getAdSource())) {
                // Starts from buildAdInfo and adds the coin hit rules and task value, which only
                // the show event carries.
                ConanRequestParams params = buildAdInfo(adReportParams).setEpisodeNumbers(adReportParams.getCoinsValueHitRules()).setSourceTitle(adReportParams.getTaskValueProcess());
                // Single coin entry describing the reward amount of this show
                JSONArray coins = new JSONArray();
                JSONObject coin = new JSONObject();
                // With an amount of 50 the array becomes [{"coin_type":1,"coin_amount":50}]; a
                // JSONException from put is caught by the outer catch.
                coin.put("coin_type", 1);
                coin.put("coin_amount", adReportParams.getAmount());
                coins.put(coin);
                params.setLabelNames(JsonUtils.toList(coins));
                // Show events use reportShow and set real-time through both setIsRealTime and
                // setRealTime.
                ConanReporter.reportShow(ShowMetaData.obtain().setPageName("UNKNOWN").setIsRealTime(true).setElementName("AD_EXTERNAL_SDK_SHOW").setElementParams(params.toJsonString()).setRealTime(true));
            }
        } catch (Throwable unused) {
        }
    }
}
