/*
 * Logs a Conan show event for a hot tag item the first time it is visible while bound. On bind it
 * resets the once-only flag, then logs at once if the container is already visible, or otherwise
 * registers a listener that logs when the container becomes visible. Unbinding detaches that
 * listener so the container stops calling this presenter.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

import java.util.ArrayList;
import java.util.List;

public class SearchHotTagItemShowPresenter extends Presenter {
    private KSRelativeLayout mHotTagItemContainer;
    private SearchHotTagInfo mModel;
    private boolean mHasShowed;

    /**
     * A single listener instance is created per presenter and reused on every bind.
     */
    private ViewVisibleListener mVisibleListener = view -> logShow();

    @Override
    public void onCreate() {
        mHotTagItemContainer = (KSRelativeLayout) findViewById(R.id.hot_tag_item_container);
    }

    @Override
    @CallSuper
    public void onBind() {
        mHasShowed = false;
        SearchHotTagCallerContext callerContext = (SearchHotTagCallerContext) getCallerContext();
        mModel = callerContext.mModel;
        // With no model, nothing is logged and no listener is registered.
        if (mModel == null) return;

        // Checking visibility first covers a view that is already on screen when bound, which
        // might never report a change to the listener.
        if (mHotTagItemContainer.checkViewVisible()) {
            logShow();
        } else {
            mHotTagItemContainer.setViewVisibleListener(mVisibleListener);
        }
    }

    @Override
    @CallSuper
    public void onUnbind() {
        mHotTagItemContainer.setViewVisibleListener(null);
    }

    private void logShow() {
        // mHasShowed is reset on each bind, so this presenter logs a show at most once per
        // bound item.
        if (mHasShowed) return;
        mHasShowed = true;

        List<Integer> typeList = new ArrayList<>();
        typeList.add(mModel.tagId);
        List<String> nameList = new ArrayList<>();
        nameList.add(mModel.tagName);

        // The logged index is 1-based, so the item at position 2 is reported as index 3.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_CLASS_TAG_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setIndex(((SearchHotTagCallerContext) getCallerContext()).mCurrentPosition + 1)
                        .setSortId(typeList)
                        .setSort(nameList)
                        .build()));
    }
}
