/*
 * Receives the outcome of a reward ad load on the main thread: either a possibly null list of ads,
 * or an error code and message.
 */
package com.kwai.theater.component.reward.base;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.util.List;

public interface RewardAdLoadListener {
    @MainThread
    void onAdLoaded(@Nullable List<RewardAdInfo2> list);

    @MainThread
    void onError(int code, String msg);
}
