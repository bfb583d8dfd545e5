package com.kuaishou.live.longconnection.logger;

import com.kuaishou.live.longconnection.LiveLongConnection;
import com.kuaishou.live.longconnection.connector.LongConnectionParams;
import com.kuaishou.live.websocket.logger.WsConnectCostTime;
import com.kuaishou.live.websocket.logger.WsEnterRoomCostTime;
import com.kuaishou.socket.nano.SocketMessages;

/**
 * One long connection's running state: its retries, the last error, the server it reached and how
 * long connecting and entering the room took.
 */
public class ConnectionSumStatistics {
    private LiveLongConnection mLongConnection;
    private int mRetryCount;
    private int mLastErrorCode;
    private LongConnectionParams.ServerUriInfo mCurrentServerUriInfo;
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

    // The connection's callers mark these steps; no statistic here is read from them yet.
    public void onStartConnect() {
    }

    public void onDisconnect() {
    }

    public void onEnterRoomAck() {
    }

    public void onFirstFeedReceived() {
    }

    public void onSCError(SocketMessages.SCError error) {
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
