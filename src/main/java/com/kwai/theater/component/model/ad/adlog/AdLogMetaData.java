/*
 * Builds one ad log record. A factory picks the action type, and the constructor creates a
 * ClientAdLog with empty ClientParams, ClickPositionLog and UniverseClientAdLog children, then
 * fills in device, time and ad fields. Chained setters then overwrite or add single fields in
 * place and return this, before AdPbReportManager.reportAdlog reads the record through getAd,
 * getClientAdLog and getTouchCoords. Each PatchProxy-guarded method returns the proxy's result
 * instead of running its body whenever that result is not the PatchProxyResult.class sentinel. A
 * record should therefore be fully set up before it is reported.
 */
package com.kwai.theater.component.model.ad.adlog;

import android.content.Context;
import android.os.SystemClock;

import com.kuaishou.protobuf.ad.nano.ClickPositionLog;
import com.kuaishou.protobuf.ad.nano.ClientAdLog;
import com.kuaishou.protobuf.ad.nano.ClientParams;
import com.kuaishou.protobuf.ad.nano.UniverseClientAdLog;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.framework.core.utils.SystemUtils;
import com.kwai.theater.utility.MacroReplaceUtils;
import com.kwai.theater.utility.StringUtil;
import com.velbeno.utility.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AdLogMetaData {
    /**
     * Copy of clientAdLog.actionType; AdPbReportManager branches on this field, with special
     * handling for 1 and 2, rather than on the protobuf field.
     */
    public int actionType;
    public KwaiAdInfo adInfo;
    /**
     * Created once in the constructor and never replaced, so getClientAdLog returns the same
     * object that every setter changes.
     */
    private ClientAdLog clientAdLog;
    private MacroReplaceUtils.TouchCoords touchCoords;

    /**
     * The child messages must exist before appendCommonParam runs, because it writes into
     * clientParams and universeClientAdLog.
     */
    private AdLogMetaData(KwaiAdInfo kwaiAdInfo, int actionType) {
        if (PatchProxy.applyVoidObjectInt(AdLogMetaData.class, "1", this, kwaiAdInfo, actionType)) {
            return;
        }
        this.actionType = actionType;
        this.adInfo = kwaiAdInfo;
        this.clientAdLog = new ClientAdLog();
        ClientAdLog clientAdLog = this.clientAdLog;
        clientAdLog.actionType = actionType;
        clientAdLog.clientParams = new ClientParams();
        this.clientAdLog.clientParams.clickPositionInfo = new ClickPositionLog();
        this.clientAdLog.universeClientAdLog = new UniverseClientAdLog();
        appendCommonParam();
    }

    /**
     * Fills fields shared by every log: the device model and identifiers, with null mapped through
     * the helpers; boot-relative and wall-clock timestamps; a fixed app id and kpn; and, when
     * adInfo is non-null, ids and charge data copied from the ad's base, conversion and live info.
     */
    private void appendCommonParam() {
        if (PatchProxy.applyVoid(this, AdLogMetaData.class, "15")) {
            return;
        }
        ClientAdLog clientAdLog = this.clientAdLog;
        Context appContext = ServiceProvider.getContext();
        clientAdLog.phoneModel = StringUtil.emptyIfNull(SystemUtils.getDeviceModel());
        clientAdLog.imei = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getIMEI(appContext));
        this.clientAdLog.oaid = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getOaid());
        this.clientAdLog.androidId = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getAndroidId(appContext));
        this.clientAdLog.mac = TextUtils.sanityCheckNull(SDKPrivateSafetyDataUtil.getMac(appContext));
        // elapsedRealtime counts from device boot and keeps running in deep sleep, while
        // currentTimeMillis follows the adjustable wall clock, so the two timestamps can differ
        // independently.
        this.clientAdLog.systemBootTimestamp = SystemClock.elapsedRealtime();
        this.clientAdLog.clientTimestamp = System.currentTimeMillis();
        this.clientAdLog.universeClientAdLog.appId = "xifan";
        this.clientAdLog.universeClientAdLog.kpn = "XIFAN";
        KwaiAdInfo kwaiAdInfo2 = this.adInfo;
        // For a null ad this block is skipped, and the record carries only device, time and fixed
        // app fields.
        if (kwaiAdInfo2 != null) {
            this.clientAdLog.universeClientAdLog.pageId = kwaiAdInfo2.adBaseInfo.pageId;
            this.clientAdLog.universeClientAdLog.subPageId = this.adInfo.adBaseInfo.subPageId;
            this.clientAdLog.universeClientAdLog.posId = this.adInfo.adBaseInfo.posId;
            this.clientAdLog.llsid = this.adInfo.adBaseInfo.llsid;
            this.clientAdLog.creativeId = this.adInfo.adBaseInfo.creativeId;
            this.clientAdLog.sourceType = this.adInfo.adBaseInfo.sourceType;
            this.clientAdLog.chargeInfo = TextUtils.sanityCheckNull(this.adInfo.adBaseInfo.chargeInfo);
            this.clientAdLog.conversionType = this.adInfo.adConversionInfo.conversionType;
            this.clientAdLog.photoId = this.adInfo.adBaseInfo.photoId;
            this.clientAdLog.clientParams.naturePhotoId = StringUtil.emptyIfNull(this.adInfo.adBaseInfo.naturePhotoId);
            this.clientAdLog.liveStreamId = StringUtil.emptyIfNull(String.valueOf(this.adInfo.adLiveInfo.liveStreamId));
            this.clientAdLog.universeClientAdLog.vistorId =
                    StringUtil.emptyIfNull(this.adInfo.adBaseInfo.chargeInfoVisitorId);
        }
        // Set after the ad block for every record, so this default of 2 changes only through
        // setLiveRoomPattern.
        this.clientAdLog.clientParams.liveRoomPattern = 2;
    }

    /**
     * Generic factory for any action type; the named factories below are fixed-type shortcuts that
     * go through the same constructor.
     */
    public static AdLogMetaData obtainActionType(KwaiAdInfo kwaiAdInfo, int actionType) {
        Object result = PatchProxy.applyObjectInt(AdLogMetaData.class, "9", null, kwaiAdInfo, actionType);
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        return new AdLogMetaData(kwaiAdInfo, actionType);
    }

    /**
     * Click record with action type 2, which reportAdlog also forwards to AdLogListenerManager as
     * an item click.
     */
    public static AdLogMetaData obtainAdItemClick(KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdLogMetaData.class, "5");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        return new AdLogMetaData(kwaiAdInfo, 2);
    }

    /**
     * Impression record with action type 1, which reportAdlog also uses to trigger the merchant
     * impression report.
     */
    public static AdLogMetaData obtainAdItemImpression(KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdLogMetaData.class, "3");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        return new AdLogMetaData(kwaiAdInfo, 1);
    }

    /**
     * As with the next three factories, only the action type differs; 283, 11, 10 and 68 get no
     * special branch in reportAdlog.
     */
    public static AdLogMetaData obtainAdLiveItemClick(KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdLogMetaData.class, "6");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        return new AdLogMetaData(kwaiAdInfo, 283);
    }

    public static AdLogMetaData obtainAdPhotoClick(KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdLogMetaData.class, "8");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        return new AdLogMetaData(kwaiAdInfo, 11);
    }

    public static AdLogMetaData obtainAdPhotoImpression(KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdLogMetaData.class, "7");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        return new AdLogMetaData(kwaiAdInfo, 10);
    }

    public static AdLogMetaData obtainLiveAdItemImpression(KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdLogMetaData.class, "4");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        return new AdLogMetaData(kwaiAdInfo, 68);
    }

    public KwaiAdInfo getAd() {
        return this.adInfo;
    }

    public ClientAdLog getClientAdLog() {
        return this.clientAdLog;
    }

    public MacroReplaceUtils.TouchCoords getTouchCoords() {
        return this.touchCoords;
    }

    public AdLogMetaData setBusinessSceneType(int businessSceneType) {
        this.clientAdLog.clientParams.businessSceneType = businessSceneType;
        return this;
    }

    /**
     * Null is stored as an empty string, so the field is always present; logVideoPlayNs passes
     * AdLogExpParam JSON here.
     */
    public AdLogMetaData setClientExtData(String clientExtData) {
        Object result = PatchProxy.applyOneRefs(clientExtData, this, AdLogMetaData.class, "11");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        this.clientAdLog.clientExtData = StringUtil.emptyIfNull(clientExtData);
        return this;
    }

    public AdLogMetaData setDeeplinkAppName(String deeplinkAppName) {
        Object result = PatchProxy.applyOneRefs(deeplinkAppName, this, AdLogMetaData.class, "14");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        this.clientAdLog.clientParams.deeplinkAppName = StringUtil.emptyIfNull(deeplinkAppName);
        return this;
    }

    public AdLogMetaData setDeeplinkType(int deeplinkType) {
        this.clientAdLog.clientParams.deeplinkType = deeplinkType;
        return this;
    }

    public AdLogMetaData setElementType(int elementType) {
        this.clientAdLog.clientParams.elementType = elementType;
        return this;
    }

    /**
     * The annotation marks that one of the AdLogEnterAction string codes is expected; this method
     * stores whatever string it gets unchanged.
     */
    public AdLogMetaData setEnterAction(@AdLogEnterAction String enterAction) {
        this.clientAdLog.universeClientAdLog.enterAction = enterAction;
        return this;
    }

    /**
     * Same null-to-empty rule as setClientExtData, but fills the separate extData field.
     */
    public AdLogMetaData setExtData(String extData) {
        Object result = PatchProxy.applyOneRefs(extData, this, AdLogMetaData.class, "10");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        this.clientAdLog.extData = StringUtil.emptyIfNull(extData);
        return this;
    }

    public AdLogMetaData setItemClickAction(int itemClickAction) {
        this.clientAdLog.clientParams.itemClickAction = itemClickAction;
        return this;
    }

    public AdLogMetaData setItemClickType(int itemClickType) {
        this.clientAdLog.clientParams.itemClickType = itemClickType;
        return this;
    }

    public AdLogMetaData setLeaveTime(long leaveTime) {
        this.clientAdLog.clientParams.leaveTime = leaveTime;
        return this;
    }

    public AdLogMetaData setLiveRoomPattern(int liveRoomPattern) {
        this.clientAdLog.clientParams.liveRoomPattern = liveRoomPattern;
        return this;
    }

    /**
     * Replaces the nature photo id that appendCommonParam copied from the ad; null becomes an
     * empty string.
     */
    public AdLogMetaData setNaturePhotoId(String naturePhotoId) {
        Object result = PatchProxy.applyOneRefs(naturePhotoId, this, AdLogMetaData.class, "12");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        this.clientAdLog.clientParams.naturePhotoId = StringUtil.emptyIfNull(naturePhotoId);
        return this;
    }

    /**
     * Parses a JSON object and copies up to four optional keys into clientParams; absent keys
     * leave their fields as they were, and null or empty input returns at once. For example,
     * {"finger_swipe_type":1} sets only fingerSwipeType to 1.
     */
    public AdLogMetaData setOptClientParams(String optClientParams) {
        Object result = PatchProxy.applyOneRefs(optClientParams, this, AdLogMetaData.class, "13");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        if (TextUtils.isEmpty(optClientParams)) {
            return this;
        }
        // Malformed JSON, or a value that cannot be read as the requested type, throws
        // JSONException; it is reported and not rethrown, and keys copied before the failure stay
        // set.
        try {
            JSONObject jSONObject = new JSONObject(optClientParams);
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
                // Unlike the other three keys, the rotate angle is read as text rather than as an
                // int.
                this.clientAdLog.clientParams.splashInteractionRotateAngle = jSONObject.getString(
                        "splash_interaction_rotate_angle");
            }
        } catch (JSONException e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
        return this;
    }

    public AdLogMetaData setPlaySeconds(int playedSeconds) {
        this.clientAdLog.clientParams.playedSeconds = playedSeconds;
        return this;
    }

    /**
     * Overwrites the posId copied from the ad: "1001" stores 1001, while null or non-numeric text
     * makes Integer.parseInt throw NumberFormatException, which is not caught here and reaches the
     * caller.
     */
    public AdLogMetaData setPosId(String posId) {
        Object result = PatchProxy.applyOneRefs(posId, this, AdLogMetaData.class, "2");
        if (result != PatchProxyResult.class) {
            return (AdLogMetaData) result;
        }
        this.clientAdLog.universeClientAdLog.posId = Integer.parseInt(posId);
        return this;
    }

    public AdLogMetaData setRetainCodeType(int retainCodeType) {
        this.clientAdLog.clientParams.retainCodeType = retainCodeType;
        return this;
    }
}
