/*
 * Turns shop pendant signal messages into SignalData for subclasses. parseFrom decodes the bytes
 * as SCKwaishopResourceLivePendantSignalData. onMessageReceived drops messages for another stream
 * and copies each non-null pendant entry into a SignalPendant. It calls handleSignalData only when
 * at least one pendant is left. mCallerContext is read on every message, so it must be set before
 * messages arrive.
 */
package com.kwai.theater.component.adLive.sc;

import androidx.annotation.NonNull;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kuaishou.merchant.message.nano.LiveRoomSignalMessage;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.adLive.presenter.LiveDetailCallerContext;
import com.kwai.theater.component.adLive.pendant.SignalData;
import com.kwai.theater.component.adLive.pendant.SignalPendant;
import com.kwai.theater.component.adLive.utils.LiveHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.utility.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SCLiveShopStateMessage extends BaseSCMessageListener<LiveRoomSignalMessage.SCKwaishopResourceLivePendantSignalData> {
    private static final String ACTION_SALE_ITEM_CHANGE = "liveOnSaleItemChange";
    private static final String INTERPRETATION_CHANGE_PRICE = "liveRecordItemInfoChange";
    private static final String STATE_START_INTERPRETATION = "liveItemStartRecord";
    private static final String STATE_STOP_INTERPRETATION = "liveItemStopRecord";
    private static final String TAG = "SCLiveShopStateMessage";
    /**
     * Read on each message to get the current room's stream id from its mAdTemplate.
     */
    public LiveDetailCallerContext mCallerContext;

    /**
     * Receives only data whose liveStreamId matches the current room and whose pendantInfoList
     * holds at least one entry.
     */
    public abstract void handleSignalData(SignalData signalData);

    public SCLiveShopStateMessage(LiveDetailCallerContext liveDetailCallerContext) {
        if (PatchProxy.applyVoidOneRefs(liveDetailCallerContext, this, SCLiveShopStateMessage.class, "1")) {
            return;
        }
        this.mCallerContext = liveDetailCallerContext;
    }

    @Override
    public int getPayloadType() {
        // The fixed payload type that the base listener logs for this listener.
        return 960;
    }

    @Override
    public LiveRoomSignalMessage.SCKwaishopResourceLivePendantSignalData parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException {
        Object applyOneRefs = PatchProxy.applyOneRefs(bytes, this, SCLiveShopStateMessage.class, "5");
        return applyOneRefs != PatchProxyResult.class ? (LiveRoomSignalMessage.SCKwaishopResourceLivePendantSignalData) applyOneRefs : LiveRoomSignalMessage.SCKwaishopResourceLivePendantSignalData.parseFrom(bytes);
    }

    private boolean isIntroducingItemChangePayload(String payload) {
        Object applyOneRefs = PatchProxy.applyOneRefs(payload, this, SCLiveShopStateMessage.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return ((Boolean) applyOneRefs).booleanValue();
        }
        // True for any of the three item-record payload names, covering start, stop and item info
        // change.
        return STATE_START_INTERPRETATION.equals(payload) || "liveItemStopRecord".equals(payload) || "liveRecordItemInfoChange".equals(payload);
    }

    private boolean isCurrentLiveRoom(String liveStreamId) {
        Object applyOneRefs = PatchProxy.applyOneRefs(liveStreamId, this, SCLiveShopStateMessage.class, "3");
        // Compares with StringUtil.isEquals against the stream id string that LiveHelper derives
        // from the ad template; a mismatch means the signal belongs to another room.
        return applyOneRefs != PatchProxyResult.class ? ((Boolean) applyOneRefs).booleanValue() : StringUtil.isEquals(LiveHelper.getLiveStreamIdStr(this.mCallerContext.mAdTemplate), liveStreamId);
    }

    @Override
    public void onMessageReceived(@NonNull LiveRoomSignalMessage.SCKwaishopResourceLivePendantSignalData message) {
        if (PatchProxy.applyVoidOneRefs(message, this, SCLiveShopStateMessage.class, "4")) {
            return;
        }
        Logger.d(TAG, "SC_LIVE_SHOP_STATE onMessageReceived");
        // Signals for other rooms are dropped before any copying.
        if (!isCurrentLiveRoom(message.liveStreamId)) {
            return;
        }
        LiveRoomSignalMessage.KwaishopResourceLivePendantInfo[] pendantInfos = message.pendantInfo;
        // A message with no pendant array has nothing to hand on.
        if (pendantInfos == null) {
            return;
        }
        SignalData signalData = new SignalData();
        signalData.liveStreamId = message.liveStreamId;
        // sellerId is turned into text with String.valueOf, because SignalData keeps it as a
        // String.
        signalData.sellerId = String.valueOf(message.sellerId);
        List<SignalPendant> pendants = new ArrayList<>();
        for (LiveRoomSignalMessage.KwaishopResourceLivePendantInfo pendantInfo : pendantInfos) {
            // Null slots are skipped, so the list can be shorter than the array; for example,
            // three entries with one null give two pendants.
            if (pendantInfo != null) {
                // Each field is copied across, so handlers work with SignalPendant objects rather
                // than the protobuf type.
                SignalPendant signalPendant = new SignalPendant();
                signalPendant.areaCode = pendantInfo.areaCode;
                signalPendant.pendantResourceId = pendantInfo.pendantResourceId;
                signalPendant.pendantCode = pendantInfo.pendantCode;
                signalPendant.action = pendantInfo.action;
                signalPendant.eventData = pendantInfo.eventData;
                signalPendant.throughInfo = pendantInfo.throughInfo;
                signalPendant.needServerProcess = pendantInfo.needServerProcess;
                signalPendant.needBusinessHandle = pendantInfo.needBusinessHandle;
                signalPendant.callbackApi = pendantInfo.callbackApi;
                signalPendant.needRandomCall = pendantInfo.needRandomCall;
                signalPendant.randomRangeMillis = pendantInfo.randomRangeMillis;
                signalPendant.needSignalFallback = pendantInfo.needSignalFallback;
                signalPendant.callbackPath = pendantInfo.callbackPath;
                pendants.add(signalPendant);
            }
        }
        signalData.pendantInfoList = pendants;
        // An array holding only nulls yields an empty list, and then handleSignalData is not
        // called.
        if (pendants.isEmpty()) {
            return;
        }
        handleSignalData(signalData);
    }
}
