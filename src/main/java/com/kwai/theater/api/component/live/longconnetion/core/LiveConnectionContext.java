/*
 * Builds the settings object the long-connection library reads when it opens a live-room socket.
 * The constructor copies fixed flags, the anchor id and device details into the inherited fields
 * once. The overridden getters instead ask the LiveConnectionHost on every call, so the stream id,
 * locale, attach string and WebSocket options are read fresh each time. Location, race, dictionary
 * config and experiment tag return fixed values.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import android.os.Build;

import com.kuaishou.android.live.model.Race;
import com.kwai.theater.api.component.live.LiveDeviceInfo;
import com.kwai.theater.api.component.live.longconnetion.LiveConnectionHost;
import com.kwai.theater.api.core.util.NetworkUtil;

public class LiveConnectionContext
        extends com.kuaishou.live.longconnection.LiveLongConnectionContext {
    /**
     * Source of the room-specific values; it is kept so the getters below can query it on each
     * call instead of caching at construction.
     */
    public final LiveConnectionHost host;

    public LiveConnectionContext(LiveConnectionHost host, String sessionId) {
        this.host = host;

        this.mSessionId = sessionId;

        this.mMaxThreadCount = 4;

        this.mAppType = 21;
        this.mIsAnchor = false;
        this.mIsSimpleLive = false;
        this.mIsLite = false;

        // The anchor id is captured once here, unlike the stream id, which getLiveStreamId asks
        // the host for each time.
        this.mAnchorId = host.getAnchorId();

        this.mDeviceId = LiveDeviceInfo.getDeviceId();
        this.mAppVer = LiveDeviceInfo.getAppVer();
        this.mSys = LiveDeviceInfo.getSys();
        // Numeric Android SDK level as a string, e.g. SDK_INT 30 gives "30".
        this.mSysVer = String.valueOf(Build.VERSION.SDK_INT);
        this.mPhoneModel = LiveDeviceInfo.getPhoneModel();
        this.mChannel = LiveDeviceInfo.getChannel();
        this.mKpn = LiveDeviceInfo.getKpn();
        this.mKpf = LiveDeviceInfo.getKpf();
        this.mClientId = 2;

        this.mContext = LiveDeviceInfo.getContext();
    }

    @Override
    public String getAttach() {
        return host.getAttach();
    }

    @Override
    public String getWebSocketGroup() {
        return host.getWebSocketGroup();
    }

    @Override
    public String getLocale() {
        return host.getLocale();
    }

    @Override
    public String getLiveStreamId() {
        return host.getLiveStreamId();
    }

    @Override
    public double[] getLocation() {
        // Returns a new {0.0, 0.0} array on each call instead of a real position.
        return new double[]{0.0, 0.0};
    }

    @Override
    public String getUserId() {
        return LiveDeviceInfo.getUserId();
    }

    @Override
    public String getOperator() {
        return NetworkUtil.getOperatorName(LiveDeviceInfo.getContext());
    }

    @Override
    public boolean isFirstEnterRoom() {
        return host.isFirstEnterRoom();
    }

    @Override
    public boolean enableWebSocketWss() {
        return host.enableWebSocketWss();
    }

    @Override
    public String getApiServiceToken() {
        return LiveDeviceInfo.getApiServiceToken();
    }

    @Override
    public Race getRace() {
        // Callers of getRace must handle a null result.
        return null;
    }

    @Override
    public String getLiveDictConfig() {
        return "";
    }

    @Override
    public String getExpTag() {
        return "";
    }
}
