package com.velbeno.gifshow.widget;

import androidx.fragment.app.Fragment;

/**
 * Scroll-to-top helpers of paged screens. A pager's adapter implements {@link FragmentProvider} so
 * that the pager can reach the page fragment it shows (KrnMultiTabScrollViewPager asks it for the
 * current page's fragment).
 */
public final class ScrollToTopUtility {

    private ScrollToTopUtility() {
    }

    /** Gives the fragment shown at a pager position. */
    public interface FragmentProvider {
        Fragment getFragment(int position);
    }
}
