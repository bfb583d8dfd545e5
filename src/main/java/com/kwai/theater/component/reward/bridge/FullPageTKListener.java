/*
 * Callback pair for a skip click and for play completion, each carrying a boolean flag.
 */
package com.kwai.theater.component.reward.bridge;

public interface FullPageTKListener {
    void onSkipClick(boolean isActionSkip);

    void onPlayComplete(boolean completed);
}
