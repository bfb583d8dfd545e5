/*
 * Callback pair reporting a fragment turning visible or invisible, each call carrying a flag.
 */
package com.kwai.theater.framework.base.compact.listener;

public interface FragmentVisibleListener {
    void onVisible(boolean z10);

    void onInVisible(boolean z10);
}
