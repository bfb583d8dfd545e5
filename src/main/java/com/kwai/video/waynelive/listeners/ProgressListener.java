/*
 * Callback reporting an int progress value, annotated for the UI thread.
 */
package com.kwai.video.waynelive.listeners;

import androidx.annotation.UiThread;

public interface ProgressListener {

  @UiThread
  void onProgress(int progress);

}
