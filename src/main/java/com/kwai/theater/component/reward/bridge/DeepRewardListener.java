/*
 * Callbacks for deep reward being disabled or enabled, each carrying a boolean state.
 */
package com.kwai.theater.component.reward.bridge;

public interface DeepRewardListener {
    void onDeepRewardDisabled(boolean state);

    void onDeepRewardEnabled(boolean state);
}
