/*
 * Loads the face-verification grade configuration from a remote JSON file, a cached copy or a
 * built-in default, and folds it into one mutable GradeConfig that getConfig hands out.
 * requestConfig starts the download and passes this manager to ConfigRequestCallback, and the
 * static helpers give that callback access to signature checking, caching and parsing.
 * checkDefaultOrLocalConfig replays the cached JSON from SpStore or, failing that, the default
 * JSON; both routes end in parseConfig. parseConfig layers base values, a locale tip set and any
 * entries matching the current app id over the existing fields, then applies device-model, locale
 * and OS-level rules. It also triggers the once-per-manager Turing SDK initialisation, so the
 * useTuringSdk decision must be settled by the first run.
 */
package velberen;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.net.GetCdnGradeInfo;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbUiTips;
import com.tencent.cloud.huiyansdkface.wejson.WeJsonException;

import java.util.List;

import common.EventReporter2;
import common.SdkParams;
import crypto.Md5Util2;
import json.JsonParser;
import logging.Logger2;
import face.tracker.ConfigValues;
import face.tracker.SpStore;
import turing.TuringSdkLoader;

/**
 * State carries across calls: parseConfig mutates the same config object every time without
 * resetting it, so a second call starts from whatever values the first one left behind.
 */
public class VelbeRenManager {
    /**
     * Built with its own defaults at construction and never replaced; getConfig returns this same
     * object, so anyone holding it sees every later parseConfig change.
     */
    private final GradeConfig config = new GradeConfig();
    /**
     * Written through setSdkConfig and read back through getSdkConfig; no other method in this
     * class reads it.
     */
    private SdkParams sdkConfig;
    /**
     * Becomes true on the first initTuringSdk call whether or not the SDK was actually started, so
     * initialisation is attempted at most once per manager.
     */
    private boolean initialized;

