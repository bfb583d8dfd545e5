/*
 * Holds the fragment and page-visibility helper that the merchant presenters share through their
 * caller context. release() frees the helper if one was set.
 */
package com.kwai.theater.comopnent.thirdad.merchant.mvp;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.CallerContext;

public class MerchantCallerContext extends CallerContext {
    public BaseKSFragment mFragment;
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    @Override
    public void release() {
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        // The helper is only released when it was assigned, so an unset field is skipped.
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.release();
        }
    }
}
