package com.kwai.theater.component.base.core.widget.visible;

import android.view.View;

import com.kwai.theater.api.core.fragment.KSFragment;

/**
 * {@link com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper} under the
 * package that the older panel and list pages import.
 */
public class FragmentPageVisibleHelper
        extends com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper {

    public FragmentPageVisibleHelper(KSFragment fragment, View view, int visiblePercent) {
        super(fragment, view, visiblePercent);
    }
}