    // Accessors used by ConfigRequestCallback
    public static SdkParams getSdkConfig(VelbeRenManager manager) {
        return manager.sdkConfig;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static SdkParams setSdkConfig(VelbeRenManager manager, SdkParams params) {
        manager.sdkConfig = params;
        return params;
    }

    /**
     * Subject to the same once-only guard as a direct initTuringSdk call.
     */
    public static void callInitTuringSdk(VelbeRenManager manager, Context context) {
        manager.initTuringSdk(context);
    }

    public static void callSaveGradeInfo(VelbeRenManager manager, Context context,
                                         GetCdnGradeInfo.GetGradeInfoResponse resp) {
        // A null response is ignored, as saveGradeInfo itself checks.
        manager.saveGradeInfo(context, resp);
    }

    public static void callParseConfig(VelbeRenManager manager, Context context, String localeKey,
                                       GetCdnGradeInfo.GetGradeInfoResponse resp) {
        manager.parseConfig(context, localeKey, resp);
    }

    /**
     * Gives false for a null response or a missing signature, as verifySignature does.
     */
    public static boolean callVerifySignature(VelbeRenManager manager, String body,
                                              GetCdnGradeInfo.GetGradeInfoResponse resp) {
        return manager.verifySignature(body, resp);
    }

    /**
     * The live object, not a snapshot; fields change in place whenever parseConfig runs.
     */
    public GradeConfig getConfig() {
        return this.config;
    }

    /**
     * Persists a response so readLocalConfig can replay it on a later offline start. A null
     * response writes nothing, and each key is written only when its value is non-empty, so a
     * previously stored value survives otherwise.
     */
    public final void saveGradeInfo(Context context, GetCdnGradeInfo.GetGradeInfoResponse resp) {
        Logger2.debug("GetCdnInfo", "updateSp");
        if (resp == null) {
            return;
        }
        SpStore sp = new SpStore(context);
        if (!TextUtils.isEmpty(resp.version)) {
            sp.put("version", resp.version);
        }
        // The parsed response is serialised again rather than storing the raw body, so the cache
        // holds whatever JsonParser emits for the fields the response type carries.
        String jsonStr = new JsonParser().toJson(resp);
        if (!TextUtils.isEmpty(jsonStr)) {
            sp.put("gradeInfo", jsonStr);
        }
    }

    /**
     * Offline route: replays the cached response or falls back to the bundled default. Both
     * branches go through parseConfig, so the Turing initialisation and the device and locale
     * rules still run.
     */
    public void checkDefaultOrLocalConfig(Context context, String locale) {
        Logger2.debug("GetCdnInfo", "checkDefaultOrLocalConfig");
        // Reads the gradeInfo key that saveGradeInfo writes; null or empty means nothing was
        // cached.
        String cachedJson = readLocalConfig(context);
        if (TextUtils.isEmpty(cachedJson)) {
            useDefaultConfig(context, locale);
        } else {
            GetCdnGradeInfo.GetGradeInfoResponse cached = parseStringToConfig(cachedJson);
            // Cached text that fails to parse is treated exactly like having no cache at all.
            if (cached == null) {
                useDefaultConfig(context, locale);
            } else {
                // The cached response goes through the same path as a fresh one, including the
                // app-id entries and device lists stored with it.
                parseConfig(context, locale, cached);
            }
        }
    }

    /**
     * Applies resp on top of the current config in a fixed order: text tips, Turing switches,
     * numbers, flags, locale tips, app-id entries, then device and locale rules that win over all
     * of them. Nothing is reset first, so any field resp leaves out keeps its default or the value
     * from an earlier call.
     */
    public final void parseConfig(Context context, String localeKey, GetCdnGradeInfo.GetGradeInfoResponse resp) {
        Logger2.debug("GetCdnInfo", "parseConfig");
        // With no response no field changes, but initTuringSdk still runs so the Turing decision
        // already held by the config is carried out.
        if (resp == null) {
            Logger2.error("GetCdnInfo", "getVelbeRenResponse is null!");
            initTuringSdk(context);
            return;
        }

        // local aliases this.config, so every assignment below updates the shared object
        // immediately rather than a copy.
        GradeConfig local = this.config;
        String auth_tip_use_cam_reason = resp.kyc_auth_tip_use_cam_reason;
        String auth_tip_use_cam_mic_reason = resp.kyc_auth_tip_use_cam_mic_reason;
        String auth_tip_know_and_agree = resp.kyc_auth_tip_know_and_agree;
        String auth_tip_line1 = resp.kyc_auth_tip_line1;
        String auth_tip_line2 = resp.kyc_auth_tip_line2;
        String auth_tip_line3 = resp.kyc_auth_tip_line3;
        String auth_popup_tip = resp.kyc_auth_popup_tip;
        String auth_tip_read_and_agree = resp.kyc_auth_tip_read_and_agree;
        String auth_tip_user_auth = resp.kyc_auth_tip_user_auth;
        String auth_tip_refuse_no_use = resp.kyc_auth_tip_refuse_no_use;
        String dialog_title = resp.kyc_dialog_title;
        String dialog_text = resp.kyc_dialog_text;
        String dialog_yes = resp.kyc_dialog_yes;
        String dialog_no = resp.kyc_dialog_no;
        String will_play_no_volume_tip = resp.will_service_play_no_volume_tip;
        String will_answer_no_volume_tip = resp.will_service_answer_no_volume_tip;
        String willAsrNetworkTip = resp.willAsrNetworkTip;
        String willAsrErrorTip = resp.willAsrErrorTip;
        String willNodErrorTipTip = resp.willNodErrorTip;

        // Text tips use a null check, not isEmpty, so an empty string from the server does replace
        // the default; only a missing key keeps it.
        if (auth_tip_use_cam_reason != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_use_cam_reason=" + auth_tip_use_cam_reason);
            local.authTipUseCamReason = auth_tip_use_cam_reason;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_use_cam_reason为空！use DEFAULT!");
        }
        if (auth_tip_use_cam_mic_reason != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_use_cam_mic_reason=" + auth_tip_use_cam_mic_reason);
            local.authTipUseCamMicReason = auth_tip_use_cam_mic_reason;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_use_cam_mic_reason为空！use DEFAULT!");
        }

        if (auth_tip_know_and_agree != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_know_and_agree=" + auth_tip_know_and_agree);
            local.authTipKnowAndAgree = auth_tip_know_and_agree;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_know_and_agree为空！use DEFAULT!");
        }
        if (auth_tip_line1 != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_line1=" + auth_tip_line1);
            local.authTipLine1 = auth_tip_line1;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_line1为空！use DEFAULT!");
        }
        if (auth_tip_line2 != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_line2=" + auth_tip_line2);
            local.authTipLine2 = auth_tip_line2;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的kyc_auth_tip_line2为空！use DEFAULT!");
        }
        if (auth_tip_line3 != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_line3=" + auth_tip_line3);
            local.authTipLine3 = auth_tip_line3;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的kyc_auth_tip_line3为空！use DEFAULT!");
        }
        if (auth_popup_tip != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_popup_tip=" + auth_popup_tip);
            local.authPopupTip = auth_popup_tip;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_popup_tip为空！use DEFAULT!");
        }
        if (auth_tip_read_and_agree != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_read_and_agree=" + auth_tip_read_and_agree);
            local.authTipReadAndAgree = auth_tip_read_and_agree;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_read_and_agree为空！use DEFAULT!");
        }
        if (auth_tip_user_auth != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_user_auth=" + auth_tip_user_auth);
            local.authTipUserAuth = auth_tip_user_auth;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_user_auth为空！use DEFAULT!");
        }
        if (auth_tip_refuse_no_use != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的auth_tip_refuse_no_use=" + auth_tip_refuse_no_use);
            local.authTipRefuseNoUse = auth_tip_refuse_no_use;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的auth_tip_refuse_no_use为空！use DEFAULT!");
        }

        if (will_play_no_volume_tip != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的will_play_no_volume_tip=" + will_play_no_volume_tip);
            local.willPlayNoVolumeTip = will_play_no_volume_tip;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的will_play_no_volume_tip为空！use DEFAULT!");
        }
        if (will_answer_no_volume_tip != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的will_answer_no_volume_tip=" + will_answer_no_volume_tip);
            local.willAnswerNoVolumeTip = will_answer_no_volume_tip;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的will_answer_no_volume_tip为空！use DEFAULT!");
        }

        if (dialog_title != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_title=" + dialog_title);
            // Dialog strings are clipped by String.length, which counts UTF-16 units: title to 8,
            // text to 15, yes and no to 5. A 10-character title keeps its first 8; a 6-character
            // one is stored as is.
            if (dialog_title.length() > 8) {
                dialog_title = dialog_title.substring(0, 8);
            }
            local.dialogTitle = dialog_title;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的dialog_title为空！use DEFAULT!");
        }
        if (dialog_text != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_text=" + dialog_text);
            // Same clipping rule with a limit of 15; the debug line above still shows the full
            // text.
            if (dialog_text.length() > 15) {
                dialog_text = dialog_text.substring(0, 15);
            }
            local.dialogText = dialog_text;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的dialog_text为空！use DEFAULT!");
        }
        if (dialog_yes != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_yes=" + dialog_yes);
            // The yes and no labels share a limit of 5, so a 7-character label keeps its first 5.
            if (dialog_yes.length() > 5) {
                dialog_yes = dialog_yes.substring(0, 5);
            }
            local.dialogYes = dialog_yes;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的dialog_yes为空！use DEFAULT!");
        }
        if (dialog_no != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的dialog_no=" + dialog_no);
            if (dialog_no.length() > 5) {
                dialog_no = dialog_no.substring(0, 5);
            }
            local.dialogNo = dialog_no;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的dialog_no为空！use DEFAULT!");
        }

        // The ASR and nod tips follow the same null-means-default rule as the auth tips above.
        if (willAsrNetworkTip != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的willAsrNetworkTip=" + willAsrNetworkTip);
            local.willAsrNetworkTip = willAsrNetworkTip;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取到的willAsrNetworkTip为空！use DEFAULT!");
        }
        if (willAsrErrorTip != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的willAsrErrorTip=" + willAsrErrorTip);
            local.willAsrErrorTip = willAsrErrorTip;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取到的willAsrErrorTip为空！use DEFAULT!");
        }
        if (willNodErrorTipTip != null) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的willNodErrorTip=" + willNodErrorTipTip);
            local.willNodErrorTip = willNodErrorTipTip;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取到的willNodErrorTipTip为空！use DEFAULT!");
        }

        // The remaining values are read out up front as raw strings or lists; numbers stay text
        // until the ConfigValues helpers convert them below.
        String outOfTime = resp.outOfTime;
        String turingTime = resp.turingTime;
        String recordTime = resp.recordTime;
        String pageTime = resp.authBackVisibleTime;
        String loadingDelay = resp.authLoadingDelayMs;
        String verifyPageTime = resp.verifyBackVisibleTime;
        String encodeOutOfTime = resp.encodeOutOfTime;
        String isGm = resp.isGm;
        String authBackgroundEnable = resp.authPageBackgroundEnable;
        String returnImg = resp.returnUserImage;
        String dialogType = resp.dialogType;
        String isDetectCloseEye = resp.isDetectCloseEye;
        String lightScore = resp.androidLightScore;
        String luxDefault = resp.androidLuxDefault;
        String isCamCanRetry = resp.isCamCanRetry;
        String skipGuideVoice = resp.skipGuideTipVoice;
        String recordYtVideo = resp.recordYTVideo;
        String uploadYTVideo = resp.uploadYTVideo;
        String enterDetectWaitTime = resp.enterDetectWaitTime;
        String ytVideoValidFrames = resp.ytVideoValidFrames;
        String previewVoiceTimeStr = resp.previewVoiceTime;
        String actCheckNextTimeStr = resp.actCheckNextTime;
        String gradeTimeout = resp.gradeTimeoutInterval;
        String CamTokenWaitTime = resp.camTokenWaitTime;
        String willVideoTimeout = resp.willVideoTimeoutInterval;
        String willRetryCount = resp.gradeRetryCount;
        String willQueryInterval = resp.gradeQueryInterval;
        String willUploadInterval = resp.willUploadTimeoutInterval;
        String willPlayModeWaitTime = resp.will_service_play_mode_wait_time_and;
        String willCheckShielding = resp.isWillCheckShielding;
        String willPassPlayVolCheck = resp.will_pass_play_volume_check;
        String willFaceOutCount = resp.willFaceOutCount;
        String willPoseCount = resp.willPoseCount;
        String willPlayVolThre = resp.will_service_volume_turnup_level;
        String willPlayLowestThre = resp.will_service_play_audio_lowest_volume;
        String willScreenshot = resp.will_screenshot;
        String willScreenshotTime = resp.will_service_screenshot_time;
        String willMuteThre = resp.will_service_volume_detect_minlevel_and;
        String willMuteTimeout = resp.will_service_mute_timeout;
        String willMuteDuration = resp.will_service_volume_detect_waittime;
        String willVideoBitRateFactor = resp.willVideoBitRateFactor;
        String willAsrTimeoutInterval = resp.willAsrTimeoutInterval;
        String willAsrShowNetworkTipTime = resp.willAsrShowNetworkTipTime;
        String willAsrShowErrorTipTime = resp.willAsrShowErrorTipTime;
        String willAsrTimeoutRetryCount = resp.willAsrTimeoutRetryCount;
        String willAnswerRetryCount = resp.willAsrAnswerRetryCount;
        String willNodRetryCount = resp.willNodRetryCount;
        String willReadSpeed = resp.willReadSpeed;
        String willReadExtraTime = resp.willReadExtraTime;
        String faceAreaMax = resp.androidFaceAreaMax;
        String faceAreaMin = resp.androidFaceAreaMin;
        String faceYawMax = resp.androidFaceYawMax;
        String faceYawMin = resp.androidFaceYawMin;
        String facePitchMax = resp.androidFacePitchMax;
        String facePitchMin = resp.androidFacePitchMin;
        String faceRollMax = resp.androidFaceRollMax;
        String faceRollMin = resp.androidFaceRollMin;
        String facePointsVis = resp.androidFacePointsVis;
        String facePointsPercent = resp.androidFacePointsPercent;
        String eyeOpenRate = resp.androidEyeOpenRate;
        String useTuringSDK = resp.useTuringSDK_and;
        // The token requirement comes from the tldToken key and is stored as requireTuringToken.
        String forceTuring = resp.tldToken;
        List<String> recordList = resp.recordList;
        List<String> banTuringSdkVersionList = resp.androidBanTuringVersion;
        List<String> banTuringList = resp.androidBanTuringList;
        List<String> banPlayVoiceList = resp.notPlayVoiceList;
        // The device model is read once for the record and no-voice lists; applyTuringBanLists
        // fetches it again for its own model check. Matching is exact membership through
        // List.contains.
        String model = Param.getDeviceModel();

        Logger2.debug("GetCdnInfo", "model=" + model);

        // A listed model turns uploadYtVideo off here; the uploadYTVideo flag below checks the
        // same list again, so a listed model stays off unless an app-id entry later sets it.
        if (recordList != null) {
            if (recordList.contains(model)) {
                Logger2.debug("GetCdnInfo", "match record list!not record yt Video! ");
                local.uploadYtVideo = false;
            } else {
                Logger2.debug("GetCdnInfo", "dont match record list! ");
            }
        } else {
            // A missing list changes nothing; upload is then decided by the flag alone.
            Logger2.error("GetCdnInfo", "cdn cant get record list");
        }


        // This switch only disables: "0" clears useTuringSdk and any other non-empty value leaves
        // it as it is, so the server cannot turn it back on once a default or earlier call cleared
        // it.
        if (TextUtils.isEmpty(useTuringSDK)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的useTuring为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取到的useTuring=" + useTuringSDK);
            if ("0".equals(useTuringSDK)) {
                Logger2.debug("GetCdnInfo", "no use TuringSdk");
                local.useTuringSdk = false;
            }
        }
        // Runs before the app-id entries, so the OS-level and model bans see only the base switch;
        // an entry can still disable Turing later but cannot re-enable it.
        applyTuringBanLists(banTuringSdkVersionList, banTuringList);
        // Only "1" sets requireTuringToken here; other values leave it unchanged, so a true from
        // an earlier call sticks.
        if (TextUtils.isEmpty(forceTuring)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的forceTuring为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取到的forceTuring=" + forceTuring);
            if ("1".equals(forceTuring)) {
                Logger2.debug("GetCdnInfo", "require TuringToken!");
                local.requireTuringToken = true;
            }
        }

        /****************************** 数值类型  *****************************/
        // cdn配置的超页面时间
        local.outOfTime = ConfigValues.parseLongWithMin(outOfTime, local.outOfTime, "outOfTime", 5000L);
        // cdn配置的turingApi超时时间
        local.turingTime = ConfigValues.parseLongWithMin(turingTime, local.turingTime, "turingTime", 300L);
        // Each ConfigValues helper gets the raw string, the field's current value and a label,
        // plus an extra bound for the WithMin forms; its result is assigned back, so the field
        // holds whatever the helper returns for a missing or malformed string.
        local.recordTime = ConfigValues.parseLongWithMin(recordTime, local.recordTime, "recordTime", 500L);
        // The two back-button visibility times take no bound argument, unlike the timeouts around
        // them.
        local.authBackVisibleTime = ConfigValues.parseLong(pageTime, local.authBackVisibleTime, "authBackVisibleTime");
        local.verifyBackVisibleTime = ConfigValues.parseLong(verifyPageTime, local.verifyBackVisibleTime, "verifyBackVisibleTime");
        local.encodeOutOfTime = ConfigValues.parseLongWithMin(encodeOutOfTime, local.encodeOutOfTime, "encodeOutOfTime", 1000L);
        // Frame and wait counts are ints, so they go through parseInt rather than the long
        // helpers.
        local.ytVideoValidFrames = ConfigValues.parseInt(ytVideoValidFrames, local.ytVideoValidFrames, "ytVideoValidFrames");
        local.previewVoiceTime = ConfigValues.parseLongWithMin(previewVoiceTimeStr, local.previewVoiceTime, "previewVoiceTime", 1600L);
        // authLoadingDelayMs is the one value in this block read through parseDelay, and the
        // app-id block repeats that choice.
        local.authLoadingDelayMs = ConfigValues.parseDelay(loadingDelay, local.authLoadingDelayMs, "authLoadingDelayMs");
        local.actCheckNextTime = ConfigValues.parseLong(actCheckNextTimeStr, local.actCheckNextTime, "actCheckNextTime");
        local.camTokenWaitTime = ConfigValues.parseInt(CamTokenWaitTime, local.camTokenWaitTime, "camTokenWaitTime");

        /****************************** 开关类型  *****************************/
        if (TextUtils.isEmpty(dialogType)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的dialogType为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的dialogType=" + dialogType);
            // dialogType and detectCloseEye are kept as raw strings; detectCloseEye is interpreted
            // only at the end, where "0" clears checkCloseEye.
            local.dialogType = dialogType;
        }
        if (TextUtils.isEmpty(isDetectCloseEye)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的isDetectCloseEye为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的isDetectCloseEye=" + isDetectCloseEye);
            local.detectCloseEye = isDetectCloseEye;
        }
        // Flags differ in direction. camCanRetry, willCheckShielding, willPassPlayVolumeCheck,
        // isGm, returnUserImage and recordYtVideo can only be turned on here by "1";
        // willScreenshot, skipGuideTipVoice and authBackgroundEnable can only be turned off by
        // "0". Any other value, such as "2", leaves the field unchanged.
        if (TextUtils.isEmpty(isCamCanRetry)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的isCamCanRetry为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的isCamCanRetry=" + isCamCanRetry);
            if ("1".equals(isCamCanRetry)) {
                local.camCanRetry = true;
            }
        }
        if (TextUtils.isEmpty(willCheckShielding)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的isWillCheckShielding为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的isWillCheckShielding=" + willCheckShielding);
            if ("1".equals(willCheckShielding)) {
                local.willCheckShielding = true;
            }
        }
        if (TextUtils.isEmpty(willPassPlayVolCheck)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的willPassVolCheck为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的willPassVolCheck=" + willPassPlayVolCheck);
            if ("1".equals(willPassPlayVolCheck)) {
                local.willPassPlayVolumeCheck = true;
            }
        }
        // Screenshots stay on unless the server sends exactly "0".
        if (TextUtils.isEmpty(willScreenshot)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的willScreenshot为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的willScreenshot=" + willScreenshot);
            if ("0".equals(willScreenshot)) {
                local.willScreenshot = false;
            }
        }
        // skipGuideTipVoice can still be forced back to true at the end by the no-voice list or a
        // non-Chinese locale.
        if (TextUtils.isEmpty(skipGuideVoice)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的skipGuideVoice为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的skipGuideVoice=" + skipGuideVoice);
            if ("0".equals(skipGuideVoice)) {
                local.skipGuideTipVoice = false;
            }
        }
        if (TextUtils.isEmpty(isGm)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的isGm为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的isGm=" + isGm);
            if ("1".equals(isGm)) {
                local.isGm = true;
            }
        }
        if (TextUtils.isEmpty(authBackgroundEnable)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的authBackgroundEnable为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的authBackgroundEnable=" + authBackgroundEnable);
            if ("0".equals(authBackgroundEnable)) {
                local.authBackgroundEnable = false;
            }
        }
        // Returning the user image is off unless the server sends exactly "1", or an app-id entry
        // sets it.
        if (TextUtils.isEmpty(returnImg)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的returnUserImg为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的returnUserImg=" + returnImg);
            if ("1".equals(returnImg)) {
                local.returnUserImage = true;
            }
        }
        if (TextUtils.isEmpty(uploadYTVideo)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的uploadYTVideo为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的uploadYTVideo=" + uploadYTVideo);
            // Unlike its neighbours this flag is two-way: true only for "1" on a model missing
            // from recordList, false otherwise. With recordList ["X"] and model "X", a "1" still
            // gives false.
            local.uploadYtVideo = "1".equals(uploadYTVideo) && (recordList == null || !recordList.contains(model));
        }
        // Only turns recording on; recording is cleared again at the end whenever upload is off.
        if (TextUtils.isEmpty(recordYtVideo)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的recordYtVideo为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取的recordYtVideo=" + recordYtVideo);
            if ("1".equals(recordYtVideo)) {
                local.recordYtVideo = true;
            }
        }

        /*------------------svw配置-----------------*/
        local.enterDetectWaitTime = ConfigValues.parseLong(enterDetectWaitTime, local.enterDetectWaitTime, "enterDetectWaitTime");
        // Grade timeouts, and the ASR, video and upload timeouts below, share a bound argument of
        // 5000; the query interval uses 500 and the two ASR tip times 100.
        local.gradeTimeoutInterval = ConfigValues.parseIntWithMin(gradeTimeout, local.gradeTimeoutInterval, "gradeTimeoutInterval", 5000);
        // cdn配置的接口重试次数
        local.gradeRetryCount = ConfigValues.parseInt(willRetryCount, local.gradeRetryCount, "retryCount");
        // cdn配置的查轮询间隔时间
        local.gradeQueryInterval = ConfigValues.parseIntWithMin(willQueryInterval, local.gradeQueryInterval, "queryInterval", 500);
        // cdn配置的asr接口超时时间
        local.willAsrTimeoutInterval = ConfigValues.parseIntWithMin(willAsrTimeoutInterval, local.willAsrTimeoutInterval, "willAsrTimeoutInterval", 5000);
        // cdn配置的上传视频超时
        local.willVideoTimeoutInterval = ConfigValues.parseIntWithMin(willVideoTimeout, local.willVideoTimeoutInterval, "willVideoUploadTimeout", 5000);
        // cdn配置的sdk侧的上传超时
        local.willUploadTimeoutInterval = ConfigValues.parseIntWithMin(willUploadInterval, local.willUploadTimeoutInterval, "willUploadInterval", 5000);
        // cdn配置的侧脸次数
        local.willFaceOutCount = ConfigValues.parseInt(willFaceOutCount, local.willFaceOutCount, "willFaceOutCount");
        // cdn配置的仰俯次数
        local.willPoseCount = ConfigValues.parseInt(willPoseCount, local.willPoseCount, "willPoseCount");
        local.willAsrShowNetworkTipTime = ConfigValues.parseIntWithMin(willAsrShowNetworkTipTime, local.willAsrShowNetworkTipTime, "willAsrShowNetworkTipTime", 100);
        local.willAsrShowErrorTipTime = ConfigValues.parseIntWithMin(willAsrShowErrorTipTime, local.willAsrShowErrorTipTime, "willAsrShowErrorTipTime", 100);
        local.willAsrTimeoutRetryCount = ConfigValues.parseInt(willAsrTimeoutRetryCount, local.willAsrTimeoutRetryCount, "willAsrTimeoutRetryCount");
        local.willAsrAnswerRetryCount = ConfigValues.parseInt(willAnswerRetryCount, local.willAsrAnswerRetryCount, "willAsrAnswerRetryCount");
        local.willNodRetryCount = ConfigValues.parseInt(willNodRetryCount, local.willNodRetryCount, "willNodRetryCount");
        // willReadSpeed is the one value given both a lower and an upper bound, 1.0f and 10.0f,
        // and the app-id block repeats the same pair.
        local.willReadSpeed = ConfigValues.parseFloatInRange(willReadSpeed, local.willReadSpeed, "willReadSpeed", 1.0f, 10.0f);
        local.willReadExtraTime = ConfigValues.parseInt(willReadExtraTime, local.willReadExtraTime, "willReadExtraTime");
        // cdn配置的视频码率系数
        local.willVideoBitRateFactor = ConfigValues.parseFloat(willVideoBitRateFactor, local.willVideoBitRateFactor, "willVideoBitRateFactor");

        // The turn-up and lowest playback levels are floats; the mute threshold below goes through
        // parseDouble instead.
        local.willPlayVolThreshold = ConfigValues.parseFloat(willPlayVolThre, local.willPlayVolThreshold, "willPlayVolThre");
        local.willPlayModeWaitTime = ConfigValues.parseLongWithMin(willPlayModeWaitTime, local.willPlayModeWaitTime, "willPlayModeWaitTime", 200L);
        local.willPlayLowestThreshold = ConfigValues.parseFloat(willPlayLowestThre, local.willPlayLowestThreshold, "willPlayLowestThre");
        local.willScreenshotTime = ConfigValues.parseFloat(willScreenshotTime, local.willScreenshotTime, "willScreenshotTime");
        local.willMuteThreshold = ConfigValues.parseDouble(willMuteThre, local.willMuteThreshold, "willMuteThre");
        // The mute timeout is given a bound of 1, while the mute duration next to it gets none.
        local.willMuteTimeout = ConfigValues.parseLongWithMin(willMuteTimeout, local.willMuteTimeout, "willMuteTimeout", 1L);
        local.willMuteDuration = ConfigValues.parseLong(willMuteDuration, local.willMuteDuration, "willMuteDuration");

        // CDN动作库支持字段
        if (TextUtils.isEmpty(lightScore)) {
            Logger2.warn("GetCdnInfo", "cdn拉取的lightScore为空！use DEFAULT!");
        } else {
            Logger2.debug("GetCdnInfo", "cdn拉取到的lightScore=" + lightScore);
            // lightScore is stored as text, unlike the numeric face thresholds that follow.
            local.lightScore = lightScore;
        }
        // Lux, face-area, point and eye-open values are floats; the yaw, pitch and roll limits go
        // through parseAngle.
        local.luxDefault = ConfigValues.parseFloat(luxDefault, local.luxDefault, "luxDefault");
        local.faceAreaMax = ConfigValues.parseFloat(faceAreaMax, local.faceAreaMax, "faceAreaMax");
        local.faceAreaMin = ConfigValues.parseFloat(faceAreaMin, local.faceAreaMin, "faceAreaMin");
        local.faceYawMax = ConfigValues.parseAngle(faceYawMax, local.faceYawMax, "lightFaceYawMax");
        local.faceYawMin = ConfigValues.parseAngle(faceYawMin, local.faceYawMin, "faceYawMin");
        local.facePitchMax = ConfigValues.parseAngle(facePitchMax, local.facePitchMax, "facePitchMax");
        local.facePitchMin = ConfigValues.parseAngle(facePitchMin, local.facePitchMin, "facePitchMin");
        local.faceRollMax = ConfigValues.parseAngle(faceRollMax, local.faceRollMax, "faceRollMax");
        local.faceRollMin = ConfigValues.parseAngle(faceRollMin, local.faceRollMin, "faceRollMin");
        local.facePointsVis = ConfigValues.parseFloat(facePointsVis, local.facePointsVis, "facePointsVis");
        local.facePointsPercent = ConfigValues.parseFloat(facePointsPercent, local.facePointsPercent, "facePointsPercent");
        local.eyeOpenRate = ConfigValues.parseFloat(eyeOpenRate, local.eyeOpenRate, "eyeOpenRate");

        // 720P流的系统版本阈值
        if (resp.androidHighPixelThreshold != 0) {
            Logger2.debug("GetCdnInfo", "cdn拉取到的androidHighPixelThreshold=" + resp.androidHighPixelThreshold);
            // A threshold of 0 counts as absent and keeps the current value; any other number
            // replaces the OS level compared against Build.VERSION.SDK_INT at the end.
            local.highPixelThreshold = resp.androidHighPixelThreshold;
        } else {
            Logger2.warn("GetCdnInfo", "cdn拉取的androidHighPixelThreshold为空！use DEFAULT!");
        }

        /****************************** 字符串类型和国际版  *****************************/
        if (!"WBFaceVerifyLanguage_zh_cn".equals(localeKey)) {
            // 当前是国际版
            Logger2.debug("GetCdnInfo", "use international:" + localeKey);
            // Non-Chinese locales pick a tip set from languageSet under the key toLanguageKey
            // builds, so WBFaceVerifyLanguage_ja looks up kyc_language_JP. A missing map or key
            // falls back to a fresh WbUiTips, and the Chinese locale leaves uiTips untouched.
            WbUiTips uiTips;
            if (resp.languageSet != null) {
                Logger2.warn("GetCdnInfo", "use international cdn languageSet!");
                String key = toLanguageKey(localeKey);
                // A locale outside the six mapped ones looks up kyc_language_CN in the
                // international set.
                uiTips = resp.languageSet.get(key);
                if (uiTips != null) {
                    Logger2.debug("GetCdnInfo", uiTips.toString());
                } else {
                    Logger2.warn("GetCdnInfo", "key=" + key + ",uiSet is null!use Default!");
                    uiTips = createDefaultTips(localeKey);
                }
            } else {
                Logger2.warn("GetCdnInfo", "international languageSet is null!use Default!");
                uiTips = createDefaultTips(localeKey);
            }
            // Replaces any tip set left by an earlier call, so switching locale between calls
            // takes effect.
            local.uiTips = uiTips;
        } else {
            // 中文版
            Logger2.debug("GetCdnInfo", "use CN.");
        }

        /****************************** CDN特殊用户赋值  *****************************/
        GetCdnGradeInfo.specialSet[] special = resp.specialAppIdSet;
        // Entries are applied in array order, and each one whose appIdSet contains
        // Param.getAppId() overwrites what came before, so with two matching entries the later one
        // wins field by field.
        if (special != null && special.length != 0) {
            Logger2.debug("GetCdnInfo", "need special appId set!");
            for (int i = 0; i < special.length; i++) {
                // 遍历特殊appid条目
                List<String> appIdSet = special[i].appIdSet;
                if (appIdSet != null && appIdSet.size() > 0) {
                    // The app id is read for each entry with a non-empty set; an entry that does
                    // not list it is skipped entirely.
                    String appId = Param.getAppId();
                    if (appIdSet.contains(appId)) {
                        Logger2.debug("GetCdnInfo", "appId matched!");
                    } else {
                        continue;
                    }
                } else {
                    Logger2.error("GetCdnInfo", "no appId SET!");
                    // An entry with a null or empty appIdSet matches no app and is skipped after
                    // logging.
                    continue;
                }
                // 匹配到指定appId特殊条目，则替换配置值
                String specialAuthUseCam = special[i].kyc_auth_tip_use_cam_reason;
                String specialAuthUseCamMic = special[i].kyc_auth_tip_use_cam_mic_reason;
                String specialAuthKnowAgree = special[i].kyc_auth_tip_know_and_agree;
                String specialAuthTip1 = special[i].kyc_auth_tip_line1;
                String specialAuthTip2 = special[i].kyc_auth_tip_line2;
                String specialAuthTip3 = special[i].kyc_auth_tip_line3;
                String specialAuthPopupTip = special[i].kyc_auth_popup_tip;
                String specialAuthTipReadAndAgree = special[i].kyc_auth_tip_read_and_agree;
                String specialAuthTipUseAuth = special[i].kyc_auth_tip_user_auth;
                String specialAuthTipRefuseNoUse = special[i].kyc_auth_tip_refuse_no_use;

                String specialDialogTitle = special[i].kyc_dialog_title;
                String specialDialogText = special[i].kyc_dialog_text;
                String specialDialogYes = special[i].kyc_dialog_yes;
                String specialDialogNo = special[i].kyc_dialog_no;

                String specialPlayNoVolumeTip = special[i].will_service_play_no_volume_tip;
                String specialAnswerNoVolumeTip = special[i].will_service_answer_no_volume_tip;

                String specialWillAsrNetworkTip = special[i].willAsrNetworkTip;
                String specialWillAsrErrorTip = special[i].willAsrErrorTip;
                String specialWillNodErrorTip = special[i].willNodErrorTip;

                // Entry text overrides again use null checks, so an empty string in a matching
                // entry blanks that tip.
                if (specialAuthUseCam != null) {
                    local.authTipUseCamReason = specialAuthUseCam;
                    Logger2.debug("GetCdnInfo", "update use_cam_reason：" + specialAuthUseCam);
                }
                if (specialAuthUseCamMic != null) {
                    local.authTipUseCamMicReason = specialAuthUseCamMic;
                    Logger2.debug("GetCdnInfo", "update use_cam_mic_reason：" + specialAuthUseCamMic);
                }

                if (specialAuthKnowAgree != null) {
                    local.authTipKnowAndAgree = specialAuthKnowAgree;
                    Logger2.debug("GetCdnInfo", "update know_and_agree：" + specialAuthKnowAgree);
                }
                if (specialAuthTip1 != null) {
                    local.authTipLine1 = specialAuthTip1;
                    Logger2.debug("GetCdnInfo", "update line1：" + specialAuthTip1);
                }
                if (specialAuthTip2 != null) {
                    local.authTipLine2 = specialAuthTip2;
                    Logger2.debug("GetCdnInfo", "update line2：" + specialAuthTip2);
                }
                if (specialAuthTip3 != null) {
                    local.authTipLine3 = specialAuthTip3;
                    Logger2.debug("GetCdnInfo", "update line3：" + specialAuthTip3);
                }
                if (specialAuthPopupTip != null) {
                    local.authPopupTip = specialAuthPopupTip;
                    Logger2.debug("GetCdnInfo", "update auth_popup_tip：" + specialAuthPopupTip);
                }
                if (specialAuthTipReadAndAgree != null) {
                    local.authTipReadAndAgree = specialAuthTipReadAndAgree;
                    Logger2.debug("GetCdnInfo", "update read_and_agree：" + specialAuthTipReadAndAgree);
                }
                if (specialAuthTipUseAuth != null) {
                    local.authTipUserAuth = specialAuthTipUseAuth;
                    Logger2.debug("GetCdnInfo", "update user_auth：" + specialAuthTipUseAuth);
                }
                if (specialAuthTipRefuseNoUse != null) {
                    local.authTipRefuseNoUse = specialAuthTipRefuseNoUse;
                    Logger2.debug("GetCdnInfo", "update refuse_no_use：" + specialAuthTipRefuseNoUse);
                }

                // Entry dialog strings get the same clipping lengths as the base values: 8 for the
                // title, 15 for the text, 5 for yes and no.
                if (specialDialogTitle != null) {
                    local.dialogTitle = specialDialogTitle.length() > 8 ? specialDialogTitle.substring(0, 8)
                            : specialDialogTitle;
                    Logger2.debug("GetCdnInfo", "update dialog_title：" + specialDialogTitle);
                }
                if (specialDialogText != null) {
                    local.dialogText = specialDialogText.length() > 15 ? specialDialogText.substring(0, 15)
                            : specialDialogText;
                    Logger2.debug("GetCdnInfo", "update dialog_text：" + specialDialogText);
                }
                if (specialDialogYes != null) {
                    local.dialogYes = specialDialogYes.length() > 5 ? specialDialogYes.substring(0, 5)
                            : specialDialogYes;
                    Logger2.debug("GetCdnInfo", "update dialog_yes：" + specialDialogYes);
                }
                if (specialDialogNo != null) {
                    local.dialogNo = specialDialogNo.length() > 5 ? specialDialogNo.substring(0, 5)
                            : specialDialogNo;
                    Logger2.debug("GetCdnInfo", "update dialog_no：" + specialDialogNo);
                }

                if (specialPlayNoVolumeTip != null) {
                    local.willPlayNoVolumeTip = specialPlayNoVolumeTip;
                    Logger2.debug("GetCdnInfo", "update play_no_volume_tip：" + specialPlayNoVolumeTip);
                }
                if (specialAnswerNoVolumeTip != null) {
                    local.willAnswerNoVolumeTip = specialAnswerNoVolumeTip;
                    Logger2.debug("GetCdnInfo", "update answer_no_volume_tip：" + specialAnswerNoVolumeTip);
                }

                if (specialWillAsrNetworkTip != null) {
                    local.willAsrNetworkTip = specialWillAsrNetworkTip;
                    Logger2.debug("GetCdnInfo", "update willAsrNetworkTip：" + specialWillAsrNetworkTip);
                }
                if (specialWillAsrErrorTip != null) {
                    local.willAsrErrorTip = specialWillAsrErrorTip;
                    Logger2.debug("GetCdnInfo", "update willAsrErrorTip：" + specialWillAsrErrorTip);
                }
                if (specialWillNodErrorTip != null) {
                    local.willNodErrorTip = specialWillNodErrorTip;
                    Logger2.debug("GetCdnInfo", "update willNodErrorTip：" + specialWillNodErrorTip);
                }

                // An entry can only disable Turing, and only while it is still on; the reason is
                // recorded as appid. On the first parse this comes before initTuringSdk, so a
                // disable here still prevents initialisation.
                if (local.useTuringSdk) {
                    if (!TextUtils.isEmpty(special[i].useTuringSDK_and)) {
                        String isUseTuringSdk = special[i].useTuringSDK_and;
                        if ("0".equals(isUseTuringSdk)) {
                            local.useTuringSdk = false;
                            Param.appendTuringInfo("appid");
                        }
                        Logger2.debug("GetCdnInfo", "update isUseTuringSdk：" + isUseTuringSdk + "," + local.useTuringSdk);
                    }
                } else {
                    Logger2.debug("GetCdnInfo", "TuringSdk already disabled!");
                }

                // Entry numbers reuse the same helpers and bounds, with the field's current value,
                // whether from the base block or an earlier entry, passed in as before.
                local.outOfTime = ConfigValues.parseLongWithMin(special[i].outOfTime, local.outOfTime, "update outOfTime", 5000L);
                local.turingTime = ConfigValues.parseLongWithMin(special[i].turingTime, local.turingTime, "update turingTime", 300L);
                local.recordTime = ConfigValues.parseLongWithMin(special[i].recordTime, local.recordTime, "update recordTime", 500L);
                local.authBackVisibleTime = ConfigValues.parseLong(special[i].authBackVisibleTime, local.authBackVisibleTime, "update authBackVisibleTime");
                local.authLoadingDelayMs = ConfigValues.parseDelay(special[i].authLoadingDelayMs, local.authLoadingDelayMs, "update authLoadingDelayMs");
                local.verifyBackVisibleTime = ConfigValues.parseLong(special[i].verifyBackVisibleTime, local.verifyBackVisibleTime, "update verifyBackVisibleTime");
                local.ytVideoValidFrames = ConfigValues.parseInt(special[i].ytVideoValidFrames, local.ytVideoValidFrames, "update ytVideoValidFrames");
                local.actCheckNextTime = ConfigValues.parseLong(special[i].actCheckNextTime, local.actCheckNextTime, "update actCheckNextTime");
                local.camTokenWaitTime = ConfigValues.parseInt(special[i].camTokenWaitTime, local.camTokenWaitTime, "update camTokenWaitTime");

                // dialogType and detectCloseEye are copied only when the entry gives a non-empty
                // value.
                if (!TextUtils.isEmpty(special[i].dialogType)) {
                    local.dialogType = special[i].dialogType;
                    Logger2.debug("GetCdnInfo", "update dialogType：" + local.dialogType);
                }

                if (!TextUtils.isEmpty(special[i].isDetectCloseEye)) {
                    local.detectCloseEye = special[i].isDetectCloseEye;
                    Logger2.debug("GetCdnInfo", "update isDetectCloseEye：" + local.detectCloseEye);
                }

                // Unlike the base block, entry flags are two-way. For camCanRetry "1" means true
                // and any other non-empty value false; an empty value leaves the current setting.
                if (!TextUtils.isEmpty(special[i].isCamCanRetry)) {
                    String CamCanRetry = special[i].isCamCanRetry;
                    if ("1".equals(CamCanRetry)) {
                        local.camCanRetry = true;
                    } else {
                        local.camCanRetry = false;
                    }
                    Logger2.debug("GetCdnInfo", "update isCamCanRetry：" + CamCanRetry + "," + local.camCanRetry);
                }

                // Also two-way here, so an entry can clear a token requirement the base value set.
                if (!TextUtils.isEmpty(special[i].tldToken)) {
                    String forceTuringSpecial = special[i].tldToken;
                    if ("1".equals(forceTuringSpecial)) {
                        local.requireTuringToken = true;
                    } else {
                        local.requireTuringToken = false;
                    }
                    Logger2.debug("GetCdnInfo", "update requiredTuringToken：" + forceTuringSpecial + "," + local.requireTuringToken);
                }

                /*------------------svw配置-----------------*/
                if (!TextUtils.isEmpty(special[i].isWillCheckShielding)) {
                    String specialCheckShielding = special[i].isWillCheckShielding;
                    if ("1".equals(specialCheckShielding)) {
                        local.willCheckShielding = true;
                    } else {
                        local.willCheckShielding = false;
                    }
                    Logger2.debug("GetCdnInfo", "update isWillCheckShielding：" + specialCheckShielding + "," + local.willCheckShielding);
                }
                if (!TextUtils.isEmpty(special[i].will_pass_play_volume_check)) {
                    String passPlayVolume = special[i].will_pass_play_volume_check;
                    if ("1".equals(passPlayVolume)) {
                        local.willPassPlayVolumeCheck = true;
                    } else {
                        local.willPassPlayVolumeCheck = false;
                    }
                    Logger2.debug("GetCdnInfo", "update isPassPlayVolumeCheck：" + passPlayVolume + "," + local.willPassPlayVolumeCheck);
                }
                // For screenshot, guide voice and background only "0" means false; any other
                // non-empty value, not just "1", means true.
                if (!TextUtils.isEmpty(special[i].will_screenshot)) {
                    String isScreenShot = special[i].will_screenshot;
                    if ("0".equals(isScreenShot)) {
                        local.willScreenshot = false;
                    } else {
                        local.willScreenshot = true;
                    }
                    Logger2.debug("GetCdnInfo", "update screenshot：" + isScreenShot + "," + local.willScreenshot);
                }
                if (!TextUtils.isEmpty(special[i].skipGuideTipVoice)) {
                    String willskipGuideVoice = special[i].skipGuideTipVoice;
                    if ("0".equals(willskipGuideVoice)) {
                        local.skipGuideTipVoice = false;
                    } else {
                        local.skipGuideTipVoice = true;
                    }
                    Logger2.debug("GetCdnInfo", "update skipGuideTipVoice：" + willskipGuideVoice + "," + local.skipGuideTipVoice);
                }
                if (!TextUtils.isEmpty(special[i].authPageBackgroundEnable)) {
                    String authBackground = special[i].authPageBackgroundEnable;
                    if ("0".equals(authBackground)) {
                        local.authBackgroundEnable = false;
                    } else {
                        local.authBackgroundEnable = true;
                    }
                    Logger2.debug("GetCdnInfo", "update authPageBackgroundEnable：" + authBackground + "," + local.authBackgroundEnable);
                }
                // isGm, returnUserImage and recordYTVideo follow the "1"-means-true pattern, with
                // every other non-empty value giving false.
                if (!TextUtils.isEmpty(special[i].isGm)) {
                    String gm = special[i].isGm;
                    if ("1".equals(gm)) {
                        local.isGm = true;
                    } else {
                        local.isGm = false;
                    }
                    Logger2.debug("GetCdnInfo", "update isGm：" + gm + "," + local.isGm);
                }
                if (!TextUtils.isEmpty(special[i].returnUserImage)) {
                    String imgFlag = special[i].returnUserImage;
                    if ("1".equals(imgFlag)) {
                        local.returnUserImage = true;
                    } else {
                        local.returnUserImage = false;
                    }
                    Logger2.debug("GetCdnInfo", "update returnUserImage：" + imgFlag + "," + local.returnUserImage);
                }
                if (!TextUtils.isEmpty(special[i].recordYTVideo)) {
                    String isRecordYT = special[i].recordYTVideo;
                    if ("1".equals(isRecordYT)) {
                        local.recordYtVideo = true;
                    } else {
                        local.recordYtVideo = false;
                    }
                    Logger2.debug("GetCdnInfo", "update recordYTVideo：" + isRecordYT + "," + local.recordYtVideo);
                }
                // recordList is not consulted here, so an entry can set uploadYtVideo to true even
                // on a listed model.
                if (!TextUtils.isEmpty(special[i].uploadYTVideo)) {
                    String ytFlag = special[i].uploadYTVideo;
                    if ("1".equals(ytFlag)) {
                        local.uploadYtVideo = true;
                    } else {
                        local.uploadYtVideo = false;
                    }
                    Logger2.debug("GetCdnInfo", "update uploadYTVideo：" + ytFlag + "," + local.uploadYtVideo);
                }
                // The same bounds as the base block apply: 5000 for the timeouts, 500 for the
                // query interval.
                local.gradeTimeoutInterval = ConfigValues.parseIntWithMin(special[i].gradeTimeoutInterval, local.gradeTimeoutInterval, "update gradeTimeout", 5000);
                local.gradeQueryInterval = ConfigValues.parseIntWithMin(special[i].gradeQueryInterval, local.gradeQueryInterval, "update gradeQueryInterval", 500);
                local.willVideoTimeoutInterval = ConfigValues.parseIntWithMin(special[i].willVideoTimeoutInterval, local.willVideoTimeoutInterval, "update willVideoUploadTimeout", 5000);
                local.willUploadTimeoutInterval = ConfigValues.parseIntWithMin(special[i].willUploadTimeoutInterval, local.willUploadTimeoutInterval, "update willUploadTimeoutInterval", 5000);
                local.willVideoBitRateFactor = ConfigValues.parseFloat(special[i].willVideoBitRateFactor, local.willVideoBitRateFactor, "update willVideoBitRateFactor");

                local.enterDetectWaitTime = ConfigValues.parseLong(special[i].enterDetectWaitTime, local.enterDetectWaitTime, "update enterDetectWaitTime");

                local.willFaceOutCount = ConfigValues.parseInt(special[i].willFaceOutCount, local.willFaceOutCount, "update willFaceOutCount");
                local.willPoseCount = ConfigValues.parseInt(special[i].willPoseCount, local.willPoseCount, "update willPoseCount");

                // Volume and screenshot values mirror the base block, including parseDouble for
                // the mute threshold and the bounds of 1 and 200.
                local.willPlayVolThreshold = ConfigValues.parseFloat(special[i].will_service_volume_turnup_level, local.willPlayVolThreshold, "update willPlayVolThre");
                local.willPlayLowestThreshold = ConfigValues.parseFloat(special[i].will_service_play_audio_lowest_volume, local.willPlayLowestThreshold, "update willPlayLowestThre");
                local.willScreenshotTime = ConfigValues.parseFloat(special[i].will_service_screenshot_time, local.willScreenshotTime, "update willScreenshotTime");
                local.willMuteThreshold = ConfigValues.parseDouble(special[i].will_service_volume_detect_minlevel_and, local.willMuteThreshold, "update willMuteThre");
                local.willMuteTimeout = ConfigValues.parseLongWithMin(special[i].will_service_mute_timeout, local.willMuteTimeout, "update willMuiteTimeout", 1L);
                local.willMuteDuration = ConfigValues.parseLong(special[i].will_service_volume_detect_waittime, local.willMuteDuration, "update willMuteDuration");
                local.willPlayModeWaitTime = ConfigValues.parseLongWithMin(special[i].will_service_play_mode_wait_time_and, local.willPlayModeWaitTime, "update willPlayModeWaitTime", 200L);

                local.willAsrTimeoutInterval = ConfigValues.parseIntWithMin(special[i].willAsrTimeoutInterval, local.willAsrTimeoutInterval, "willAsrTimeoutInterval", 5000);
                local.willAsrShowNetworkTipTime = ConfigValues.parseIntWithMin(special[i].willAsrShowNetworkTipTime, local.willAsrShowNetworkTipTime, "update willAsrShowNetworkTipTime", 100);
                local.willAsrShowErrorTipTime = ConfigValues.parseIntWithMin(special[i].willAsrShowErrorTipTime, local.willAsrShowErrorTipTime, "update willAsrShowErrorTipTime", 100);

                local.willAsrTimeoutRetryCount = ConfigValues.parseInt(special[i].willAsrTimeoutRetryCount, local.willAsrTimeoutRetryCount, "update willAsrTimeoutRetryCount");
                local.willAsrAnswerRetryCount = ConfigValues.parseInt(special[i].willAsrAnswerRetryCount, local.willAsrAnswerRetryCount, "update willAsrAnswerRetryCount");
                local.willNodRetryCount = ConfigValues.parseInt(special[i].willNodRetryCount, local.willNodRetryCount, "update willNodRetryCount");

                // Read speed keeps its 1.0f to 10.0f range for entries too.
                local.willReadSpeed = ConfigValues.parseFloatInRange(special[i].willReadSpeed, local.willReadSpeed, "update willReadSpeed", 1.0f, 10.0f);
                local.willReadExtraTime = ConfigValues.parseInt(special[i].willReadExtraTime, local.willReadExtraTime, "update willReadExtraTime");

                local.faceAreaMax = ConfigValues.parseFloat(special[i].androidFaceAreaMax, local.faceAreaMax, "update faceAreaMax");
                local.faceAreaMin = ConfigValues.parseFloat(special[i].androidFaceAreaMin, local.faceAreaMin, "update faceAreaMin");
                local.faceYawMax = ConfigValues.parseAngle(special[i].androidFaceYawMax, local.faceYawMax, "update lightFaceYawMax");
                local.faceYawMin = ConfigValues.parseAngle(special[i].androidFaceYawMin, local.faceYawMin, "update faceYawMin");
                local.facePitchMax = ConfigValues.parseAngle(special[i].androidFacePitchMax, local.facePitchMax, "update facePitchMax");
                local.facePitchMin = ConfigValues.parseAngle(special[i].androidFacePitchMin, local.facePitchMin, "update facePitchMin");
                local.faceRollMax = ConfigValues.parseAngle(special[i].androidFaceRollMax, local.faceRollMax, "update faceRollMax");
                local.faceRollMin = ConfigValues.parseAngle(special[i].androidFaceRollMin, local.faceRollMin, "update faceRollMin");
                local.facePointsVis = ConfigValues.parseFloat(special[i].androidFacePointsVis, local.facePointsVis, "update facePointsVis");
                local.facePointsPercent = ConfigValues.parseFloat(special[i].androidFacePointsPercent, local.facePointsPercent, "update facePointsPercent");

                // Same zero-means-absent rule as the base threshold.
                if (special[i].androidHighPixelThreshold != 0) {
                    local.highPixelThreshold = special[i].androidHighPixelThreshold;
                    Logger2.debug("GetCdnInfo", "update threshold：" + local.highPixelThreshold);
                }
            }
        }
        // init Turing SDK
        initTuringSdk(context);
        // These rules run after every override, so they win over app-id entries: with upload off,
        // recordYtVideo is forced false even if an entry set it.
        if (!local.uploadYtVideo) {
            Logger2.debug("GetCdnInfo", "uploadYTVideo false,no need recordYTVideo");
            local.recordYtVideo = false;
        }
        // Only the exact string "0" turns checkCloseEye off, and nothing in this method turns it
        // back on.
        if ("0".equals(local.detectCloseEye)) {
            local.checkCloseEye = false;
        }
        // A model on notPlayVoiceList disables voice playback and forces skipGuideTipVoice true,
        // overriding any "0" set earlier.
        if (banPlayVoiceList != null) {
            if (banPlayVoiceList.contains(model)) {
                Logger2.debug("GetCdnInfo", "match not play list!not Play! ");
                local.playVoice = false;
                local.skipGuideTipVoice = true;
            } else {
                Logger2.debug("GetCdnInfo", "dont match play list! ");
            }
        } else {
            Logger2.error("GetCdnInfo", "cdn cant get notPlay list");
        }
        // Any locale but the Chinese key also forces skipGuideTipVoice true, whatever the server
        // or an entry said.
        if (!"WBFaceVerifyLanguage_zh_cn".equals(localeKey)) {
            Logger2.debug("GetCdnInfo", "international,do not play voice! ");
            local.skipGuideTipVoice = true;
        }
        boolean is720P = false;
        // Boolean.valueOf turns the response value into the switch that decides whether the
        // OS-level check runs at all.
        boolean androidUseHighPixelNew = Boolean.valueOf(resp.androidUseHighPixelNew);
        if (androidUseHighPixelNew) {
            Logger2.debug("GetCdnInfo", "需要判断是否使用720P");
            int androidVer = Build.VERSION.SDK_INT;//本机版本
            Logger2.debug("GetCdnInfo", "本机androidVer =" + androidVer + ";阈值thresgold =" + local.highPixelThreshold);
            // The test is SDK_INT <= threshold. With a threshold of 28, a device at API 28 gets
            // 720p and one at API 29 does not.
            if (androidVer < local.highPixelThreshold || androidVer == local.highPixelThreshold) {//本机版本不大于阈值
                Logger2.debug("GetCdnInfo", "this devise use 720p");
                is720P = true;
            } else {
                Logger2.debug("GetCdnInfo", "this devise dont use 720p");
            }
        } else {
            Logger2.debug("GetCdnInfo", "不需要使用720P");
        }
        // Assigned on every run that reaches here, so a later parse without the feature sets it
        // back to false.
        local.use720p = is720P;

    }

