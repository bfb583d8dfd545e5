/*
 * Handles the back key on the search-home page. A BackPressable is registered with the fragment on
 * bind and removed on unbind. If the page was opened from a search result, back hides the
 * keyboard, tells the page stack to close this new home page, and consumes the event. Otherwise
 * the page stack decides whether to consume it.
 */
package com.kwai.theater.component.search.home.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.framework.core.proxy.back.BackPressable;

public class SearchHomeBackPresenter extends SearchHomeBasePresenter {
    /**
     * Created once in the constructor, so the same instance is added in onBind and removed in
     * onUnbind.
     */
    private BackPressable mBackPressable;

    private SearchBarView mSearchBarView;

    public SearchHomeBackPresenter() {
        if (PatchProxy.applyVoid(this, SearchHomeBackPresenter.class, "1")) {
            return;
        }
        mBackPressable =
                new BackPressable() {
                    @Override
                    public boolean onBackPressed() {
                        Object result = PatchProxy.apply(this, getClass(), "1");
                        if (result != PatchProxyResult.class) {
                            return (Boolean) result;
                        }
                        // mPageStack is set only by the base onBind, so this relies on the handler
                        // being registered after super.onBind().
                        if (mPageStack.isOpenFromSearchResult()) {
                            // The keyboard is hidden before the close notice. mSearchBarView comes
                            // from onCreate, so a missing searchbar_container_view would make this
                            // throw.
                            mSearchBarView.hideSoftKeyboard();
                            mPageStack.notifyCloseNewSearchHomePage();
                            // Returning true consumes the press, so the fragment does not handle
                            // it further.
                            return true;
                        }
                        return mPageStack.handleOnBackPressed();
                    }
                };
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchHomeBackPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        mSearchBarView = (SearchBarView) findViewById(R.id.searchbar_container_view);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchHomeBackPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Registered after super.onBind() so mCallerContext and mPageStack are set before any back
        // press reaches the handler.
        mCallerContext.fragment.addBackPressable(mBackPressable);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchHomeBackPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Removing the same instance stops back presses reaching a presenter that is no longer
        // bound.
        mCallerContext.fragment.removeBackPressable(mBackPressable);
    }
}
