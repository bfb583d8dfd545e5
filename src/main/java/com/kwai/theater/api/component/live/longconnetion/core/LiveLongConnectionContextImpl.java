/*
 * Supplies the live long-connection library with client and room context. The constructor sets
 * device, app and session fields once, from LiveHelper and the provider. Room-specific getters
 * such as stream id, locale, attach and server group ask the provider on every call, so they
 * follow its current state.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import android.os.Build;

import com.kuaishou.android.live.model.Race;
import com.kuaishou.live.longconnection.LiveLongConnectionContext;
import com.kwai.theater.api.component.live.LiveHelper;
import com.kwai.theater.api.component.live.longconnetion.ILiveProvider;
import com.kwai.theater.api.core.util.NetworkUtils;

public class LiveLongConnectionContextImpl extends LiveLongConnectionContext {
  @SuppressWarnings("unused")
  private static final String userId = "10000001";
  @SuppressWarnings("unused")
  private static final String apiServiceToken = "<API_SERVICE_TOKEN>";
  @SuppressWarnings("unused")
  private static final String liveStreamId = "Zv006KiWzgM";
  @SuppressWarnings("unused")
  private static final String WEBSOCKET_URL_GROUP1 = "wss://websocket-group1.staging.example/group1";

  private ILiveProvider configProvider;

  public LiveLongConnectionContextImpl(ILiveProvider configProivder, String sessionId) {
    configProvider = configProivder;
    mSessionId = sessionId;
    mMaxThreadCount = 4;
    mAppType = 21;
    mIsAnchor = false;
    mIsSimpleLive = false;
    mIsLite = false;
    // The anchor id is copied once here, unlike the stream id, so a later change to the provider's
    // anchor is not seen by this context.
    mAnchorId = configProivder.getAnchorUserId();
    mDeviceId = LiveHelper.getDeviceId();
    mAppVer = LiveHelper.getAppVersion();
    mSys = LiveHelper.getSys();
    // The SDK level is passed as a decimal string, for example API level 33 becomes "33".
    mSysVer = String.valueOf(Build.VERSION.SDK_INT);
    mPhoneModel = LiveHelper.getManufacturer();
    mChannel = LiveHelper.getChannel();
    mKpn = LiveHelper.getKPN();
    mKpf = LiveHelper.getKPF();
    mClientId = 2;
    mContext = LiveHelper.getAppContext();
  }

  @Override
  public double[] getLocation() {
    return new double[]{0, 0};
  }

  @Override
  public String getExpTag() {
    return "";
  }

  @Override
  public String getLiveDictConfig() {
    return "";
  }

  @Override
  public boolean enableWebSocketWss() {
    return configProvider.enableWebSocketWss();
  }

  @Override
  public String getLiveStreamId() {
    return configProvider.getLiveStreamId();
  }

  @Override
  public String getLocale() {
    return configProvider.getLocale();
  }

  @Override
  public String getAttach() {
    return configProvider.getAttach();
  }

  @Override
  public boolean isFirstEnterRoom() {
    return configProvider.isFirstEnterRoom();
  }

  @Override
  public String getWebSocketGroup() {
    return configProvider.getServerGroupPath();
  }

  @Override
  public Race getRace() {
    return null;
  }

  @Override
  public String getUserId() {
    return LiveHelper.getUserId();
  }

  @Override
  public String getApiServiceToken() {
    return LiveHelper.getApiServiceToken();
  }

  @Override
  public String getOperator() {
    return NetworkUtils.getActiveNetworkTypeName(LiveHelper.getAppContext());
  }
}
