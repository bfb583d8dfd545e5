package com.kwai.theater.framework.core.widget;

import android.view.View;

/**
 * {@link ViewVisibilityHelper} under the names that the host's data service calls: the listener is
 * told the first time the view shows on screen while it is attached.
 */
public class ViewPvHelper extends ViewVisibilityHelper {

    public ViewPvHelper(View view, ViewVisibleListener listener) {
        super(view, listener);
    }

    public void onAttachedToWindow() {
        onAttached();
    }

    public void onDetachedFromWindow() {
        onDetached();
    }

    /** Whether the view shows on screen now. */
    public boolean checkRectVisible() {
        return isVisible();
    }
}