    /**
     * Disables Turing by OS level first, then by device model, and reports the reason to
     * Param.appendTuringInfo: osversion, device, or appid when the switch was already off on
     * entry. It returns without reporting when the model list is null or neither list matches.
     */
    public final void applyTuringBanLists(List<String> versions, List<String> models) {
        String isAll;
        Logger2.debug("GetCdnInfo", "after appId set,check version and model is use Turing");
        if (config.useTuringSdk) {
            // Check version
            if (versions != null) {
                // The OS level is compared as a decimal string, so a list entry must read like
                // "29" to match API 29.
                String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
                Logger2.debug("GetCdnInfo", "versionList=" + versions.toString().trim() + ",version=" + androidVersion);
                // A version match returns at once, so the model list is not checked.
                if (versions.contains(androidVersion)) {
                    Logger2.debug("GetCdnInfo", "match banTuringSdkVersionList! no use TuringSdk:osversion");
                    config.useTuringSdk = false;
                    isAll = "osversion";
                    Param.appendTuringInfo(isAll);
                    return;
                }
                Logger2.debug("GetCdnInfo", "dont match banTuringSdkVersionList list! ");
            } else {
                Logger2.error("GetCdnInfo", "cdn cant get banTuringSdkVersionList list");
            }
            // Check model
            if (models == null) {
                Logger2.error("GetCdnInfo", "cdn cant get banTuringSdk list");
                return;
            }
            Logger2.debug("GetCdnInfo", "banTuringList=" + models.toString().trim());
            // Read again here rather than passed in, so this method can also be called on its own.
            String model = Param.getDeviceModel();
            Logger2.debug("GetCdnInfo", "model=" + model);
            if (!models.contains(model)) {
                Logger2.debug("GetCdnInfo", "dont match banTuringSdk list! ");
                return;
            }
            Logger2.debug("GetCdnInfo", "match banTuringSdk list! ");
            // The device reason is reported by the shared call after the if-else.
            config.useTuringSdk = false;
            isAll = "device";
        } else {
            Logger2.debug("GetCdnInfo", "appId already false");
            isAll = "appid";
        }
        Param.appendTuringInfo(isAll);
    }

