/*
 * Callback set for the reward page's create, resume, pause and destroy events.
 */
package com.kwai.theater.component.reward.kwai.page;

public interface KwaiRewardPageLifeListener {
    void onPageCreate();

    void onPageResume();

    void onPagePause();

    void onPageDestroy();
}
