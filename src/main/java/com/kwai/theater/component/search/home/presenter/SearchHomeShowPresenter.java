/*
 * Logs a page show event for the search home fragment each time it becomes visible, except while
 * the page stack is showing a second fragment. The listener is built in the constructor,
 * registered on bind and unregistered on unbind.
 */
package com.kwai.theater.component.search.home.presenter;

import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;

public class SearchHomeShowPresenter extends SearchHomeBasePresenter {
    private PageVisibleListener mPageVisibleListener;

    public SearchHomeShowPresenter() {
        super();
        mPageVisibleListener = new PageVisibleListenerAdapter() {
            @Override
            public void onPageVisible() {
                // While a second fragment is showing, visibility callbacks log nothing for the
                // home page.
                if (!mCallerContext.mPageStack.isShowingSecondFragment) {
                    ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
                }
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    private FragmentPageVisibleHelper mPageVisibleHelper;

    @Override
    public void onBind() {
        super.onBind();
        // The helper is cached so onUnbind removes the listener from the same helper it was added
        // to, even if the context field changes later.
        mPageVisibleHelper = mCallerContext.mFragmentPageVisibleHelper;
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
    }
}
