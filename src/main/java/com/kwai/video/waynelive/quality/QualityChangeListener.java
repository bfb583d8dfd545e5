/*
 * Callback that receives the quality item which has just become current.
 */
package com.kwai.video.waynelive.quality;

import androidx.annotation.NonNull;

public interface QualityChangeListener {
  void onQualityChanged(@NonNull LiveQualityItem item);
}