    /**
     * The guard is set before useTuringSdk is checked, so a first call made while Turing is
     * disabled blocks any later start by this manager. When enabled, it records info through
     * Param, loads the SDK with the context and marks turingSdkInitialized on the config.
     */
    public final void initTuringSdk(Context context) {
        if (!this.initialized) {
            this.initialized = true;
            if (this.config.useTuringSdk) {
                Logger2.debug("GetCdnInfo", "initTuringSdk");
                Param.appendTuringSdkInfo();
                TuringSdkLoader.init(context);
                this.config.turingSdkInitialized = true;
            } else {
                Logger2.debug("GetCdnInfo", "no need to initTuringSdk");
            }
        } else {
            Logger2.debug("GetCdnInfo", "already init TuringSdk");
        }
    }

    /**
     * Picks the domestic or international JSON path from localeKey, reports a request event, then
     * hands the download to GetCdnGradeInfo.requestExec; results reach this manager through
     * ConfigRequestCallback, which gets the same context, locale and caller callback.
     */
    public void requestConfig(boolean isChinese, final Context context, final String localeKey, final RequestCallback callback) {
        Logger2.debug("GetCdnInfo", "getConfigInfo");
        // Only the exact zh_cn key selects the domestic file; every other key, including null,
        // gets the international one.
        String path = "WBFaceVerifyLanguage_zh_cn".equals(localeKey) ? "/kyc/WbGradeInfo.json" : "/kyc/WbGradeInfoInternational.json";
        String url = "https://kyccdn.tencentcloudapi.com" + path;
        Logger2.debug("GetCdnInfo", "start getConfigInfo request:" + url);
        // The event is reported before the request is issued, so it counts attempts, not
        // successes.
        EventReporter2.getInstance().reportEvent(context, "faceservice_cdn_request", null, null);
        GetCdnGradeInfo.requestExec(url, new ConfigRequestCallback(this, context, localeKey, callback));
    }

