/*
 * Builds one client ad log record for a single action type. The constructor creates the log with
 * empty client-params, click-position and universe sub-objects, then fills device, clock and
 * ad-derived fields. Chained setters then add per-event details. Each setter writes straight into
 * the one ClientAdLog the builder owns and returns the same builder, so a later call on the same
 * field overwrites an earlier one. A finished builder is passed to AdLogReporter.report, which
 * reads its action type, ad info, log and report callback.
 */
package com.kwai.theater.component.model.ad.adlog;

import android.content.Context;
import android.os.SystemClock;

import com.kuaishou.protobuf.ad.nano.ClickPositionLog;
import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kuaishou.protobuf.ad.nano.ClientParams;
import com.kuaishou.protobuf.ad.nano.UniverseClientAdLog;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.DeviceInfoUtils;
import com.kwai.theater.framework.core.utils.DisplayUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.TrackReportHelper;
import com.velbeno.utility.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLogBuilder {
    /**
     * Kept on the builder as well as in clientAdLog.actionType, so AdLogReporter.report can branch
     * on it (1 and 2 trigger extra reporting) without opening the log.
     */
    public final int actionType;
    public final KwaiAdInfo adInfo;
    public final ClientAdLog clientAdLog;
    /**
     * Has no setter here and may stay null. AdLogReporter reads it inside its background task, so
     * the value that counts is the one present when that task runs, not when report was called.
     */
    public TrackReportHelper.ReportCallback reportCallback;

    /**
     * General factory. The createActionN factories below only fix the action type to 2, 1, 283, 11
     * or 10.
     */
    public static AdLogBuilder create(KwaiAdInfo kwaiAdInfo, int actionType2) {
        return new AdLogBuilder(kwaiAdInfo, actionType2);
    }

    public static AdLogBuilder createAction2(KwaiAdInfo adInfo2) {
        return new AdLogBuilder(adInfo2, 2);
    }

    public static AdLogBuilder createAction1(KwaiAdInfo adInfo2) {
        return new AdLogBuilder(adInfo2, 1);
    }

    public static AdLogBuilder createAction283(KwaiAdInfo adInfo2) {
        return new AdLogBuilder(adInfo2, 283);
    }

    public static AdLogBuilder createAction11(KwaiAdInfo adInfo2) {
        return new AdLogBuilder(adInfo2, 11);
    }

    public static AdLogBuilder createAction10(KwaiAdInfo adInfo2) {
        return new AdLogBuilder(adInfo2, 10);
    }

    /**
     * The sub-objects are created before initCommonFields because that method writes into
     * clientParams and universeClientAdLog; calling it first would throw NullPointerException. A
     * null ad info is allowed, and then only device, clock and fixed fields are filled.
     */
    public AdLogBuilder(KwaiAdInfo adInfo2, int actionType2) {
        this.actionType = actionType2;
        this.adInfo = adInfo2;
        ClientAdLog clientAdLog2 = new ClientAdLog();
        this.clientAdLog = clientAdLog2;
        clientAdLog2.actionType = actionType2;
        clientAdLog2.clientParams = new ClientParams();
        this.clientAdLog.clientParams.clickPositionInfo = new ClickPositionLog();
        this.clientAdLog.universeClientAdLog = new UniverseClientAdLog();
        initCommonFields();
    }

    /**
     * Called once from the constructor. Both timestamps are therefore taken when the builder is
     * created, not when the log is reported.
     */
    public final void initCommonFields() {
        Context context = ServiceProvider.getContext();
        // A null phone model becomes an empty string rather than null.
        this.clientAdLog.phoneModel = StringUtils2.nullToEmpty(DisplayUtils.getPhoneModel());
        this.clientAdLog.imei = TextUtils.sanityCheckNull(DeviceInfoUtils.getImei(context));
        this.clientAdLog.oaid = TextUtils.sanityCheckNull(DeviceInfoUtils.getOaid());
        this.clientAdLog.androidId = TextUtils.sanityCheckNull(DeviceInfoUtils.getAndroidId(context));
        this.clientAdLog.mac = TextUtils.sanityCheckNull(DeviceInfoUtils.getMacAddress(context));
        // elapsedRealtime counts milliseconds since boot, including deep sleep, and ignores
        // wall-clock changes; currentTimeMillis below is wall-clock epoch milliseconds.
        this.clientAdLog.systemBootTimestamp = SystemClock.elapsedRealtime();
        this.clientAdLog.clientTimestamp = System.currentTimeMillis();
        this.clientAdLog.universeClientAdLog.appId = "YOUR_APP_ID";
        this.clientAdLog.universeClientAdLog.kpn = "YOUR_KPN";
        // When ad info is present, adBaseInfo, adConversionInfo and adLiveInfo are dereferenced
        // without checks, so each must be non-null or the constructor throws NullPointerException.
        if (this.adInfo != null) {
            UniverseClientAdLog universeClientAdLog = this.clientAdLog.universeClientAdLog;
            KwaiAdInfo.AdBaseInfo2 adBaseInfo2 = this.adInfo.adBaseInfo;
            universeClientAdLog.pageId = adBaseInfo2.pageId;
            universeClientAdLog.subPageId = adBaseInfo2.subPageId;
            universeClientAdLog.posId = adBaseInfo2.posId;
            this.clientAdLog.llsid = adBaseInfo2.llsid;
            this.clientAdLog.creativeId = adBaseInfo2.creativeId;
            this.clientAdLog.sourceType = adBaseInfo2.sourceType;
            this.clientAdLog.chargeInfo = TextUtils.sanityCheckNull(adBaseInfo2.chargeInfo);
            this.clientAdLog.conversionType = this.adInfo.adConversionInfo.conversionType;
            this.clientAdLog.photoId = this.adInfo.adBaseInfo.photoId;
            // This seeds naturePhotoId from the ad; setNaturePhotoId can replace it later.
            this.clientAdLog.clientParams.naturePhotoId = StringUtils2.nullToEmpty(this.adInfo.adBaseInfo.naturePhotoId);
            this.clientAdLog.liveStreamId = StringUtils2.nullToEmpty(String.valueOf(this.adInfo.adLiveInfo.liveStreamId));
            this.clientAdLog.universeClientAdLog.vistorId = StringUtils2.nullToEmpty(this.adInfo.adBaseInfo.chargeInfoVisitorId);
        }
        // Set on every log, with or without ad info.
        this.clientAdLog.clientParams.liveRoomPattern = 2;
    }

    public KwaiAdInfo getAdInfo() {
        return this.adInfo;
    }

    public ClientAdLog getClientAdLog() {
        return this.clientAdLog;
    }

    public TrackReportHelper.ReportCallback getReportCallback() {
        return this.reportCallback;
    }

    public AdLogBuilder setBusinessSceneType(int i) {
        this.clientAdLog.clientParams.businessSceneType = i;
        return this;
    }

    public AdLogBuilder setClientExtData(String str) {
        this.clientAdLog.clientExtData = StringUtils2.nullToEmpty(str);
        return this;
    }

    public AdLogBuilder setDeeplinkAppName(String str) {
        this.clientAdLog.clientParams.deeplinkAppName = StringUtils2.nullToEmpty(str);
        return this;
    }

    public AdLogBuilder setDeeplinkType(int i) {
        this.clientAdLog.clientParams.deeplinkType = i;
        return this;
    }

    public AdLogBuilder setElementType(int i) {
        this.clientAdLog.clientParams.elementType = i;
        return this;
    }

    /**
     * Stored exactly as passed, with no null-to-empty mapping.
     */
    public AdLogBuilder setEnterAction(@AdLogEnterAction String str) {
        this.clientAdLog.universeClientAdLog.enterAction = str;
        return this;
    }

    public AdLogBuilder setExtData(String str) {
        this.clientAdLog.extData = StringUtils2.nullToEmpty(str);
        return this;
    }

    public AdLogBuilder setItemClickAction(int i) {
        this.clientAdLog.clientParams.itemClickAction = i;
        return this;
    }

    public AdLogBuilder setItemClickType(int i) {
        this.clientAdLog.clientParams.itemClickType = i;
        return this;
    }

    public AdLogBuilder setLeaveTime(long j) {
        this.clientAdLog.clientParams.leaveTime = j;
        return this;
    }

    public AdLogBuilder setNaturePhotoId(String str) {
        this.clientAdLog.clientParams.naturePhotoId = StringUtils2.nullToEmpty(str);
        return this;
    }

    /**
     * Copies up to four interaction values from a JSON string into clientParams. A null or empty
     * string returns the builder untouched, and each key is applied only if present. Keys are read
     * in order, so a bad value stops the keys after it but keeps the ones before. Example: for
     * {"finger_swipe_type":3,"splash_shake_acceleration":"x"}, fingerSwipeType becomes 3, then
     * getInt on "x" throws and the rotate angle is never read.
     */
    public AdLogBuilder applyClientParamsJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return this;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.has("finger_swipe_distance")) {
                this.clientAdLog.clientParams.fingerSwipeDistance = jSONObject.getInt("finger_swipe_distance");
            }
            if (jSONObject.has("finger_swipe_type")) {
                this.clientAdLog.clientParams.fingerSwipeType = jSONObject.getInt("finger_swipe_type");
            }
            if (jSONObject.has("splash_shake_acceleration")) {
                this.clientAdLog.clientParams.splashShakeAcceleration = jSONObject.getInt("splash_shake_acceleration");
            }
            if (jSONObject.has("splash_interaction_rotate_angle")) {
                this.clientAdLog.clientParams.splashInteractionRotateAngle = jSONObject.getString("splash_interaction_rotate_angle");
            }
        } catch (JSONException e) {
            ServiceProvider.reportException(e);
        }
        return this;
    }

    public AdLogBuilder setPlayedSeconds(int i) {
        this.clientAdLog.clientParams.playedSeconds = i;
        return this;
    }

    public AdLogBuilder setRetainCodeType(int i) {
        this.clientAdLog.clientParams.retainCodeType = i;
        return this;
    }
}
