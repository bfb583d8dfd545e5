/*
 * Holds the hosting fragment and its page-visibility helper for the presenters that share this
 * context, and lets the helper be released.
 */
package com.kwai.theater.component.mine.about.mvp;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class AboutUsCallerContext extends CallerContext {
    public BaseKSFragment mFragment;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    /**
     * Does nothing if the helper was never assigned, and leaves the fragment reference in place.
     */
    public void release() {
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }
}