    /**
     * The signature sits inside the body it signs, so it is cut out before hashing: every
     * occurrence of the signature text is removed, the rest turned into bytes by
     * ConfigValues.toBytes, hashed to MD5 hex and compared with sameText. With signature ab12,
     * {"x":1,"signature":"ab12"} is hashed as {"x":1,"signature":""}.
     */
    public final boolean verifySignature(String body, GetCdnGradeInfo.GetGradeInfoResponse resp) {
        // A null response or an empty signature fails the check rather than passing it.
        if (resp == null) return false;
        String signature = resp.signature;
        Logger2.debug("GetCdnInfo", "signature =" + signature);
        if (TextUtils.isEmpty(signature)) {
            return false;
        }
        // String.replace removes every match, not only the signature field, so the same text
        // elsewhere in the body is also dropped before hashing.
        String s1 = body.replace(signature, "");
        byte[] bytes = ConfigValues.toBytes(s1);
        String md5 = Md5Util2.md5Hex(bytes);
        Logger2.debug("GetCdnInfo", "md5=" + md5);
        boolean result = ConfigValues.sameText(md5, signature);
        Logger2.debug("GetCdnInfo", "checkCdnSignature:" + result);
        return result;
    }

    /**
     * Maps the six listed non-Chinese locale keys to languageSet keys; anything else, including
     * the zh_cn key, maps to kyc_language_CN. A null argument throws NullPointerException, as
     * Java's switch on a String does.
     */
    public final String toLanguageKey(String lang) {

        switch (lang) {
            case "WBFaceVerifyLanguage_en":
                return "kyc_language_US";
            case "WBFaceVerifyLanguage_zh_hk":
                return "kyc_language_TCN";
            case "WBFaceVerifyLanguage_id":
                return "kyc_language_ID";
            case "WBFaceVerifyLanguage_ja":
                return "kyc_language_JP";
            case "WBFaceVerifyLanguage_ko":
                return "kyc_language_KR";
            case "WBFaceVerifyLanguage_th":
                return "kyc_language_TH";
            default:
                return "kyc_language_CN";
        }
    }

