/*
 * Drives the guess-search grid on the search home page. The grid stays hidden until a
 * GuessShowEvent arrives through EventBus, which is registered between onBind and onUnbind; the
 * event then shows the grid with its keywords or with fifteen placeholders. Each change click
 * cancels the current Networking and calls load, which builds a request from the shared cursor
 * mPcursor with a count of 8. Parsing a response advances that cursor, and onSuccess posts the new
 * list to the UI thread. Tapping a keyword records it in the HOME history and opens a result page
 * whose back and cancel callbacks return to this home page.
 */
package com.kwai.theater.component.search.home.presenter;

import android.view.View;

import com.kwai.theater.component.search.ViewIds;
import androidx.annotation.NonNull;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchGuess.GuessView;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchGuess.model.IGuessViewListener;
import com.kwai.theater.component.search.home.event.GuessShowEvent;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.component.search.home.network.SearchHomeGuessListData;
import com.kwai.theater.component.search.home.network.SearchHomeGuessRequest;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHomeGuessPresenter extends SearchHomeBasePresenter implements IGuessViewListener {
    /**
     * Holds the Networking of the latest load so onChangeClick and onDestroy can cancel it. load
     * replaces it with a new instance on each call, and onDestroy sets it to null.
     */
    private Networking<SearchHomeGuessRequest, SearchHomeGuessListData> mNetwroking;
    /**
     * Page cursor sent with each request. onGuessShowEvent sets it to 2 and each parsed response
     * adds one, so the first change click asks for page 2, the next for page 3, and so on.
     */
    private int mPcursor;
    /**
     * Set by load when a request starts. Both callbacks report its offset from
     * SearchMonitor.mHomeEnterTime and the time elapsed since it; for example, a request started
     * 300 ms after entering home that finishes 120 ms later reports 300 and 120.
     */
    private long mRequestStartTime;
    private SearchBarView mSearchBarView;
    private GuessView mSearchGusView;
    /**
     * Shared by every refresh. onError and onSuccess each send one timing report, tagged FAIL with
     * the error message and code, or SUCCESS with a null message and code 0.
     */
    private RequestListenerAdapter<SearchHomeGuessRequest, SearchHomeGuessListData> mRequestListener;
    private SearchResultPageListener mSearchResultPageListener;

    public SearchHomeGuessPresenter() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "1")) {
            this.mRequestListener = new RequestListenerAdapter<SearchHomeGuessRequest, SearchHomeGuessListData>() {
                @Override
                public void onError(@NonNull SearchHomeGuessRequest searchHomeGuessRequest, int errorCode, String msg) {
                    if (!PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, searchHomeGuessRequest, errorCode, msg)) {
                        super.onError(searchHomeGuessRequest, errorCode, msg);
                        SearchMonitor.reportSearchHomeGuessRequest(SearchHomeGuessPresenter.this.mRequestStartTime - SearchMonitor.mHomeEnterTime, System.currentTimeMillis() - SearchHomeGuessPresenter.this.mRequestStartTime, "FAIL", msg, errorCode);
                    }
                }

                @Override
                public void onSuccess(@NonNull SearchHomeGuessRequest searchHomeGuessRequest, @NonNull final SearchHomeGuessListData searchHomeGuessListData) {
                    if (!PatchProxy.applyVoidTwoRefs(searchHomeGuessRequest, searchHomeGuessListData, this, getClass(), "1")) {
                        super.onSuccess(searchHomeGuessRequest, searchHomeGuessListData);
                        // updateContentView is posted to the UI thread, while the success timing
                        // report below runs at once on the current thread, so the report can be
                        // sent before the grid changes.
                        Utils.postOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!PatchProxy.applyVoid(this, getClass(), "1")) {
                                    SearchHomeGuessPresenter.this.mSearchGusView.updateContentView(searchHomeGuessListData.mSearchHotLists, true);
                                }
                            }
                        });
                        SearchMonitor.reportSearchHomeGuessRequest(SearchHomeGuessPresenter.this.mRequestStartTime - SearchMonitor.mHomeEnterTime, System.currentTimeMillis() - SearchHomeGuessPresenter.this.mRequestStartTime, "SUCCESS", null, 0);
                    }
                }
            };
            // Callbacks for a result page opened from a guess keyword; each of them brings the
            // user back to a search home page.
            this.mSearchResultPageListener = new SearchResultPageListener() {
                @Override
                public boolean handleOnBackPressed() {
                    Object result = PatchProxy.apply(this, getClass(), "3");
                    if (result != PatchProxyResult.class) {
                        return ((Boolean) result).booleanValue();
                    }
                    // Closing the result page uncovers this home page, so its page show is logged
                    // again; returning true marks the back press as consumed.
                    SearchHomeGuessPresenter.this.mPageStack.closeSearchResultPage();
                    ConanLogReporter.logPageShowEvent(SearchHomeGuessPresenter.this.mCallerContext.fragment);
                    return true;
                }

                @Override
                public void handleOnCancel() {
                    if (!PatchProxy.applyVoid(this, getClass(), "2")) {
                        SearchHomeGuessPresenter.this.mPageStack.closeSearchResultPage();
                        ConanLogReporter.logPageShowEvent(SearchHomeGuessPresenter.this.mCallerContext.fragment);
                        // Unlike a back press, cancel also moves focus to the search bar and opens
                        // the keyboard for a new query; this needs mSearchBarView, so onCreate
                        // must have run.
                        SearchHomeGuessPresenter.this.mSearchBarView.requestFoucus();
                        SearchHomeGuessPresenter.this.mSearchBarView.showSoftInput();
                    }
                }

                @Override
                public void openNewSearchHomePage(String searchWord) {
                    if (!PatchProxy.applyVoidOneRefs(searchWord, this, getClass(), "1")) {
                        // The current result page is only hidden, not closed, before a new home
                        // page for searchWord is pushed with this page's source and home listener.
                        SearchHomeGuessPresenter.this.mPageStack.hideCurrentSearchResultPage();
                        SearchHomeGuessPresenter.this.mPageStack.openNewSearchHomePage(searchWord, SearchHomeGuessPresenter.this.mCallerContext.mPageConfig.mSearchPageSource, SearchHomeGuessPresenter.this.mCallerContext.mSearchHomePageListener);
                    }
                }
            };
        }
    }

    private void handleChangeClickEvent() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "10")) {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_CHANGE_BUTTON"));
        }
    }

    private void refresh() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "11")) {
            load(this.mRequestListener);
        }
    }

    /**
     * Starts a request with the given listener and records its start time. Because the Networking
     * is rebuilt on every call, the cursor is read when createRequest runs, not when load is
     * entered.
     */
    public void load(RequestListenerAdapter<SearchHomeGuessRequest, SearchHomeGuessListData> requestListenerAdapter) {
        if (!PatchProxy.applyVoidOneRefs(requestListenerAdapter, this, SearchHomeGuessPresenter.class, "5")) {
            this.mRequestStartTime = System.currentTimeMillis();
            this.mNetwroking = new Networking<SearchHomeGuessRequest, SearchHomeGuessListData>() {
                @Override
                @NonNull
                public SearchHomeGuessRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (SearchHomeGuessRequest) result;
                    }
                    // Asks for 8 keywords from the page at the current cursor.
                    return new SearchHomeGuessRequest(TubeSearchParam.obtain().setPcursor(SearchHomeGuessPresenter.this.mPcursor).setPcount(8));
                }

                @Override
                @NonNull
                public SearchHomeGuessListData parseData(String responseString) throws JSONException {
                    Object result = PatchProxy.applyOneRefs(responseString, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (SearchHomeGuessListData) result;
                    }
                    // The JSONObject constructor throws JSONException on an unparseable body
                    // before the cursor is advanced, so after such a failure the next load asks
                    // for the same page again.
                    JSONObject jSONObject = new JSONObject(responseString);
                    SearchHomeGuessListData searchHomeGuessListData = new SearchHomeGuessListData();
                    searchHomeGuessListData.parseJson(jSONObject);
                    // Advance the page cursor so the next request fetches a new batch
                    SearchHomeGuessPresenter.this.mPcursor++;
                    return searchHomeGuessListData;
                }
            };
            this.mNetwroking.request(requestListenerAdapter);
        }
    }

    @Override
    public void logItemShow(@NonNull SearchHotTagItem searchHotTagItem) {
        if (!PatchProxy.applyVoidOneRefs(searchHotTagItem, this, SearchHomeGuessPresenter.class, "12")) {
            // Reports one impression per keyword, with its text and its position as rank, under
            // the GUESS_SEARCH module.
            ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_KEYWORD").setElementParams(ConanLogExpParam.obtain().setKeywordName(searchHotTagItem.getKeyword()).setListModule("GUESS_SEARCH").setKeywordRank(searchHotTagItem.getPosition()).build()));
        }
    }

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "3")) {
            super.onBind();
            // Registration lets onGuessShowEvent receive events; onUnbind removes it again.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onChangeClick() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "8")) {
            RunLogTrace.INSTANCE.recordUserInteraction("iv_change_right", "click", null);
            handleChangeClickEvent();
            // The previous Networking is cancelled before refresh replaces the field, so only the
            // newest request stays tracked; after onDestroy the field is null and nothing is
            // cancelled.
            if (this.mNetwroking != null) {
                this.mNetwroking.cancel();
            }
            refresh();
        }
    }

    @Override
    public void onCreate() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "2")) {
            super.onCreate();
            // Both views are looked up here and used by later callbacks and events, so onCreate
            // has to run before any of them arrive.
            this.mSearchGusView = (GuessView) findViewById(ViewIds.search_guess_container_view);
            this.mSearchBarView = (SearchBarView) findViewById(ViewIds.searchbar_container_view);
            this.mSearchGusView.setEnableChangeAnimation(true);
            // The grid is set to three lines, with 20dp spacing set by the decoration below. It
            // starts hidden until a GuessShowEvent arrives.
            this.mSearchGusView.updateGuessLine(3);
            this.mSearchGusView.setGussStyle(0);
            this.mSearchGusView.addItemDecoration(new PhotoItemDecoration(2, ViewUtils.dip2px(getContext(), 20.0f), 0));
            this.mSearchGusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "7")) {
            super.onDestroy();
            if (this.mNetwroking != null) {
                // Nulling the field after cancelling lets a later onChangeClick skip its cancel
                // step.
                this.mNetwroking.cancel();
                this.mNetwroking = null;
            }
        }
    }

    /**
     * Delivered on the main thread, so the view is changed directly here, while the network result
     * in onSuccess has to be posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuessShowEvent(GuessShowEvent guessShowEvent) {
        if (!PatchProxy.applyVoidOneRefs(guessShowEvent, this, SearchHomeGuessPresenter.class, "4")) {
            // The cursor is reset to 2 because the event already supplies the
            // first page of guesses.
            this.mSearchGusView.setVisibility(View.VISIBLE);
            this.mPcursor = 2;
            // An empty list fills the grid with fifteen copies of the same placeholder item and
            // passes true, the same flag onSuccess uses; real keywords from the event are passed
            // with false.
            if (CollectionUtils.isEmpty(guessShowEvent.getSearchHotLists())) {
                // No guesses yet: fill the view with placeholder items
                ArrayList arrayList = new ArrayList();
                for (int i = 1; i <= 15; i++) {
                    arrayList.add(SearchHotTagItem.ITEM_PLACEHOLDER);
                }
                this.mSearchGusView.updateContentView(arrayList, true);
                // The click listener is attached only once this event arrives, in both branches,
                // so change and item clicks reach this presenter only after the grid has been
                // shown.
                this.mSearchGusView.withClickListener(this);
                return;
            }
            this.mSearchGusView.withClickListener(this);
            this.mSearchGusView.updateContentView(guessShowEvent.getSearchHotLists(), false);
        }
    }

    @Override
    public void onItemClick(@NonNull SearchHotTagItem searchHotTagItem) {
        if (!PatchProxy.applyVoidOneRefs(searchHotTagItem, this, SearchHomeGuessPresenter.class, "9")) {
            RunLogTrace.INSTANCE.recordUserInteraction("guess_search_item_layout", "click", null);
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_KEYWORD").setElementParams(ConanLogExpParam.obtain().setKeywordName(searchHotTagItem.getKeyword()).setListModule("GUESS_SEARCH").setKeywordRank(searchHotTagItem.getPosition()).build()));
            // The keyword is written to the HOME history before the result page opens, with
            // TRENDING as its search source.
            SearchHistoryManager.getInstance().updateHistory("HOME", searchHotTagItem.getKeyword());
            this.mPageStack.openNewSearchResultPage(SearchSource.TRENDING, searchHotTagItem.getKeyword(), this.mCallerContext.mPageConfig.mSearchPageSource, this.mSearchResultPageListener);
            // The keyboard is hidden only when the search bar was found in onCreate.
            if (this.mSearchBarView != null) {
                this.mSearchBarView.hideSoftKeyboard();
            }
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, SearchHomeGuessPresenter.class, "6")) {
            super.onUnbind();
            EventBus.getDefault().unregister(this);
        }
    }
}
