/*
 * Makes a classify tag item clickable. On bind it reads the tag from the shared SearchHotTagModel
 * and installs a click listener on the root view, or clears the listener when the item has no
 * data. A click first saves the tag name as a search keyword and logs a click with the tag's
 * 1-based rank. It then posts a HotTagBoardClickEvent carrying the tag on the default EventBus.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagModel;
import com.kwai.theater.component.search.home.event.HotTagBoardClickEvent;
import com.kwai.theater.component.search.widget.SearchWidgetUtils;
import com.kwai.theater.framework.core.mvp.Presenter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchHotTagClickPresenter extends Presenter {
    public SearchHotTagInfo tagInfo;

    public final void reportClick() {
        List<Integer> tagIds = new ArrayList<>();
        tagIds.add(Integer.valueOf(this.tagInfo.tagId));
        List<String> tagNames = new ArrayList<>();
        tagNames.add(this.tagInfo.tagName);
        SearchWidgetUtils.saveSearchKeyword(this.tagInfo.tagName, "CLASSIFY");
        // The logged index is position + 1, so the first item (position 0) is reported as index 1;
        // the id and name are sent as single-element lists.
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CLASS_TAG_BUTTON").setElementParams(ConanParams.create().setIndex(((SearchHotTagModel) getCallerContext()).position + 1).setTagIds(tagIds).setTagNames(tagNames).toJsonString()));
    }

    @Override
    @CallSuper
    public void onBind() {
        SearchHotTagInfo searchHotTagInfo = ((SearchHotTagModel) getCallerContext()).data;
        this.tagInfo = searchHotTagInfo;
        // Item views are reused, so clearing the listener keeps an item with no data from running
        // the previous tag's click handler.
        if (searchHotTagInfo == null) {
            getRootView().setOnClickListener(null);
            return;
        }
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchHotTagClickPresenter.this.reportClick();
                EventBus.getDefault().post(new HotTagBoardClickEvent(SearchHotTagClickPresenter.this.tagInfo));
            }
        });
    }

    @Override
    @CallSuper
    public void onUnbind() {
    }
}