    /**
     * Returns a new WbUiTips on each call, so each config gets its own instance.
     */
    public final WbUiTips createDefaultTips(String language) {
        // fails on a null language, as toLanguageKey does
        language.hashCode();
        return new WbUiTips();
    }

    /**
     * The new GradeConfig serves only as the source of defaultGradeInfo; the parsed result is
     * applied to this.config, not to it. If the default text does not parse, parseConfig receives
     * null and only runs initTuringSdk.
     */
    public void useDefaultConfig(Context context, String localeKey) {
        Logger2.debug("GetCdnInfo", "useDefaultConfig");
        GradeConfig local = new GradeConfig();
        GetCdnGradeInfo.GetGradeInfoResponse defResp = parseStringToConfig(local.defaultGradeInfo);
        parseConfig(context, localeKey, defResp);
    }

    /**
     * Reads the key saveGradeInfo writes and gives null when nothing has been cached; the cast
     * expects SpStore to hand back a String for that key.
     */
    public final String readLocalConfig(Context context) {
        Logger2.debug("GetCdnInfo", "check local config is exist");
        SpStore sharedPreUtil = new SpStore(context);
        return (String) sharedPreUtil.get("gradeInfo", null);
    }

    /**
     * Null or empty text and JSON that JsonParser rejects both give null, which the callers here
     * read as no usable config; the exception is printed, not rethrown.
     */
    public GetCdnGradeInfo.GetGradeInfoResponse parseStringToConfig(String res) {
        Logger2.debug("GetCdnInfo", "parseStringToConfig");
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        JsonParser parser = new JsonParser();
        try {
            return parser.fromJson(res, GetCdnGradeInfo.GetGradeInfoResponse.class);
        } catch (WeJsonException e) {
            e.printStackTrace();
            return null;
        }
    }
}
