/*
 * Drives the hot-search part of the search home page. On bind it registers with EventBus and
 * requests the first page of board data (cursor 1, count 8). Responses are parsed from JSON and
 * handed to the UI thread, where the guess list is re-posted as a GuessShowEvent and the boards
 * fill the hot page view; a failure shows the error state instead. Clicks on tube boards open the
 * slide detail page, and clicks on tag boards open a tag result page through the page stack.
 * onCreate must find the views before onBind loads data, refresh cancels and restarts the request,
 * and onUnbind and onDestroy undo the EventBus registration and the pending request.
 */
package com.kwai.theater.component.search.home.presenter;

import androidx.annotation.NonNull;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageViewStatus;
import com.kwai.theater.component.search.base.searchHotPage.model.IHotPageView;
import com.kwai.theater.component.search.base.searchHotPage.model.IHotPageViewListener;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.home.event.GuessShowEvent;
import com.kwai.theater.component.search.home.event.HotTagBoardClickEvent;
import com.kwai.theater.component.search.home.event.HotTagBoardShowEvent;
import com.kwai.theater.component.search.home.event.HotTubeBoardClickEvent;
import com.kwai.theater.component.search.home.event.HotTubeBoardShowEvent;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.component.search.home.network.SearchHomeBoardListData;
import com.kwai.theater.component.search.home.network.SearchHomeBoardRequest;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.widget.SearchMonitor;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeSearchParam;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHomeHotPagePresenter extends SearchHomeBasePresenter
        implements IHotPageViewListener {
    /**
     * Set at the start of every load. Used twice in the metrics: the wait since entering search
     * home (start minus SearchMonitor.mHomeEnterTime) and the request duration (now minus start).
     */
    private long mRequestStartTime;
    private IHotPageView mSearchHotPageView;
    /**
     * Replaced on each load, cancelled before a refresh, and cancelled and cleared in onDestroy.
     */
    private Networking<SearchHomeBoardRequest, SearchHomeBoardListData> mPageNetworking;
    private SearchBarView mSearchBarView;
    /**
     * Five empty items, filled in onCreate. Shown with PLACE_HOLDER status while a refresh is
     * loading.
     */
    private List<SearchHotPageItem> mPlaceHolderData = new ArrayList<>();

    /**
     * One listener shared by every request this presenter starts. Both outcomes update the view
     * first and then report metrics.
     */
    private RequestListenerAdapter<SearchHomeBoardRequest, SearchHomeBoardListData>
            mRequestListener =
                    new RequestListenerAdapter<SearchHomeBoardRequest, SearchHomeBoardListData>() {
                        @Override
                        public void onError(
                                @NonNull SearchHomeBoardRequest request,
                                int errorCode,
                                String errorMsg) {
                            super.onError(request, errorCode, errorMsg);
                            // A null result marks the failure, so handleResponse shows the ERROR
                            // state.
                            handleResponse(null);
                            // Example: entering home at 1000 ms, starting the request at 1300 ms
                            // and failing at 1800 ms reports 300 and 500, with status "FAIL" and
                            // the server's message and code.
                            SearchMonitor.reportSearchHomeBoardRequest(
                                    mRequestStartTime - SearchMonitor.mHomeEnterTime,
                                    System.currentTimeMillis() - mRequestStartTime,
                                    "FAIL",
                                    errorMsg,
                                    errorCode);
                        }

                        @Override
                        public void onSuccess(
                                @NonNull SearchHomeBoardRequest request,
                                @NonNull SearchHomeBoardListData requestResult) {
                            super.onSuccess(request, requestResult);
                            handleResponse(requestResult);
                            SearchMonitor.reportSearchHomeBoardRequest(
                                    mRequestStartTime - SearchMonitor.mHomeEnterTime,
                                    System.currentTimeMillis() - mRequestStartTime,
                                    "SUCCESS",
                                    null,
                                    0);
                        }
                    };

    /**
     * Passed to every tag result page opened from onHotTagBoardClick, so those pages return
     * control here.
     */
    private SearchResultPageListener mSearchResultPageListener =
            new SearchResultPageListener() {
                @Override
                public boolean handleOnBackPressed() {
                    // Back closes the result page and logs a page show for this fragment again.
                    // Returning true marks the back press as consumed.
                    mPageStack.closeSearchResultPage();
                    ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
                    return true;
                }

                @Override
                public void handleOnCancel() {
                    mPageStack.closeSearchResultPage();
                    ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
                    // Unlike back, cancel also returns focus to the search bar and opens the
                    // keyboard so the user can type at once.
                    mSearchBarView.requestFoucus();
                    mSearchBarView.showSoftInput();
                }

                @Override
                public void openNewSearchHomePage(String keyword) {
                    // The current result page is hidden rather than closed, then a new search home
                    // opens with the keyword, this page's search source and the same home
                    // listener.
                    mPageStack.hideCurrentSearchResultPage();
                    mPageStack.openNewSearchHomePage(
                            keyword,
                            mCallerContext.mPageConfig.mSearchPageSource,
                            mCallerContext.mSearchHomePageListener);
                }
            };

    /**
     * Both branches do their view work through Utils.postOnUiThread, so the view is updated on the
     * UI thread whichever thread the listener is called on.
     */
    private void handleResponse(SearchHomeBoardListData finalResponse) {
        if (finalResponse == null) {
            Utils.postOnUiThread(
                    new SafeRunnable() {
                        @Override
                        public void doTask() {
                            mSearchHotPageView.updateContentView(null, HotPageViewStatus.ERROR);
                        }
                    });
        } else {
            Utils.postOnUiThread(
                    new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // The guess list is forwarded only when it is non-empty, together with
                            // its display line count and refresh flag.
                            if (!CollectionUtils.isEmpty(finalResponse.mSearchHotLists)) {
                                EventBus.getDefault()
                                        .post(
                                                new GuessShowEvent(
                                                        finalResponse.mDisplayLines,
                                                        finalResponse.mEnableRefresh,
                                                        finalResponse.mSearchHotLists));
                            }
                            // The boards are shown only when non-empty. A success with no boards
                            // leaves the view as it was, for example still showing placeholders
                            // after a refresh.
                            if (!CollectionUtils.isEmpty(finalResponse.mHotSearchBoards)) {
                                mSearchHotPageView.updateContentView(
                                        finalResponse.mHotSearchBoards, HotPageViewStatus.NORMAL);
                            }
                        }
                    });
        }
    }

    /**
     * Builds a new Networking on every call. The start time is stored first, so the reported
     * timings begin here.
     */
    private void loadHotPageData() {
        mRequestStartTime = System.currentTimeMillis();
        mPageNetworking =
                new Networking<SearchHomeBoardRequest, SearchHomeBoardListData>() {
                    @Override
                    @NonNull
                    public SearchHomeBoardListData parseData(String responseData)
                            throws JSONException {
                        JSONObject json = new JSONObject(responseData);
                        SearchHomeBoardListData boardData = new SearchHomeBoardListData();
                        boardData.parseJson(json);
                        return boardData;
                    }

                    @Override
                    @NonNull
                    public SearchHomeBoardRequest createRequest() {
                        // Always asks for the first page (cursor 1) with 8 entries.
                        int pcount = 8;
                        TubeSearchParam tubeSearchParam =
                                TubeSearchParam.obtain().setPcursor(1).setPcount(pcount);
                        return new SearchHomeBoardRequest(tubeSearchParam);
                    }
                };
        // The result comes back through mRequestListener, which calls handleResponse and the
        // monitor.
        mPageNetworking.request(mRequestListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Pairs with the register call in onBind, so the @Subscribe methods get events only while
        // the presenter is bound.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the page can be opened directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTubeBoardClick(HotTubeBoardClickEvent clickEvent) {
        RunLogTrace.INSTANCE.recordUserInteraction("hot_tube_container", "click", null);
        SlideDetailComponent slideDetailComponent =
                ComponentsManager.get(SlideDetailComponent.class);
        // If no SlideDetailComponent is registered, the click is logged but opens nothing.
        // Otherwise, view type 3 uses the SEARCH_HOT_PLAY_TUBE_BOARD click source and every other
        // type uses SEARCH_HOT_TUBE_BOARD. The episode, tube id, clips and ad callback and
        // biz-context values all come from the clicked tube info.
        if (slideDetailComponent != null) {
            // 打开剧集的滑动播放页
            slideDetailComponent.openTubeSlidePage(
                    getActivity(),
                    SlideHomeParam.obtain()
                            .setClickSource(
                                    clickEvent.getViewType() == 3
                                            ? ClickSource.SEARCH_HOT_PLAY_TUBE_BOARD
                                            : ClickSource.SEARCH_HOT_TUBE_BOARD)
                            .setLoadMorePositionLimit(clickEvent.getTubeInfo())
                            .setFirstShowEpisodeNum(clickEvent.getTubeInfo().watchEpisodeNum)
                            .setTubeId(clickEvent.getTubeInfo().tubeId)
                            .setExcitingClipsList(clickEvent.getTubeInfo().excitingClipsList)
                            .setSlideAdParam(
                                    SlideAdParam.obtain()
                                            .setCallbackParam(
                                                    AdInfo2Helper.getCallbackParam(
                                                            TubeInfoHelper.getTubeAd(
                                                                    clickEvent.getTubeInfo())))
                                            .setBizContext(
                                                    AdInfo2Helper.getBizContext(
                                                            TubeInfoHelper.getTubeAd(
                                                                    clickEvent.getTubeInfo())))));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTubeBoardShow(HotTubeBoardShowEvent showEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTagBoardShow(HotTagBoardShowEvent showEvent) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotTagBoardClick(HotTagBoardClickEvent clickEvent) {
        // Logged under the same "hot_tube_container" label as tube board clicks.
        RunLogTrace.INSTANCE.recordUserInteraction("hot_tube_container", "click", null);
        // Opens a result page marked TRENDING, using the tag name both as the keyword and as the
        // tag name next to the tag id.
        mPageStack.openNewSearchResultTagPage(
                SearchSource.TRENDING,
                clickEvent.getTagInfo().tagName,
                mCallerContext.mPageConfig.mSearchPageSource,
                mSearchResultPageListener,
                clickEvent.getTagInfo().tagId,
                clickEvent.getTagInfo().tagName);
        // The keyboard is hidden only when the search bar view was found in onCreate.
        if (mSearchBarView != null) {
            mSearchBarView.hideSoftKeyboard();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both views are looked up by id and cast. onCreate has to run before onBind, because
        // loading and refreshing use mSearchHotPageView.
        mSearchHotPageView =
                (IHotPageView) findViewById(R.id.search_hotpage_container_view);
        mSearchBarView = (SearchBarView) findViewById(R.id.searchbar_container_view);
        // Registers this presenter as the view's listener, so refresh taps arrive in
        // onRefreshClick.
        mSearchHotPageView.withClickListener(this);
        // The bounds 0..4 are inclusive, so five placeholder items are added.
        for (int i = 0; i <= 4; i++) {
            mPlaceHolderData.add(new SearchHotPageItem());
        }
    }

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        // Data is requested again on every bind, after registration, so events from the view
        // already have a subscriber.
        loadHotPageData();
    }

    @Override
    public void onRefreshClick() {
        RunLogTrace.INSTANCE.recordUserInteraction("pv_content", "click", null);
        // Cancels any request still in flight before the placeholders replace the current content.
        if (mPageNetworking != null) {
            mPageNetworking.cancel();
        }
        // Runs on the calling thread before the new request starts, so placeholders show until
        // handleResponse replaces them or shows the error.
        mSearchHotPageView.updateContentView(mPlaceHolderData, HotPageViewStatus.PLACE_HOLDER);
        loadHotPageData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destroy without any load. Clearing the field drops the last
        // request's Networking.
        if (mPageNetworking != null) {
            mPageNetworking.cancel();
            mPageNetworking = null;
        }
    }
}
