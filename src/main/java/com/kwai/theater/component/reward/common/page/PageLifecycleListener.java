/*
 * Callbacks a page receives from PageLifecycleDispatcher, one for each lifecycle event.
 */
package com.kwai.theater.component.reward.common.page;

public interface PageLifecycleListener {

    void onPageCreate();

    void onPageDestroy();

    void onPagePause();

    void onPageResume();
}
