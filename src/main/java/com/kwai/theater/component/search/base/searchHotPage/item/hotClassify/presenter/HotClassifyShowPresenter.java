/*
 * Sends one show report for a hot-classify tag row once the row is visible. onCreate finds the
 * KSRelativeLayout root, which onBind needs. onBind resets the once-per-bind flag, then either
 * reports at once if the root is already visible or hands the root a visibility listener. onUnbind
 * detaches that listener so a recycled row cannot report for an item it has left.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.HotClassifyItem;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.kwai.theater.framework.core.widget.ViewVisibleListener;

import java.util.ArrayList;
import java.util.List;

public class HotClassifyShowPresenter extends Presenter {
    public KSRelativeLayout rootLayout;
    public SearchHotTagInfo tagInfo;
    /**
     * Cleared on each bind, so this presenter reports at most one show per bind.
     */
    public boolean hasReported;
    /**
     * One listener instance per presenter, reused on every bind; any visibility callback goes
     * through reportShow, whose flag drops repeats.
     */
    public final ViewVisibleListener visibleListener = view -> onViewVisible(view);

    private void onViewVisible(View view){
        reportShow();
    }

    @Override
    @CallSuper
    public void onBind() {
        tagInfo = ((HotClassifyItem) getCallerContext()).data;
        // Reset before the null check, so every new bind starts unreported even when it carries no
        // tag.
        hasReported = false;
        if (tagInfo == null) {
            return;
        }

        if (rootLayout.isViewVisible()) {
            reportShow();
        } else {
            rootLayout.setViewVisibleListener(visibleListener);
        }
    }

    @Override
    public void onCreate() {
        rootLayout = (KSRelativeLayout) findViewById(SearchIds.tag_item_root);
    }

    @Override
    @CallSuper
    public void onUnbind() {
        rootLayout.setViewVisibleListener(null);
    }

    /**
     * The flag is set before the report is built, so a second call in the same bind, from onBind
     * or from the listener, returns at once. The rank is one-based: position 4 is sent as page
     * count 5.
     */
    public final void reportShow() {
        if (hasReported) {
            return;
        }
        hasReported = true;

        List<Integer> tagIds = new ArrayList<>();
        tagIds.add(tagInfo.tagId);
        List<String> tagNames = new ArrayList<>();
        tagNames.add(tagInfo.tagName);

        ConanReporter.reportShow(ShowMetaData.obtain()
                .setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_CLASS_TAG_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setPageCount(((HotClassifyItem) getCallerContext()).position + 1)
                        .setTagIds(tagIds)
                        .setTagNames(tagNames)
                        .toJsonString())
        );
    }
}
