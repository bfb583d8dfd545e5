/*
 * Static bodies for PlayerKitLog methods, each taking the log instance as self. Level methods
 * forward to android.util.Log, while the event helpers build a JSON payload and pass it to
 * self.logCustomEvent under one of the Gotham keys. Exception reporting checks an experiment
 * switch, moves to the instance's background runner, and logs a warning before uploading.
 */
package com.kwai.library.kwaiplayerkit.log;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerKitLogHelper {

  public static boolean isNoOpLogEnabled(PlayerKitLog self) {
    return false;
  }

  public static boolean isDebugOrMoreLogEnabled(PlayerKitLog self) {
    // Short-circuits, so the experiment switch is read only outside debug mode.
    return self.isInDebugMode() || GothamExperimentUtil.getEnableMoreLog();
  }

  public static void logCustomEventStub(PlayerKitLog self, String key, String stringJson) {
    Log.w(PlayerKitLog.TAG, "logCustomEvent: this is api no impl! key:" + key + ",val: " + stringJson);
  }

  public static void logTechCustomEvent(PlayerKitLog self, String key, String stringJson) {
    JSONObject json = new JSONObject();
    try {
      // putOpt skips null names and values, so a null key or value just leaves that field out. val
      // is stored as a string, so its JSON ends up escaped inside the outer object.
      json.putOpt("eventKey", key);
      json.putOpt("val", stringJson);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    self.logCustomEvent(PlayerKitLog.KEY_GOTHAM_TECH_CUSTOM_EVENT, json.toString());
  }

  public static void logDebug(PlayerKitLog self, String TAG, String msg) {
    Log.d(TAG, msg);
  }

  public static void logInfo(PlayerKitLog self, String TAG, String msg) {
    Log.i(TAG, msg);
  }

  public static void logError(PlayerKitLog self, String TAG, String msg) {
    Log.e(TAG, msg);
  }

  public static void logErrorWithThrowable(PlayerKitLog self, String TAG, String msg, Throwable tr) {
    Log.e(TAG, msg, tr);
  }

  public static void logWarning(PlayerKitLog self, String TAG, String msg) {
    Log.w(TAG, msg);
  }


  public static void logWarningWithThrowable(PlayerKitLog self, String TAG, String msg, Throwable e) {
    Log.w(TAG, msg, e);
  }

  public static void submitAsyncDefault(PlayerKitLog self, Runnable task) {
    Log.i(PlayerKitLog.TAG, "submit async default");
    // Runs on AsyncTask's shared serial executor, so queued tasks run one at a time.
    AsyncTask.execute(task);
  }

  public static void reportExceptionAsync(final PlayerKitLog self,
                                          @NonNull final String key,
                                          @Nullable final Throwable throwable,
                                          @Nullable final JSONObject extras) {

    // The switch is checked on the calling thread; when it is off, nothing is logged or queued.
    if (!GothamExperimentUtil.getEnableExceptionReport()) {
      return;
    }
    // Goes through self, so whatever runner the instance provides is used.
    self.submitAsyncDefault(() -> {
      reportException(self, throwable, key, extras);
    });

  }

  public static void reportException(PlayerKitLog self,
                                     final Throwable throwable,
                                     @NonNull final String key,
                                     final @Nullable JSONObject extras) {
    if (throwable == null) {
      self.w(PlayerKitLog.TAG, "asyncReportException key=" + key + ", extras=" + extras);
    } else {
      self.w(PlayerKitLog.TAG, "asyncReportException key=" + key + ", extras=" + extras, throwable);
    }

    JSONObject param = new JSONObject();
    try {
      param.put("eventKey", key);
      param.put("stack", Log.getStackTraceString(throwable));
      // putOpt leaves extras out when it is null.
      param.putOpt("extras", extras);
    } catch (JSONException e) {
      self.e(PlayerKitLog.TAG, "async report failed ", e);
    }
    // Sent even if building the payload failed, carrying whatever fields were added before the
    // exception.
    self.logCustomEvent(PlayerKitLog.KEY_GOTHAM_EXCEPTION_EVENT, param.toString());
  }
}
