package com.kwai.theater.component.base.widget.visible;

import android.view.View;

/**
 * Watches one view: it counts as visible while at least the given percent of it shows on screen.
 */
public class ViewVisibleHelper extends BaseVisibleHelper {

    public ViewVisibleHelper(View view, int visiblePercent) {
        super(view, visiblePercent);
    }
}
