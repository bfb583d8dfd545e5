package com.kuaishou.live.longconnection.connector;

import com.kuaishou.live.longconnection.LiveLongConnectionContext;
import com.kuaishou.live.longconnection.logger.ConnectionSumStatistics;
import com.kuaishou.live.longconnection.perf.MessageCostTimes;
import com.kuaishou.live.longconnection.zstd.LiveDictConfig;
import com.kuaishou.live.longconnection.zstd.ZstdDictConfigUtils;

/** What one connection sends when it enters a room, taken from the context when it connects. */
public class LongConnectionParams {
    /** The server a connection reached and the group it was asked for. */
    public static class ServerUriInfo {
        public final String mServerUri;
        public final String mGroup;

        public ServerUriInfo(String serverUri, String group) {
            mServerUri = serverUri;
            mGroup = group;
        }

        @Override
        public String toString() {
            return mServerUri + " (" + mGroup + ")";
        }
    }

    /** Gives the heartbeat type at the time each heartbeat is sent. */
    public interface HeartbeatTypeCallback {
        int getHeartbeatType();
    }

    public String token = "";
    public int clientId;
    public String deviceId = "";
    public boolean isAuthor;
    public boolean isEscrow;
    public boolean isSimpleLive;
    public boolean isLite;
    public String locale = "";
    public String location = "";
    public String operator = "";
    public String liveStreamId = "";
    public boolean isFirstEnterRoom;
    public String appVer = "";
    public String sys = "";
    public String sysVer = "";
    public String phoneModel = "";
    public String channel = "";
    public String expTag = "";
    public String attach = "";
    public int appType;
    public int liveStreamStartPlaySourceType;
    public String broadcastGiftToken = "";
    public String pushArrowRedPacketId = "";
    public String serviceToken = "";
    public String kpf = "";
    public String kpn = "";
    public String anchorId = "";
    public String userId = "";
    public LiveDictConfig liveDictConfig;

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static LongConnectionParams buildLongConnectionParams(LiveLongConnectionContext context,
            LiveRaceParams raceParams, ConnectionSumStatistics statistics, MessageCostTimes messageCostTimes,
            HeartbeatTypeCallback heartbeatTypeCallback) {
        LongConnectionParams params = new LongConnectionParams();
        params.token = orEmpty(context.getApiServiceToken());
        params.serviceToken = orEmpty(context.getApiServiceToken());
        params.userId = orEmpty(context.getUserId());
        params.clientId = context.mClientId;
        params.deviceId = orEmpty(context.mDeviceId);
        params.isAuthor = context.mIsAnchor;
        params.isEscrow = context.mIsEscrow;
        params.isSimpleLive = context.mIsSimpleLive;
        params.isLite = context.mIsLite;
        params.locale = orEmpty(context.getLocale());
        double[] location = context.getLocation();
        if (location != null && location.length >= 2) {
            params.location = location[0] + "," + location[1];
        }
        params.operator = orEmpty(context.getOperator());
        params.liveStreamId = orEmpty(context.getLiveStreamId());
        params.isFirstEnterRoom = context.isFirstEnterRoom();
        params.appVer = orEmpty(context.mAppVer);
        params.sys = orEmpty(context.mSys);
        params.sysVer = orEmpty(context.mSysVer);
        params.phoneModel = orEmpty(context.mPhoneModel);
        params.channel = orEmpty(context.mChannel);
        params.expTag = orEmpty(context.getExpTag());
        params.attach = orEmpty(raceParams != null && raceParams.mAttach != null ? raceParams.mAttach : context.getAttach());
        params.appType = context.mAppType;
        params.liveStreamStartPlaySourceType = context.mLiveStreamStartPlaySourceType;
        params.broadcastGiftToken = orEmpty(context.mBroadcastGiftToken);
        params.pushArrowRedPacketId = orEmpty(context.mPushArrowRedPacketId);
        params.kpf = orEmpty(context.mKpf);
        params.kpn = orEmpty(context.mKpn);
        params.anchorId = orEmpty(context.mAnchorId);
        String dictConfig = context.getLiveDictConfig();
        params.liveDictConfig = dictConfig == null || dictConfig.isEmpty()
                ? null : ZstdDictConfigUtils.filterEnableZstdPayloadTypeConfig(dictConfig);
        return params;
    }
}
