package com.kuaishou.live.longconnection.logger;

import android.os.SystemClock;

import com.kuaishou.live.longconnection.LiveLongConnection;
import com.kuaishou.live.longconnection.connector.LongConnectionParams;
import com.kuaishou.live.websocket.logger.WsConnectCostTime;
import com.kuaishou.live.websocket.logger.WsEnterRoomCostTime;
import com.kuaishou.socket.nano.SocketMessages;

/**
 * One long connection's running totals: connects, disconnects, retries, the last error, the server
 * it reached and how long connecting and entering the room took.
 */
public class ConnectionSumStatistics {
    private LiveLongConnection mLongConnection;
    private int mRetryCount;
    private int mLastErrorCode;
    private LongConnectionParams.ServerUriInfo mCurrentServerUriInfo;
    private int mConnectCount;
    private int mDisconnectCount;
    private int mEnterRoomAckCount;
    private int mServerErrorCount;
    private long mStartConnectTimeMs;
    private long mEnterRoomCostMs = -1;
    private long mFirstFeedCostMs = -1;
    private WsConnectCostTime mWsConnectCostTime;
    private WsEnterRoomCostTime mWsEnterRoomCostTime;
    private final TcpConnectCostTime mTcpConnectCostTime = new TcpConnectCostTime();
    private final TcpEnterRoomCostTime mTcpEnterRoomCostTime = new TcpEnterRoomCostTime();

    public LiveLongConnection getLongConnection() {
        return mLongConnection;
    }

    public void setLongConnection(LiveLongConnection longConnection) {
        mLongConnection = longConnection;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    public void addRetryCount() {
        mRetryCount++;
    }

    public void resetRetryCount() {
        mRetryCount = 0;
    }

    public int getLastErrorCode() {
        return mLastErrorCode;
    }

    public void setLastErrorCode(int lastErrorCode) {
        mLastErrorCode = lastErrorCode;
    }

    public LongConnectionParams.ServerUriInfo getCurrentServerUriInfo() {
        return mCurrentServerUriInfo;
    }

    public void setCurrentServerUriInfo(LongConnectionParams.ServerUriInfo serverUriInfo) {
        mCurrentServerUriInfo = serverUriInfo;
    }

    public void onStartConnect() {
        mConnectCount++;
        mStartConnectTimeMs = SystemClock.elapsedRealtime();
        mEnterRoomCostMs = -1;
        mFirstFeedCostMs = -1;
    }

    public void onDisconnect() {
        mDisconnectCount++;
    }

    public void onEnterRoomAck() {
        mEnterRoomAckCount++;
        if (mStartConnectTimeMs > 0) {
            mEnterRoomCostMs = SystemClock.elapsedRealtime() - mStartConnectTimeMs;
        }
    }

    public void onFirstFeedReceived() {
        if (mFirstFeedCostMs < 0 && mStartConnectTimeMs > 0) {
            mFirstFeedCostMs = SystemClock.elapsedRealtime() - mStartConnectTimeMs;
        }
    }

    public void onSCError(SocketMessages.SCError error) {
        mServerErrorCount++;
        if (error != null) {
            mLastErrorCode = error.code;
        }
    }

    public int getConnectCount() {
        return mConnectCount;
    }

    public int getDisconnectCount() {
        return mDisconnectCount;
    }

    public int getEnterRoomAckCount() {
        return mEnterRoomAckCount;
    }

    public int getServerErrorCount() {
        return mServerErrorCount;
    }

    /** From the start of the connect to the room-entry ack, or -1 before the ack. */
    public long getEnterRoomCostMs() {
        return mEnterRoomCostMs;
    }

    /** From the start of the connect to the first feed, or -1 before it. */
    public long getFirstFeedCostMs() {
        return mFirstFeedCostMs;
    }

    public WsConnectCostTime getWsConnectCostTime() {
        return mWsConnectCostTime;
    }

    public void setWsConnectCostTime(WsConnectCostTime wsConnectCostTime) {
        mWsConnectCostTime = wsConnectCostTime;
    }

    public WsEnterRoomCostTime getWsEnterRoomCostTime() {
        return mWsEnterRoomCostTime;
    }

    public void setWsEnterRoomCostTime(WsEnterRoomCostTime wsEnterRoomCostTime) {
        mWsEnterRoomCostTime = wsEnterRoomCostTime;
    }

    public TcpConnectCostTime getTcpConnectCostTime() {
        return mTcpConnectCostTime;
    }

    public TcpEnterRoomCostTime getTcpEnterRoomCostTime() {
        return mTcpEnterRoomCostTime;
    }
}
