/*
 * Contract for ending audience live playback: callers stop play with a reason, ask whether play
 * has stopped, and register listeners that are told when it stops.
 */
package com.kwai.theater.component.adLive.end;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public interface LiveAudienceEndManager {

    void addLiveStopListener(@NonNull LiveStopListener listener);

    boolean isLiveStopped();

    void notifyLiveStopped();

    void removeLiveStopListener(@NonNull LiveStopListener listener);

    @UiThread
    void stopLivePlay(@NonNull LiveAudienceEndReason reason);
}
