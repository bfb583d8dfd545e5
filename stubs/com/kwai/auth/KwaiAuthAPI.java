package com.kwai.auth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.kwai.auth.login.kwailogin.KwaiAuthRequest;

/**
 * Stand-in for the Kuaishou sign-in SDK (not served by any registry). A sign-in service is not
 * rebuilt here: the Kuaishou apps that would grant the sign-in are never present, so every request
 * fails with {@link #ERROR_APP_NOT_INSTALLED}. The app id is the manifest's {@code KWAI_APP_ID}.
 */
public class KwaiAuthAPI {
  public static final int ERROR_APP_NOT_INSTALLED = -1005;
  private static final String META_APP_ID = "KWAI_APP_ID";
  private static volatile KwaiAuthAPI sInstance;

  private final Context mContext;

  private KwaiAuthAPI(Context context) {
    mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public static synchronized void init(Context context) {
    sInstance = new KwaiAuthAPI(context);
  }

  public static KwaiAuthAPI getInstance() {
    KwaiAuthAPI instance = sInstance;
    if (instance == null) {
      throw new IllegalStateException("KwaiAuthAPI.init was not called");
    }
    return instance;
  }

  public String getAppId() {
    try {
      ApplicationInfo info = mContext.getPackageManager()
          .getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      Object appId = metaData == null ? null : metaData.get(META_APP_ID);
      return appId == null ? "" : String.valueOf(appId);
    } catch (PackageManager.NameNotFoundException e) {
      return "";
    }
  }

  public void sendRequest(Activity activity, KwaiAuthRequest request, ILoginListener listener) {
    listener.onFailed(request.getState(), ERROR_APP_NOT_INSTALLED, "Kuaishou app is not installed");
  }
}
