/*
 * Shows a horizontal strip of sort tags built from the caller context's mTagOptions, preselecting
 * the option that matches the page's search tag, and turns taps into SearchResultTagUpdateEvent
 * posts on the default EventBus. onBind registers with EventBus and onUnbind unregisters, so binds
 * and unbinds should be paired. The same selection list object is given to the adapter and later
 * sent in onClickItem, so each event carries whatever that list holds at click time.
 * SearchDialogTagUpdateEvent from the filter dialog is passed to the adapter, keeping the strip in
 * step with the dialog.
 */
package com.kwai.theater.component.search.result.resulthead.presenter;

import android.view.View;

import com.kwai.theater.component.search.ViewIds;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.resulthead.item.common.listener.OnItemClick;
import com.kwai.theater.component.search.result.resulthead.item.sort.SearchSortTagAdapter;
import com.kwai.theater.component.search.result.resulthead.item.sort.event.SearchDialogTagUpdateEvent;
import com.kwai.theater.component.search.result.resulthead.item.sort.event.SearchResultTagUpdateEvent;
import com.kwai.theater.component.search.result.resulthead.mvp.SearchResultBaseTagPresenter;
import com.kwai.theater.component.search.result.resulthead.mvp.SearchResultTagCallerContext;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultSortTagPresenter extends SearchResultBaseTagPresenter implements OnItemClick {
    private SearchSortTagAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Probe tag rebuilt on each bind from the page parameters, used only to find the matching
     * option.
     */
    private TagInfo mSelectTag;
    /**
     * Selected tags. The list is created once in the constructor and never replaced here, so the
     * adapter and every posted SelectInfo refer to this one list object.
     */
    private List<TagInfo> mSelectedTagInfoList;

    public SearchResultSortTagPresenter() {
        if (PatchProxy.applyVoid(this, SearchResultSortTagPresenter.class, "1")) {
            return;
        }
        this.mSelectedTagInfoList = new ArrayList();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultSortTagPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        this.mAdapter = new SearchSortTagAdapter(this.mRecyclerView, this, this.mSelectedTagInfoList);
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.tag_recycler);
        this.mRecyclerView = recyclerView;
        recyclerView.setAdapter(this.mAdapter);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL and false means not reversed, giving one
        // left-to-right row of tags.
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultSortTagPresenter.class, "3")) {
            return;
        }
        super.onBind();
        // Registration comes before the early returns below, so a bind with no options still stays
        // subscribed until onUnbind.
        EventBus.getDefault().register(this);
        SelectInfo selectInfo = this.mCallerContext.mTagOptions;
        // With no options object, the strip's visibility is left as the previous bind set it.
        if (selectInfo == null) {
            return;
        }
        if (CollectionUtils.isNullOrEmpty(selectInfo.tagInfoList)) {
            // An empty option list hides the whole strip.
            getRootView().setVisibility(View.GONE);
            return;
        }
        // Matching uses TagInfo.equals. The loop adds at most one option and skips it if it is
        // already selected, so rebinding with the same page parameters does not add a duplicate.
        // For example, if one option equals the page tag, the list ends up holding just that
        // option.
        TagInfo tagInfo = new TagInfo();
        this.mSelectTag = tagInfo;
        SearchResultTagCallerContext searchResultTagCallerContext = this.mCallerContext;
        SearchResultPageParam searchResultPageParam = searchResultTagCallerContext.mPageParam;
        tagInfo.id = searchResultPageParam.searchTagId;
        tagInfo.name = searchResultPageParam.searchTagName;
        for (TagInfo option : searchResultTagCallerContext.mTagOptions.tagInfoList) {
            if (option.equals(this.mSelectTag) && !this.mSelectedTagInfoList.contains(option)) {
                this.mSelectedTagInfoList.add(option);
                break;
            }
        }
        getRootView().setVisibility(View.VISIBLE);
        // Earlier decorations are removed before a new one is added, so repeated binds do not stack
        // spacing. The spacing is 22dp converted to pixels.
        while (this.mRecyclerView.getItemDecorationCount() > 0) {
            this.mRecyclerView.removeItemDecorationAt(0);
        }
        this.mRecyclerView.addItemDecoration(new PhotoItemDecoration(this.mCallerContext.mTagOptions.tagInfoList.size(), 0, ViewUtils.dip2px(getContext(), 22.0f)));
        // setList receives the option list itself; no copy is made here.
        this.mAdapter.setList(this.mCallerContext.mTagOptions.tagInfoList);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultSortTagPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread by the subscription. The update is then handed to
     * Utils.postOnUiThread inside a SafeRunnable, whose doTask passes the dialog's chosen tag list
     * to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchDialogTagUpdateEvent(final SearchDialogTagUpdateEvent searchDialogTagUpdateEvent) {
        if (PatchProxy.applyVoidOneRefs(searchDialogTagUpdateEvent, this, SearchResultSortTagPresenter.class, "5")) {
            return;
        }
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                SearchResultSortTagPresenter.this.mAdapter.updateSelectTagInfoList(searchDialogTagUpdateEvent.getTagInfoList());
            }
        });
    }

    /**
     * Reports one tag tap to ConanLogReporter, with the option group's id as filter type and the
     * tapped tag's name as filter name.
     */
    private void logBtnClick(int filterType, String filterName) {
        if (PatchProxy.applyVoidIntObject(SearchResultSortTagPresenter.class, "7", this, filterType, filterName)) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_CLASS_LANDING_PAGE").setElementName("TUBE_TAG_FILTER").setElementParams(ConanLogExpParam.obtain().setFilterType(filterType).setFilterName(filterName).build()));
    }

    /**
     * mTagOptions must be non-null here, because its fields are read without a check. A non-null
     * tag is logged as a single tap; a null tag is logged as a dialog confirm with the whole
     * selection. In both cases a new SelectInfo is posted. It copies defaultTagName, id and
     * selectName from the options, but carries mSelectedTagInfoList in place of the full option
     * list.
     */
    @Override
    public void onClickItem(TagInfo tagInfo) {
        if (PatchProxy.applyVoidOneRefs(tagInfo, this, SearchResultSortTagPresenter.class, "6")) {
            return;
        }
        SelectInfo selectInfo = new SelectInfo();
        SelectInfo tagOptions = this.mCallerContext.mTagOptions;
        selectInfo.defaultTagName = tagOptions.defaultTagName;
        selectInfo.id = tagOptions.id;
        selectInfo.selectName = tagOptions.selectName;
        selectInfo.tagInfoList = this.mSelectedTagInfoList;
        if (tagInfo != null) {
            logBtnClick(tagOptions.id, tagInfo.name);
        } else {
            logDialogConfirmBtnClick(this.mSelectedTagInfoList);
        }
        EventBus.getDefault().post(new SearchResultTagUpdateEvent(selectInfo));
    }

    /**
     * Builds parallel id and name lists in selection order. For example, tags (3, "A") and (7,
     * "B") give ids [3, 7] and names ["A", "B"]. An empty selection logs two empty lists.
     */
    private void logDialogConfirmBtnClick(List<TagInfo> list) {
        if (PatchProxy.applyVoidOneRefs(list, this, SearchResultSortTagPresenter.class, "8")) {
            return;
        }
        List<Integer> idList = new ArrayList<>();
        List<String> nameList = new ArrayList<>();
        for (TagInfo tagInfo : list) {
            idList.add(Integer.valueOf(tagInfo.id));
            nameList.add(tagInfo.name);
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_CLASS_LANDING_PAGE").setElementName("TUBE_FILTER_CONFIRM").setElementParams(ConanLogExpParam.obtain().setSort(nameList).setSortId(idList).build()));
    }
}
