package com.kuaishou.live.longconnection;

import android.content.Context;

import com.kuaishou.android.live.model.Race;

import java.util.List;

/**
 * What a long connection needs from the app: the device and app fields it sends when entering a
 * room (set by the subclass), and the room, user and server it reads through the getters.
 */
public abstract class LiveLongConnectionContext {
    public String mSessionId;
    public int mMaxThreadCount;
    public int mAppType;
    public boolean mIsAnchor;
    public boolean mIsSimpleLive;
    public boolean mIsLite;
    public boolean mIsEscrow;
    public String mAnchorId;
    public String mDeviceId;
    public String mAppVer;
    public String mSys;
    public String mSysVer;
    public String mPhoneModel;
    public String mChannel;
    public String mKpn;
    public String mKpf;
    public int mClientId;
    public Context mContext;
    public int mLiveStreamStartPlaySourceType;
    public String mBroadcastGiftToken;
    public String mPushArrowRedPacketId;
    /** Whether messages that arrive while no listener is registered are kept and replayed. */
    public boolean mEnableCacheMessage;
    /** Whether a listener that asks for it gets the last message of its type when it registers. */
    public boolean mIsStickyMessageEnabled = true;
    /** Payload types that are dropped instead of dispatched. */
    public List<Integer> mBlockPayloadTypeList;
    public String mTraceContext;
    /** Whether a room-entry ack is handed on with the time it arrived (the cost-time statistics). */
    public static boolean sIsEnableStageCostTimeStatistic;
    /** Whether a zstd dictionary read from disk must match its MD5 before it is used. */
    public static boolean sIsEnableLongConnectionZstdCheckMd5 = true;
    /** The WebSocket connect timeout; zero or less uses the connection's default. */
    public static long sLiveLongConnectWebSocketTimeoutMs;

    public abstract double[] getLocation();

    public abstract String getExpTag();

    public abstract String getLiveDictConfig();

    public abstract boolean enableWebSocketWss();

    public abstract String getLiveStreamId();

    public abstract String getLocale();

    public abstract String getAttach();

    public abstract boolean isFirstEnterRoom();

    public abstract String getWebSocketGroup();

    public abstract Race getRace();

    public abstract String getUserId();

    public abstract String getApiServiceToken();

    public abstract String getOperator();

    /** The room's WebSocket address; null lets the connection build it from the group. */
    public String getWebSocketUrl() {
        return null;
    }
}
