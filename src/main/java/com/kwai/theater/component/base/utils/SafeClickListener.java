package com.kwai.theater.component.base.utils;

import android.view.View;

/**
 * Wraps a click listener so that a second click within half a second of the last one is dropped
 * and a failure of the listener is reported instead of thrown: {@link DuplicatedClickListener}
 * under the name these callers use.
 */
public class SafeClickListener extends DuplicatedClickListener {

    public SafeClickListener(View.OnClickListener onClickListener) {
        super(onClickListener);
    }
}
