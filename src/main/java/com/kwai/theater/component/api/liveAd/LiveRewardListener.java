/*
 * Callback for a granted live reward, with a completion flag and the live duration.
 */
package com.kwai.theater.component.api.liveAd;

public interface LiveRewardListener {
    void onRewardGranted(boolean isComplete, long liveDuration);
}
