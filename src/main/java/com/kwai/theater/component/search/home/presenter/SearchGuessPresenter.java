/*
 * Shows and refreshes the "guess you want to see" keyword grid on the search home page. A
 * GuessShowEvent, received only between onBind and onUnbind, makes the grid visible and fills it
 * with the event's keywords, or with 15 placeholders when the event has none. It also resets
 * pageIndex to 2. Each refresh click cancels any request in flight and fetches again, sending
 * pageIndex as the priority. The response is pushed to the grid on the UI thread, and both
 * outcomes log timings. Clicking a keyword stores it in HOME history and opens the result page,
 * whose listener sends later searches, bar clicks and back presses to the home page stack.
 */
package com.kwai.theater.component.search.home.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.widget.recycler.GridSpaceItemDecoration;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.ViewIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchGuess.GuessView;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;
import com.kwai.theater.component.search.base.searchGuess.model.SearchGuessListener;
import com.kwai.theater.component.search.home.event.GuessShowEvent;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.component.search.home.network.SearchHomeGuessRequest;
import com.kwai.theater.component.search.home.network.SearchHomeGuessListData;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.component.search.widget.SearchPerformanceLogger;
import com.kwai.theater.framework.core.model.SelectParams;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwad.sdk.crash.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 猜你想看
 */
public class SearchGuessPresenter extends SearchHomePresenter implements SearchGuessListener {
    /**
     * 猜你想看
     */
    public GuessView guessView;

    /**
     * Used to hide the keyboard after a keyword click, and to take focus and show the keyboard
     * when the result page's bar is clicked.
     */
    public SearchBarView searchBar;

    /**
     * Page number sent with each request. It is set to 2 when the grid is shown and rises by one
     * each time a response parses, so successive refreshes ask for pages 2, 3, 4 and so on.
     */
    public int pageIndex;
    /**
     * 猜你想看 请求
     */
    public NetworkRequest2<SearchHomeGuessRequest, SearchHomeGuessListData> guessRequest;

    /**
     * 猜你想看 请求开始时间
     */
    public long requestStartTime;

