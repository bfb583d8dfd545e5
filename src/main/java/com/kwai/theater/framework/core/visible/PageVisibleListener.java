package com.kwai.theater.framework.core.visible;

/** Told when a page (a fragment or a tab) becomes visible to the user and when it stops being so. */
public interface PageVisibleListener {
    void onPageVisible();

    void onPageInvisible();
}
