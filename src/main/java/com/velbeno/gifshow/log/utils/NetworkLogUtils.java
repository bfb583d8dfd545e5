/*
 * Turns the current network state into an integer code for log reports. A disconnected device
 * gives 1, a connection without active network info gives 0, and Wi-Fi gives 2. Mobile connections
 * are coded by their generation string.
 */
package com.velbeno.gifshow.log.utils;

import android.content.Context;

import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.utility.NetworkUtils;
import com.velbeno.utility.SystemUtil;

/**
 * 把当前网络状态转换为日志上报用的网络类型，包含5G的网络状态
 */
@API(level = APIAccessLevel.PUBLIC)
public class NetworkLogUtils {

  public static int getType(Context context) {
    if (!NetworkUtils.isNetworkConnected(context)) {
      return 1;
    } else if (SystemUtil.getActiveNetworkInfo(context) == null) {
      return 0;
    }
    if (NetworkUtils.isWifiConnected(context)) {
      return 2;
    }
    return getMobileNetworkType(NetworkUtils.getActiveNetworkGeneration(context));
  }

  /**
   * An unlisted generation string gives 6. A null string throws NullPointerException from the
   * string switch.
   */
  public static int getMobileNetworkType(String networkType) {
    switch (networkType) {
      case "2g":
        return 5;
      case "3g":
        return 4;
      case "4g":
        return 3;
      case "5g":
        return 7;
      case "5g(sa)":
        return 9;
      case "5g(nsa)":
        return 8;
      default:
        return 6;
    }
  }
}
