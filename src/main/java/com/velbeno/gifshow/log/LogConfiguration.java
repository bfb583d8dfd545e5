/*
 * Values the host app must supply to the logging layer. These include app and device identity,
 * version and channel, location, privacy and background state, switches, experiment config, and
 * the uploader configs. Three getters are annotated @NonNull and two parameters or results are
 * annotated nullability-wise.
 */
package com.velbeno.gifshow.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.android.vader.uploader.VaderConfig;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.log.model.CellLocationInfo;
import com.velbeno.gifshow.log.model.Location;
import com.velbeno.gifshow.log.upload.LogImmediatelyUploader;

import java.util.List;
import java.util.Map;

@API(level = APIAccessLevel.PUBLIC)
public interface LogConfiguration {
  /**
   * Shared fallback device-id string that implementations and callers can compare against.
   */
  String DEFAULT_DEVICE_ID = "ANDROID_UNKNOWN";

  boolean enableAppendProcessInfo();
  
  String getAppName();

  String getPackageName();

  String getCloudDeviceIDTag();

  String getRandomDeviceId();

  String getOAID();

  String getOldDeviceId();

  String getPatchVersion();

  String getPublicIP();

  String getChannel();

  String getOriginChannel();

  int getAndroidOs();

  int getPlatform();

  int getProduct();

  @NonNull
  CellLocationInfo getCellLocationInfo();

  String getVersionName();

  int getVersionCode();

  Long getDeviceTimeDiff();

  Location getLocation();

  String getRobustInfo();

  String getStyleType();

  boolean getIsBackground();

  @NonNull
  LoggerSwitch getLoggerSwitch();

  boolean isAgreePrivacy();

  int getAppDiskSdGifshowUsed();

  int getAppDiskUsed();

  String getDeviceId();

  String getDeviceIDTag();

  boolean isPad();

  boolean isHorizontal();

  String getShumengId();

  String getGlobalId();

  String getUserFlag();

  Long getUserId();

  String getPUserId();

  List<String> getTopPageList();

  IExpTagListProvider getExpTagListProvider();

  /**
   * May return null, so readers of the A/B map must check first.
   */
  @Nullable
  Map<String, String> getABTestConfig();

  /**
   * Takes the report event and returns a tag string for it.
   */
  String computeActivityTag(final ClientLog.ReportEvent event);

  /**
   * 配置是否上传到mp端口
   */
  VaderConfig getMpVaderConfig();

  /**
   * Four separate VaderConfig getters, so each kind of upload can be configured on its own.
   */
  VaderConfig getVaderConfig();

  VaderConfig getUserTrackLogVaderConfig();

  VaderConfig getRealLogVaderConfig();

  LogImmediatelyUploader getImmediatelyUploader();

  boolean enableVisualization();

  boolean enableLog();

  /**
   * The event must not be null.
   */
  boolean containsAbConfig(@NonNull ClientLog.ReportEvent event);

  int getBuildType();
}
