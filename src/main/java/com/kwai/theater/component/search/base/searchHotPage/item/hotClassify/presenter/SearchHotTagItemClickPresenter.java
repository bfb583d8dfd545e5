/*
 * Makes a bound hot tag item clickable. Each click first records the click with SearchMonitor and
 * the Conan click log, then posts a HotTagBoardClickEvent carrying the tag on the default
 * EventBus. The listener reads the mModel field, which onBind refreshes on each bind, so a
 * recycled view acts on the item it currently shows.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagCallerContext;
import com.kwai.theater.component.search.home.event.HotTagBoardClickEvent;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.core.mvp.Presenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchHotTagItemClickPresenter extends Presenter {
    private SearchHotTagInfo mModel;

    @Override
    @CallSuper
    public void onBind() {
        SearchHotTagCallerContext callerContext = (SearchHotTagCallerContext) getCallerContext();
        mModel = callerContext.mModel;
        // With no model nothing is set, and the click listener from an earlier bind is cleared.
        if (mModel == null) {
            getRootView().setOnClickListener(null);
            return;
        }

        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logClick();
                EventBus.getDefault().post(
                        new HotTagBoardClickEvent(mModel));
            }
        });
    }

    /**
     * Nothing is released here, because the next onBind replaces or clears the click listener.
     */
    @Override
    @CallSuper
    public void onUnbind() {

    }

    /**
     * Builds one-element lists holding the tag's id and name, and reports a 1-based index: the
     * item at adapter position 0 is logged with index 1.
     */
    private void logClick() {
        List<Integer> typeList = new ArrayList<>();
        typeList.add(mModel.tagId);
        List<String> nameList = new ArrayList<>();
        nameList.add(mModel.tagName);
        SearchMonitor.reportSearchHotBoardClickAction(mModel.tagName, "CLASSIFY");
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_CLASS_TAG_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setIndex(((SearchHotTagCallerContext) getCallerContext()).mCurrentPosition + 1)
                        .setSortId(typeList)
                        .setSort(nameList)
                        .build()));
    }
}