    /**
     * 猜你想看 请求结果回调
     */
    public final NetworkCallback<SearchHomeGuessRequest, SearchHomeGuessListData> guessCallback = new NetworkCallback<SearchHomeGuessRequest, SearchHomeGuessListData>() {

        /**
         * 网络请求失败
         * @param request 网络 请求参数
         * @param reqCode 请求error
         * @param msg 请求error 信息
         */
        @Override
        public void onError(@NonNull SearchHomeGuessRequest request, int reqCode, String msg) {
            super.onError(request, reqCode, msg);
            // duration is the delay from home page start to request start, and requestDuration is
            // how long the request took. For example, a home start of 1000, a request start of
            // 1300 and an end of 1800 give 300 and 500.
            long duration = requestStartTime - SearchPerformanceLogger.homeStartTime;
            long requestDuration = System.currentTimeMillis() - requestStartTime;
            SearchPerformanceLogger.logHomeGuessRequest(duration, requestDuration, "FAIL", msg, reqCode);
        }

        /**
         * 网络请求成功
         * @param request 网络 请求参数
         * @param response 网络 请求响应
         */
        @Override
        public void onSuccess(@NonNull SearchHomeGuessRequest request, @NonNull final SearchHomeGuessListData response) {
            super.onSuccess(request, response);
            // Grid updates are posted to the UI thread rather than assuming which thread the
            // callback runs on.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    guessView.setItems(response.mSearchHotLists, true);
                }
            });

            long duration = requestStartTime - SearchPerformanceLogger.homeStartTime;
            long requestDuration = System.currentTimeMillis() - requestStartTime;
            SearchPerformanceLogger.logHomeGuessRequest(duration, requestDuration, "SUCCESS", null, 0);
        }
    };

    /**
     * 搜索结果页
     */
    public final SearchResultListener resultListener = new SearchResultListener() {
        @Override
        public void onSearch(String keyword) {
            // A new search typed on the result page hides that page and reopens home with the
            // keyword, keeping the original page source and home listener.
            pageStack.hideResultPage();
            pageStack.openHomePageWithResult(keyword, homeContext.pageParam.mSearchPageSource, homeContext.listener);
        }

        @Override
        public void onSearchBarClick() {
            // Going back to editing closes the result page, reports a home page show again and
            // returns focus and the keyboard to the home bar.
            pageStack.closeResultPage();
            ConanReporter.reportPageShow(homeContext.fragment);
            searchBar.requestEditFocus();
            searchBar.showKeyboard();
        }

        @Override
        public boolean onBack() {
            // Returning true marks the back press as handled once the result page is closed.
            pageStack.closeResultPage();
            ConanReporter.reportPageShow(homeContext.fragment);
            return true;
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        // Subscribes to GuessShowEvent. The matching unregister in onUnbind stops events from
        // reaching an unbound presenter.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        guessView = (GuessView) findViewById(ViewIds.guessView);
        searchBar = (SearchBarView) findViewById(ViewIds.searchBar);
        // The grid stays hidden until onGuessShowEvent makes it visible.
        guessView.setRotateOnRefresh(true);
        guessView.setColumnCount(3);
        guessView.setupGrid(0);
        int padding = ViewUtils2.dip2px(getContext(), 20.0F);
        guessView.addItemDecoration(new GridSpaceItemDecoration(2, padding, 0));
        guessView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any fetch still running, so its callback does not touch the views of a destroyed
        // page.
        if (guessRequest != null) {
            guessRequest.cancel();
            guessRequest = null;
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    // 点击换一组
    public final void reportChangeClick() {
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_CHANGE_BUTTON"));
    }

    //请求猜你想看列表
    public void loadGuessList(NetworkCallback<SearchHomeGuessRequest, SearchHomeGuessListData> callback) {
        // Both callback branches read this start time for the timing log, so it is set before the
        // request is built.
        requestStartTime = System.currentTimeMillis();

        // Every call builds a new request and replaces guessRequest. onRefreshClick cancels the
        // previous one before calling.
        guessRequest = new NetworkRequest2<SearchHomeGuessRequest, SearchHomeGuessListData>() {

            @NonNull
            @Override
            public SearchHomeGuessRequest createRequest() {
                // The page number is read when the request object is created, which is before any
                // increment from this response.
                SelectParams selectParams = SelectParams.create().setPriority(pageIndex).setLevel(8);
                return new SearchHomeGuessRequest(selectParams);
            }

            @NonNull
            @Override
            public SearchHomeGuessListData parseData(String rawData) throws JSONException {
                JSONObject originJson = new JSONObject(rawData);
                SearchHomeGuessListData listData = new SearchHomeGuessListData();
                listData.parseJson(originJson);
                // Incrementing only after parsing succeeds means a JSONException leaves pageIndex
                // unchanged, so the next refresh asks for the same page again.
                pageIndex++;
                return listData;
            }
        };
        guessRequest.request(callback);
    }

    //默认请求
    public final void loadDefaultGuess() {
        loadGuessList(guessCallback);
    }

    @Override
    public void onItemClick(@NonNull SearchHotTagItem tagItem) {
        // The click report carries the keyword and its rank position and is tagged as a guess
        // search.
        ConanReporter.reportClick(ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_KEYWORD")
                .setElementParams(ConanRequestParams.create().setExtraParam(tagItem.getKeyword())
                        .setTabName2("GUESS_SEARCH").setRankIndex(tagItem.getPosition()).toJsonString()));

        // The keyword goes into the same HOME history that SearchHistoryPresenter observes. The
        // result page then opens with the TRENDING source.
        SearchHistoryManager.getInstance().addKeyword("HOME", tagItem.getKeyword());
        pageStack.showResultPage(SearchSource.TRENDING, tagItem.getKeyword(), homeContext.pageParam.mSearchPageSource,
                resultListener);
        // The keyboard is hidden only when the search bar view was found.
        if (searchBar != null) {
            searchBar.hideKeyboard();
        }
    }

    /**
     * 猜你想看 首页展示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuessShowEvent(GuessShowEvent event) {
        guessView.setVisibility(View.VISIBLE);
        // Resetting to 2 here means the first refresh after the grid appears requests priority 2.
        pageIndex = 2;
        if (CollectionUtils.isEmpty(event.getSearchHotLists())) {
            // 无数据时先用占位项填充
            List<SearchHotTagItem> items = new ArrayList<>();
            // Fifteen placeholder items fill the grid while no real keywords exist.
            for (int i = 1; i <= 15; i++) {
                items.add(SearchHotTagItem.ITEM_PLACEHOLDER);
            }
            guessView.setItems(items, true);
            // The listener is set in both branches, so refresh and item callbacks work even while
            // placeholders are shown.
            guessView.setListener(this);
        } else {
            guessView.setListener(this);
            guessView.setItems(event.getSearchHotLists(), false);
        }
    }

    @Override
    public void onItemShow(@NonNull SearchHotTagItem tagItem) {
        ConanReporter.reportShow(ShowMetaData.obtain().setPageName("TUBE_SEARCH_HOME")
                .setElementName("TUBE_KEYWORD")
                .setElementParams(ConanRequestParams.create().setExtraParam(tagItem.getKeyword())
                        .setTabName2("GUESS_SEARCH").setRankIndex(tagItem.getPosition()).toJsonString()));
    }

    @Override
    public void onRefreshClick() {
        reportChangeClick();
        // Cancels an unfinished fetch first, so an older response cannot overwrite the newer one.
        // loadDefaultGuess then replaces guessRequest.
        if (guessRequest != null) {
            guessRequest.cancel();
        }
        loadDefaultGuess();
    }
}
