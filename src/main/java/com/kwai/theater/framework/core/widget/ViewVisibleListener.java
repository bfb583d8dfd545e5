package com.kwai.theater.framework.core.widget;

import android.view.View;

/** Told when a watched view first shows on screen. */
public interface ViewVisibleListener {
    void onFirstVisible(View view);
}
