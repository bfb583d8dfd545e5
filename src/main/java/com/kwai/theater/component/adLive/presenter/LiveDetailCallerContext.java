package com.kwai.theater.component.adLive.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.slide.detail.detail.DetailCallerContext;

/**
 * Detail caller context that also carries the fragment's page visibility helper.
 */
public class LiveDetailCallerContext extends DetailCallerContext {
    public FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    @Override
    public void release() {
        // The visibility helper is not cleared here.
        super.release();
    }
}
