/*
 * Callback notified with the non-null quality item that was selected.
 */
package com.kwai.video.waynelive.quality;

import androidx.annotation.NonNull;

public interface QualityListener {
    void onQualitySelected(@NonNull LiveQualityItem qualityItem);
}
