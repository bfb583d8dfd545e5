/*
 * Makes a hot-classify tag row clickable. On bind it takes the tag from the item holder and
 * attaches a click listener. Each click first sends a click report and then posts a
 * HotTagBoardClickEvent carrying that tag on the default EventBus. When there is no tag, the
 * listener is removed, so a recycled row stops reacting for a tag it no longer shows.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.presenter;

import android.view.View;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp.HotClassifyItem;
import com.kwai.theater.component.search.home.event.HotTagBoardClickEvent;
import com.kwai.theater.component.search.widget.SearchPerformanceLogger;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotClassifyClickPresenter extends Presenter {
    public SearchHotTagInfo tagInfo;

    @Override
    @CallSuper
    public void onBind() {
        tagInfo = ((HotClassifyItem) getCallerContext()).data;
        if (tagInfo == null) {
            getRootView().setOnClickListener(null);
            return;
        }
        getRootView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportClick();
                        EventBus.getDefault().post(new HotTagBoardClickEvent(tagInfo));
                    }
                });
    }

    @Override
    @CallSuper
    public void onUnbind() {

    }

    /**
     * Sends one click record per call and has no guard against repeats: a performance log entry
     * marked CLASSIFY, then a ConanReporter click whose element parameters hold one-element lists
     * of the tag id and name plus a one-based rank. For example, position 0 is sent as page count
     * 1. It needs a non-null tagInfo, which onBind checks before attaching the listener; the
     * position is read from the holder at click time.
     */
    public final void reportClick() {
        List<Integer> tagIds = new ArrayList<>();
        tagIds.add(tagInfo.tagId);
        List<String> tagNames = new ArrayList<>();
        tagNames.add(tagInfo.tagName);
        SearchPerformanceLogger.logHotBoardClick(tagInfo.tagName, "CLASSIFY");

        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_CLASS_TAG_BUTTON")
                .setElementParams(ConanRequestParams.create()
                        .setPageCount(((HotClassifyItem) getCallerContext()).position + 1)
                        .setNextUrl(tagIds)
                        .setMediaTitle(tagNames)
                        .toJsonString())
        );
    }
}
