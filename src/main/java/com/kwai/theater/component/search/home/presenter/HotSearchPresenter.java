/*
 * Loads the hot-search board for the search home page and routes taps on it. onBind registers with
 * EventBus and starts a board request. boardCallback hands the result to handleBoardData, then
 * logs the timing relative to SearchPerformanceLogger.homeStartTime. handleBoardData posts
 * trending lists as a GuessShowEvent and feeds boards to hotPageView, or shows the error state
 * when it gets no data. onRetry cancels the pending request, shows the placeholder items that
 * onCreate built, and requests again. Tag-board taps open a tag result page wired to
 * searchListener, and tube-board taps open a detail page through DetailPanelApi.
 */
package com.kwai.theater.component.search.home.presenter;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;
import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.api.detail.DetailPanelApi;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageListener;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageView;
import com.kwai.theater.component.search.base.searchHotPage.model.HotPageViewStatus;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;
import com.kwai.theater.component.search.home.event.GuessShowEvent;
import com.kwai.theater.component.search.home.event.HotTagBoardClickEvent;
import com.kwai.theater.component.search.home.event.HotTubeBoardClickEvent;
import com.kwai.theater.component.search.home.event.SearchHomeEnterEvent;
import com.kwai.theater.component.search.home.event.SearchHomeExitEvent;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.component.search.home.network.SearchHomeBoardListData;
import com.kwai.theater.component.search.home.network.SearchHomeBoardRequest;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.component.search.widget.SearchPerformanceLogger;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.SelectParams;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.TubeEpisodeHelper;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchPresenter extends SearchHomePresenter implements HotPageListener {

  public HotPageView hotPageView;

  public NetworkRequest2<SearchHomeBoardRequest, SearchHomeBoardListData> boardRequest;

  public SearchBarView searchBar;

  /**
   * Set at the start of each requestBoardData call. The callbacks log start minus homeStartTime as
   * the delay and now minus start as the duration: with the home page at 1000 ms, the request at
   * 1200 and the response at 1500, they log 200 and 300.
   */
  public long requestStartTime;

  public List<SearchHotPageItem> hotPageItems = new ArrayList<>();

  /**
   * Both paths call handleBoardData before logging. onError passes null so that the view switches
   * to its ERROR state, and the failure entry carries errorMsg and errorCode, while success logs
   * null and 0.
   */
  public final NetworkCallback<SearchHomeBoardRequest, SearchHomeBoardListData> boardCallback =
      new NetworkCallback<SearchHomeBoardRequest, SearchHomeBoardListData>() {
        @Override
        public void onError(
            @NonNull SearchHomeBoardRequest request, int errorCode, String errorMsg) {
          super.onError(request, errorCode, errorMsg);
          handleBoardData(null);
          SearchPerformanceLogger.logHomeBoardRequest(
              requestStartTime - SearchPerformanceLogger.homeStartTime,
              System.currentTimeMillis() - requestStartTime,
              "FAIL",
              errorMsg,
              errorCode);
        }

        @Override
        public void onSuccess(
            @NonNull SearchHomeBoardRequest request, @NonNull SearchHomeBoardListData data) {
          super.onSuccess(request, data);
          handleBoardData(data);
          SearchPerformanceLogger.logHomeBoardRequest(
              requestStartTime - SearchPerformanceLogger.homeStartTime,
              System.currentTimeMillis() - requestStartTime,
              "SUCCESS",
              null,
              0);
        }
      };

  /**
   * Given to showTagResultPage. A new search from the result page hides it and reopens the home
   * page with that keyword. Closing it reports a page show and returns focus and the keyboard to
   * the search bar. Back closes it, reports, and returns true.
   */
  public final SearchResultListener searchListener =
      new SearchResultListener() {
        @Override
        public void onSearch(String keyword) {
          controller.hideResultPage();
          controller.openHomePageWithResult(
              keyword, context.pageParam.mSearchPageSource, context.listener);
        }

        @Override
        public void onClose() {
          controller.closeResultPage();
          ConanReporter.reportPageShow(context.fragment);
          searchBar.requestEditFocus();
          searchBar.showKeyboard();
        }

        @Override
        public boolean onBackPressed() {
          controller.closeResultPage();
          ConanReporter.reportPageShow(context.fragment);
          return true;
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    // greenrobot EventBus throws if the same subscriber registers twice, and onBind can run again
    // after onUnbind while onDestroy is the only place that unregisters.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Each bind starts a fresh request, and onUnbind cancels it.
    requestBoardData();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    hotPageView = (HotPageView) findView(SearchIds.HOT_PAGE_VIEW);
    searchBar = (SearchBarView) findView(SearchIds.SEARCH_BAR);
    hotPageView.setListener(this);
    // placeholder items shown while the board is being reloaded
    for (int i = 0; i <= 4; i++) {
      this.hotPageItems.add(new SearchHotPageItem());
    }
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    if (boardRequest != null) {
      boardRequest.cancel();
      // Cleared so that a later onRetry sees no pending request to cancel.
      boardRequest = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * A null boardData shows the ERROR state and returns. Otherwise the lists and boards are
   * dispatched from a TaskRunnable on ThreadUtils.execute.
   */
  public final void handleBoardData(final SearchHomeBoardListData boardData) {
    if (boardData == null) {
      ThreadUtils.execute(
          new TaskRunnable() {
            @Override
            public void doTask() {
              hotPageView.updateView(null, HotPageViewStatus.ERROR);
            }
          });
      return;
    }
    ThreadUtils.execute(
        new TaskRunnable() {
          @Override
          public void doTask() {
            // Trending lists and boards are handled separately: the lists go to subscribers as a
            // GuessShowEvent, and the boards go straight to hotPageView. If both are empty, the
            // view keeps its current state, which may still be the placeholder.
            if (!CollectionUtils.isEmpty(boardData.mSearchHotLists)) {
              EventBus.getDefault()
                  .post(
                      new GuessShowEvent(
                          boardData.mDisplayLines,
                          boardData.mEnableRefresh,
                          boardData.mSearchHotLists));
            }
            if (!CollectionUtils.isEmpty(boardData.mHotSearchBoards)) {
              hotPageView.updateView(boardData.mHotSearchBoards, HotPageViewStatus.NORMAL);
            }
          }
        });
  }

  /**
   * Replaces boardRequest and resets requestStartTime on every call, and the outcome arrives
   * through boardCallback. A response that is not valid JSON makes parseResponse throw
   * JSONException.
   */
  public final void requestBoardData() {
    requestStartTime = System.currentTimeMillis();
    boardRequest =
        new NetworkRequest2<SearchHomeBoardRequest, SearchHomeBoardListData>() {
          @Override
          @NonNull
          public SearchHomeBoardRequest createRequest() {
            // The request carries a SelectParams with priority 1 and level 8.
            SelectParams selectParams = SelectParams.create().setPriority(1).setLevel(8);
            return new SearchHomeBoardRequest(selectParams);
          }

          @Override
          @NonNull
          public SearchHomeBoardListData parseResponse(String responseJson)
              throws JSONException {
            JSONObject json = new JSONObject(responseJson);
            SearchHomeBoardListData item = new SearchHomeBoardListData();
            item.parseJson(json);
            return item;
          }
        };
    boardRequest.load(boardCallback);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHotTagBoardClick(HotTagBoardClickEvent event) {
    controller.showTagResultPage(
        SearchSource.TRENDING,
        event.getTag().tagName,
        context.pageParam.mSearchPageSource,
        searchListener,
        event.getTag().tagId,
        event.getTag().tagName);
    // searchBar is assigned in onCreate, and this null check allows an event to arrive before
    // that.
    if (searchBar != null) {
      searchBar.hideKeyboard();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHotTubeBoardClick(HotTubeBoardClickEvent event) {
    // If no DetailPanelApi component is registered, the tap does nothing.
    DetailPanelApi detailPanelApi = ComponentManager.getComponent(DetailPanelApi.class);
    if (detailPanelApi != null) {
      // A board type of 3 tags the click as SEARCH_HOT_PLAY_TUBE_BOARD, and any other value, for
      // example 1, as SEARCH_HOT_TUBE_BOARD. The tube sets the episode to show first and the tube
      // id, and its episode ad supplies the ad callback and biz context.
      int boardType = event.getBoardType();
      detailPanelApi.openDetailPage(
          getActivity(),
          SlideHomeParam.obtain()
              .setClickSource(
                  boardType == 3
                      ? ClickSource.SEARCH_HOT_PLAY_TUBE_BOARD
                      : ClickSource.SEARCH_HOT_TUBE_BOARD)
              .setLoadMorePositionLimit(event.getTube())
              .setFirstShowEpisodeNum(event.getTube().watchEpisodeNum)
              .setTubeId(event.getTube().tubeId)
              .setExcitingClipsList(event.getTube().excitingClipsList)
              .setSlideAdParam(
                  SlideAdParam.obtain()
                      .setCallbackParam(
                          AdInfoHelper.getCallbackParam(TubeEpisodeHelper.getEpisodeAd(event.getTube())))
                      .setBizContext(AdInfoHelper.getBizContext(TubeEpisodeHelper.getEpisodeAd(event.getTube())))));
    }
  }

  @Override
  public void onRetry() {
    if (boardRequest != null) {
      boardRequest.cancel();
    }
    // The placeholder items are shown before the new request starts, so the view leaves its error
    // state at once.
    hotPageView.updateView(hotPageItems, HotPageViewStatus.PLACE_HOLDER);
    requestBoardData();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHotTagBoardShow(SearchHomeEnterEvent event) {}

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onHotTubeBoardShow(SearchHomeExitEvent event) {}
}
