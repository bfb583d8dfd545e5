/*
 * Callback that receives player QoS info, which may be null, and non-null QoS samples.
 */
package com.kwai.video.waynelive.qosmoniter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.player.qos.KwaiQosInfo;

public interface QosListener {
    void onQosInfo(@Nullable KwaiQosInfo info);

    void onQosSample(@NonNull QosSample sample);
}
