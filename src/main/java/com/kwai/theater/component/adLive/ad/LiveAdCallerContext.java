/*
 * Caller context for the live-ad page. It adds the shared TK load observer and a page visibility
 * helper, which release() also releases after the base cleanup.
 */
package com.kwai.theater.component.adLive.ad;

import com.kwai.theater.component.adLive.listener.TKLoadObserve;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;

public class LiveAdCallerContext extends DetailCallerContext {
    public TKLoadObserve mTKLoadObserve;

    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    @Override
    public void release() {
        super.release();
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.release();
        }
    }
}
