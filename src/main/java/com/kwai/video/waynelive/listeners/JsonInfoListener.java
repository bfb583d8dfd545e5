/*
 * Callback receiving a non-null JSON object, annotated to run on a worker thread.
 */
package com.kwai.video.waynelive.listeners;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import org.json.JSONObject;

public interface JsonInfoListener {

  @WorkerThread
  void onJsonInfo(@NonNull JSONObject json);

}
