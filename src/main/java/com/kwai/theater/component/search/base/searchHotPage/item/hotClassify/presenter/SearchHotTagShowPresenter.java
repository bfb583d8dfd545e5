/*
 * Logs one exposure event for a classify tag item when its root layout becomes visible. On bind it
 * resets the reported flag, then reports at once if the layout is already visible, or registers
 * visibleListener to report later. onUnbind removes that listener so a recycled view cannot report
 * for an unbound item. rootLayout is looked up only in onCreate, so onCreate must run before
 * onBind.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.SearchHotTagModel;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

import java.util.ArrayList;
import java.util.List;

public class SearchHotTagShowPresenter extends Presenter {
    public KSRelativeLayout rootLayout;
    public SearchHotTagInfo tagInfo;
    /**
     * This flag is cleared on each bind, so this presenter logs at most one exposure per bind.
     */
    public boolean hasReportedShow;
    /**
     * The listener is kept in a final field, so the same instance is registered and later replaced
     * with null.
     */
    public final ViewVisibleListener visibleListener = view -> onViewVisible(view);

    private void onViewVisible(View view) {
        reportShow();
    }

    // Reports the tag exposure only once per bind
    public final void reportShow() {
        if (this.hasReportedShow) {
            return;
        }
        this.hasReportedShow = true;
        // The index is position + 1, so an item at position 4 is reported as index 5, matching the
        // rank the view presenter shows.
        List<Integer> tagIds = new ArrayList<>();
        tagIds.add(Integer.valueOf(this.tagInfo.tagId));
        List<String> tagNames = new ArrayList<>();
        tagNames.add(this.tagInfo.tagName);
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CLASS_TAG_BUTTON").setElementParams(ConanParams.create().setIndex(((SearchHotTagModel) getCallerContext()).position + 1).setTagIds(tagIds).setTagNames(tagNames).toJsonString()));
    }

    @Override
    @CallSuper
    public void onBind() {
        SearchHotTagInfo searchHotTagInfo = ((SearchHotTagModel) getCallerContext()).data;
        this.tagInfo = searchHotTagInfo;
        this.hasReportedShow = false;
        // A null tag skips both the immediate report and the listener, because reportShow
        // dereferences tagInfo.
        if (searchHotTagInfo == null) {
            return;
        }
        if (this.rootLayout.isViewVisible()) {
            reportShow();
        } else {
            this.rootLayout.setViewVisibleListener(this.visibleListener);
        }
    }

    @Override
    public void onCreate() {
        this.rootLayout = (KSRelativeLayout) findViewById(SearchIds.search_hot_tag_root);
    }

    @Override
    @CallSuper
    public void onUnbind() {
        this.rootLayout.setViewVisibleListener(null);
    }
}
