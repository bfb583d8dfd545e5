/*
 * Process-wide holder for the application Context, filled by initApplication and read by the
 * preference helpers.
 */
package com.kwai.emotionsdk.util;

import android.app.Application;
import android.content.Context;

import com.kwai.robust.PatchProxy;

public class ActivityContext {
  private static final String TAG = "ActivityContext";

  private static ActivityContext sActivityContext = new ActivityContext();

  /**
   * Null until initApplication runs; getAppContext returns it as is.
   */
  private Context appContext;

  private ActivityContext() {
  }

  public static ActivityContext getInstance() {
    return sActivityContext;
  }

  public void initApplication(Application application) {
    if (PatchProxy.applyVoidOneRefs(application, this, ActivityContext.class, "1")) {
      return;
    }
    // Stores the application context rather than an Activity, so it can outlive any screen.
    appContext = application.getApplicationContext();
  }

  public Context getAppContext() {
    return appContext;
  }
}
