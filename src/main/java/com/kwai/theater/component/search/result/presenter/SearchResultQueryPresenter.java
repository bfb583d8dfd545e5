/*
 * Ties the search bar on the result page to the result list. The bar shows the searched word,
 * sends a touch or new typed text back to the search home page, and re-runs the search when a
 * query is confirmed. While bound, the presenter also takes common-filter and sort-tag selection
 * events from EventBus. It merges each selection by id into the page param's selection lists and
 * refreshes the list. onCreate must run before onBind, which looks up the bar and page list, and
 * onUnbind ends event delivery.
 */
package com.kwai.theater.component.search.result.presenter;

import com.kwai.theater.component.search.ViewIds;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.mvp.SearchResultBasePresenter;
import com.kwai.theater.component.search.result.mvp.SearchResultCallerContext;
import com.kwai.theater.component.search.result.resulthead.event.SearchResultCommonTagUpdateEvent;
import com.kwai.theater.component.search.result.resulthead.item.sort.event.SearchResultTagUpdateEvent;
import com.kwai.theater.component.search.result.reuqest.SearchResultPageList;
import com.kwai.theater.component.search.result.utils.SearchResultLogUtils;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchResultQueryPresenter extends SearchResultBasePresenter {
    /**
     * Taken from the caller context in onBind and cast to the concrete list type; the event
     * handlers and onConfirm use it, and they can only run after onBind has set it.
     */
    private SearchResultPageList mPageList;
    /**
     * Found in onCreate and used in onBind without a null check, so onCreate has to run first.
     */
    private SearchBarView mSearchBarView;

    /**
     * Builds one click record for the search button. Page source and module source come from
     * mPageParam, and browse type comes from the caller context's single-style and auto-play
     * flags. The keyword goes into both the page params and the element params.
     */
    private void logBtnClick(String keyword) {
        if (PatchProxy.applyVoidOneRefs(keyword, this, SearchResultQueryPresenter.class, "6")) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_SEARCH_RESULT").setPageParams(ConanLogExpParam.obtain().setKeyword(keyword).setPageSource(SearchResultLogUtils.getLogPageSource(this.mPageParam)).setModuleSource(SearchResultLogUtils.getLogModuleSource(this.mPageParam)).build()).setElementName("TUBE_SEARCH_BUTTON").setElementParams(ConanLogExpParam.obtain().setKeyword(keyword).setButtonType("INPUT_BAR").setBrowseType(SearchResultLogUtils.getLogBrowseType(this.mCallerContext.mIsSingleStyle, this.mCallerContext.mEnableAutoPlay)).build()));
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, SearchResultQueryPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Registration is what makes the two @Subscribe handlers below receive events; onUnbind
        // undoes it.
        EventBus.getDefault().register(this);
        this.mPageList = (SearchResultPageList) this.mCallerContext.mPageList;
        SearchResultPageParam searchResultPageParam = this.mCallerContext.mPageParam;
        // With no page param the bar keeps whatever text it already had.
        if (searchResultPageParam != null) {
            this.mSearchBarView.setText(searchResultPageParam.mSearchWord);
        }
        this.mSearchBarView.clearFocus();
        this.mSearchBarView.setOnKeyListener(null);
        this.mSearchBarView.setEditTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Object result = PatchProxy.applyTwoRefs(view, motionEvent, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return ((Boolean) result).booleanValue();
                }
                // The jump fires on the first touch, and returning true consumes the gesture before
                // the keyboard can open.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    RunLogTrace.INSTANCE.recordUserInteraction("searchbar_container", "click", null);
                    RunLogTrace.INSTANCE.recordPageJump("search_result_page", "search_home_page", "click", "searchbar_container");
                    // Passes the word from the page param, which is the word this page searched,
                    // rather than anything typed into the bar.
                    SearchResultQueryPresenter.this.mPageListener.openNewSearchHomePage(SearchResultQueryPresenter.this.mCallerContext.mPageParam.mSearchWord);
                    return true;
                }
                return false;
            }
        });
        // Each callback records its interaction through RunLogTrace before acting, so the trace
        // shows the user action ahead of any navigation or refresh.
        this.mSearchBarView.setSearchActionListener(new SearchActionListener() {
            @Override
            public void onBackPress() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                RunLogTrace.INSTANCE.recordUserInteraction("search_back_button", "click", null);
                SearchResultQueryPresenter.this.getActivity().onBackPressed();
            }

            @Override
            public void onCancel() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                RunLogTrace.INSTANCE.recordUserInteraction("searchbar_container", "cancel", null);
                SearchResultQueryPresenter.this.mPageListener.handleOnCancel();
            }

            @Override
            public void onConfirm(String content, String type, boolean isFromHint) {
                if (PatchProxy.applyVoidObjectObjectBoolean(getClass(), "3", this, content, type, isFromHint)) {
                    return;
                }
                // isFromHint is stored as the string "true" or "false", because every value in
                // this map is a string.
                HashMap hashMap = new HashMap();
                hashMap.put("searchString", content);
                hashMap.put("buttonType", type);
                hashMap.put("isHintText", String.valueOf(isFromHint));
                RunLogTrace.INSTANCE.recordUserInteraction("search_bar_confirm_button", "click", hashMap);
                HashMap hashMap2 = new HashMap();
                hashMap2.put("searchString", content);
                hashMap2.put("refreshFrom", "searchResult");
                RunLogTrace.INSTANCE.recordPath("search_submit", hashMap2);
                // The word goes into history under the "HOME" key, then the list reloads for it,
                // and only after that is the button click logged.
                SearchHistoryManager.getInstance().updateHistory("HOME", content);
                SearchResultQueryPresenter.this.mPageList.refresh(content);
                SearchResultQueryPresenter.this.logBtnClick(content);
            }

            @Override
            public void onSearchViewClick() {
            }

            @Override
            public void onTextChange(String word) {
                // Empty text is ignored, so clearing the bar keeps the user on the result page;
                // any non-empty text leaves for the search home page with that word.
                if (PatchProxy.applyVoidOneRefs(word, this, getClass(), "4") || TextUtils.isEmpty(word)) {
                    return;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("queryString", word);
                RunLogTrace.INSTANCE.recordPath("search_input", hashMap);
                SearchResultQueryPresenter.this.mPageListener.openNewSearchHomePage(word);
            }
        });
    }

    /**
     * Runs on the main thread. The selection list lives on the shared page param, so the next
     * request made by mPageList.refresh() sees the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonTagUpdateEvent(SearchResultCommonTagUpdateEvent searchResultCommonTagUpdateEvent) {
        if (PatchProxy.applyVoidOneRefs(searchResultCommonTagUpdateEvent, this, SearchResultQueryPresenter.class, "4")) {
            return;
        }
        // Replace the selection with the same id, otherwise append it
        if (!CollectionUtils.isEmpty(this.mCallerContext.mPageParam.landingPageSelectInfos)) {
            // Example: if the list ids are [1, 3] and the event id is 3, index 1 is overwritten
            // and the list stays [1, 3]; an event id of 5 finds no match, so the list becomes [1,
            // 3, 5].
            boolean replaced = false;
            int i = 0;
            while (true) {
                if (i < this.mCallerContext.mPageParam.landingPageSelectInfos.size()) {
                    if (this.mCallerContext.mPageParam.landingPageSelectInfos.get(i).id == searchResultCommonTagUpdateEvent.getSelectInfo().id) {
                        this.mCallerContext.mPageParam.landingPageSelectInfos.set(i, searchResultCommonTagUpdateEvent.getSelectInfo());
                        replaced = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!replaced) {
                this.mCallerContext.mPageParam.landingPageSelectInfos.add(searchResultCommonTagUpdateEvent.getSelectInfo());
            }
        } else {
            this.mCallerContext.mPageParam.landingPageSelectInfos.add(searchResultCommonTagUpdateEvent.getSelectInfo());
        }
        // Calls refresh without a word, so the current query is fetched again with the updated
        // selections.
        this.mPageList.refresh();
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, SearchResultQueryPresenter.class, "1")) {
            return;
        }
        super.onCreate();
        // The bar is looked up once here and kept for every later bind.
        this.mSearchBarView = (SearchBarView) findViewById(ViewIds.searchbar_container_view);
    }

    /**
     * Does the same id-keyed merge as the common-tag handler, but on landingPageTagSelectInfos.
     * The work goes inside a runnable passed to Utils.postOnUiThread instead of running directly
     * in the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortTagUpdateEvent(SearchResultTagUpdateEvent searchResultTagUpdateEvent) {
        if (PatchProxy.applyVoidOneRefs(searchResultTagUpdateEvent, this, SearchResultQueryPresenter.class, "3")) {
            return;
        }
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Replace the tag selection with the same id, otherwise append it
                if (!CollectionUtils.isEmpty(SearchResultQueryPresenter.this.mCallerContext.mPageParam.landingPageTagSelectInfos)) {
                    boolean replaced = false;
                    int i = 0;
                    while (true) {
                        // The loop stops at the first match, so if two entries share an id, only
                        // the earlier one is replaced.
                        if (i >= SearchResultQueryPresenter.this.mCallerContext.mPageParam.landingPageTagSelectInfos.size()) {
                            break;
                        } else if (SearchResultQueryPresenter.this.mCallerContext.mPageParam.landingPageTagSelectInfos.get(i).id == searchResultTagUpdateEvent.getSelectInfo().id) {
                            SearchResultQueryPresenter.this.mCallerContext.mPageParam.landingPageTagSelectInfos.set(i, searchResultTagUpdateEvent.getSelectInfo());
                            replaced = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                    if (!replaced) {
                        SearchResultQueryPresenter.this.mCallerContext.mPageParam.landingPageTagSelectInfos.add(searchResultTagUpdateEvent.getSelectInfo());
                    }
                } else {
                    SearchResultQueryPresenter.this.mCallerContext.mPageParam.landingPageTagSelectInfos.add(searchResultTagUpdateEvent.getSelectInfo());
                }
                SearchResultQueryPresenter.this.mPageList.refresh();
            }
        });
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, SearchResultQueryPresenter.class, "5")) {
            return;
        }
        super.onUnbind();
        // Without this the bus would keep delivering tag events to an unbound presenter, and those
        // events would still change the page param and refresh the list.
        EventBus.getDefault().unregister(this);
    }
}
