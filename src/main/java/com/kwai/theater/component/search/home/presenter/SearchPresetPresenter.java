/*
 * Drives the search bar on the search home page. It fetches preset hint keywords, reports their
 * exposure once, and turns typed or preset searches into suggestion or result pages. onBind
 * requests presets built from the "HOME" search history, registers the visibility listener,
 * installs the bar's action listener and may focus the bar and show the keyboard. performSearch
 * either notifies the home callback, when the home page was opened from a result page, or opens a
 * result page wired to resultListener. That listener's onSearch reopens the home page with
 * homeListener, whose onSearch opens a result page again, so the two listeners pass control back
 * and forth.
 */
package com.kwai.theater.component.search.home.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.model.ad.request.SearchHomePresetListData;
import com.kwai.theater.component.model.ad.request.SearchHomePresetRequest;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanFlagParams;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.SearchIds;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchBar.widget.SearchBarListener;
import com.kwai.theater.component.search.home.SearchHomeCallback;
import com.kwai.theater.component.search.home.mvp.SearchHomePresenter;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.result.SearchResultListener;
import com.kwai.theater.component.search.sug.SearchSugCallback;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.ViewUtils2;
import com.kwai.theater.framework.core.visible.VisibleCallback;
import com.kwai.theater.framework.core.visible.VisibleListener;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresetPresenter extends SearchHomePresenter {

  public SearchBarView searchBar;

  public NetworkRequest2<SearchHomePresetRequest, SearchHomePresetListData> presetRequest;

  /**
   * Stays null until a response brings a non-empty preset list.
   */
  public List<String> presetTexts;
  /**
   * Set on the first exposure report and never reset here, so showPresetKeyword reports at most
   * once for each presenter instance.
   */
  public AtomicBoolean hasShownKeyword = new AtomicBoolean(false);

  /**
   * Registered in onBind and again once presets arrive, so the exposure check also runs after the
   * hints exist.
   */
  public final VisibleListener visibleListener =
      new VisibleCallback() {
        @Override
        public void onVisible() {
          showPresetKeyword();
        }
      };

  /**
   * canSearch returns true only when the home page was opened from a result page, after hiding the
   * keyboard and notifying the callback of a back action. Dismissing suggestions closes that page,
   * refocuses the bar and reports a page show.
   */
  public final SearchSugCallback sugListener =
      new SearchSugCallback() {
        @Override
        public boolean canSearch() {
          if (controller.isOpenFromSearchResult()) {
            searchBar.hideKeyboard();
            controller.notifyCallbackBack();
            return true;
          }
          return false;
        }

        @Override
        public void onSearch(SearchSource source, String keyword) {
          performSearch(source, keyword);
        }

        @Override
        public void onSearchDismiss() {
          controller.closeSugPage();
          searchBar.requestEditFocus();
          ConanReporter.reportPageShow(context.fragment);
        }
      };

  /**
   * A new search hides the result page and reopens the home page with homeListener. Close and back
   * both close the result page and report a page show, and close also restores focus and the
   * keyboard.
   */
  public final SearchResultListener resultListener =
      new SearchResultListener() {
        @Override
        public void onSearch(String keyword) {
          controller.hideResultPage();
          controller.openHomePageWithResult(
              keyword, context.pageParam.mSearchPageSource, homeListener);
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

  /**
   * A search closes the home page and opens a result page wired back to resultListener. Close goes
   * back to the last result page.
   */
  public final SearchHomeCallback homeListener =
      new SearchHomeCallback() {
        @Override
        public void onSearch(SearchSource source, String pageSource, String keyword) {
          controller.closeHomePage();
          controller.showResultPage(source, keyword, pageSource, resultListener);
        }

        @Override
        public void onClose() {
          controller.closeHomePage();
          controller.showLastResultPage();
        }
      };

  @Override
  public void onBind() {
    super.onBind();
    requestPresetList();
    context.visibilityWatcher.addListener(visibleListener);
    // When the page asks for focus, the bar gets it and the keyboard opens at once. The block
    // after the listener may do the same again unless the page was opened from a search result.
    if (context.pageParam.mNeedToRequestFocus) {
      searchBar.requestEditFocus();
      searchBar.showKeyboard();
    }
    searchBar.setSearchActionListener(
        new SearchBarListener() {
          @Override
          public void onSearch(String keyWord, String inputKeyWord, boolean isPreset) {
            ConanRequestParams requestParams =
                ConanRequestParams.create().setExtraParam(keyWord).setTabName2("PRESET_INPUT_BAR");
            // For a preset search, the session tag flag records whether more than one preset
            // exists: with ["a","b"] it is true, with ["a"] it is false.
            if (isPreset) {
              requestParams.setSessionTag(
                  ConanFlagParams.create().setFlag(presetTexts.size() > 1).toJsonString());
            }
            ConanReporter.reportClick(
                ClickMetaData.obtain()
                    .setPageName("TUBE_SEARCH_HOME")
                    .setElementName("TUBE_KEYWORD")
                    .setElementParams(requestParams.toJsonString()));
            ConanReporter.reportClick(
                ClickMetaData.obtain()
                    .setPageName("TUBE_SEARCH_HOME")
                    .setElementName("TUBE_SEARCH_BUTTON")
                    .setElementParams(
                        ConanRequestParams.create()
                            .setPageToken(keyWord)
                            .setTitle(inputKeyWord)
                            .toJsonString()));
            // The keyword goes to SearchHistoryManager under the same "HOME" key that
            // createRequest reads through getSearchHistory.
            SearchHistoryManager.g().m("HOME", keyWord);
            // A preset search is attributed to PRESET and a typed one to INPUT_BAR.
            performSearch(isPreset ? SearchSource.PRESET : SearchSource.INPUT_BAR, keyWord);
          }

          @Override
          public void onQueryChanged(String query) {
            // A non-empty query clears the bar's text and opens the suggestion page with it, and
            // an empty query is ignored.
            if (!TextUtils.isEmpty(query)) {
              searchBar.setText("");
              startSugSearch(query);
            }
          }

          @Override
          public void onSearchButtonClick() {
            // Both the search button and cancel leave through the activity's back handling.
            getActivity().onBackPressed();
          }

          @Override
          public void onCancel() {
            getActivity().onBackPressed();
          }

          @Override
          public void onEditClick() {}
        });
    // Opened from a result page, the bar keeps its current focus and keyboard state.
    if (context.pageParam.mOpenFromSearchResult) {
      return;
    }
    searchBar.requestEditFocus();
    // Focus is taken at once, but the keyboard is shown 500 ms later.
    ThreadUtils.postDelayed(
        new Runnable() {
          @Override
          public void run() {
            searchBar.showKeyboard();
          }
        },
        500L);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    searchBar = (SearchBarView) findView(SearchIds.SEARCH_BAR);
  }

  @Override
  public void onUnbind() {
    super.onUnbind();
    if (presetRequest != null) {
      presetRequest.cancel();
      presetRequest = null;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    context.visibilityWatcher.removeListener(visibleListener);
    // Drops the bar's reference to this presenter's listener.
    searchBar.setSearchActionListener(null);
  }

  /**
   * Builds the request from the "HOME" search history, or from an empty list when no
   * SearchComponent is registered. Only onSuccess is overridden, so a failed request leaves
   * presetTexts and the hints unchanged.
   */
  public final void requestPresetList() {
    presetRequest =
        new NetworkRequest2<SearchHomePresetRequest, SearchHomePresetListData>() {
          @Override
          @NonNull
          public SearchHomePresetRequest createRequest() {
            SearchComponent component = ComponentManager.getComponent(SearchComponent.class);
            List<String> historyList =
                new ArrayList<String>();
            if (component != null) {
              historyList = component.getSearchHistory("HOME");
            }
            return new SearchHomePresetRequest(historyList);
          }

          @Override
          @NonNull
          public SearchHomePresetListData parseResponse(String responseJson)
              throws JSONException {
            JSONObject json = new JSONObject(responseJson);
            SearchHomePresetListData item = new SearchHomePresetListData();
            item.parseJson(json);
            return item;
          }
        };
    presetRequest.load(
        new NetworkCallback<SearchHomePresetRequest, SearchHomePresetListData>() {
          @Override
          public void onSuccess(
              @NonNull SearchHomePresetRequest request, @NonNull final SearchHomePresetListData data) {
            super.onSuccess(request, data);
            ThreadUtils.post(
                new TaskRunnable() {
                  @Override
                  public void doTask() {
                    // A null or empty preset list leaves earlier hints and presetTexts as they
                    // are.
                    if (CollectionUtils3.isNotEmpty(data.mPresetTextList)) {
                      presetTexts = data.mPresetTextList;
                      // The hints use the preset interval time from the response.
                      searchBar.showHints(presetTexts, data.presetIntervalTime);
                      context.visibilityWatcher.addListener(visibleListener);
                    }
                  }
                });
          }
        });
  }

  /**
   * Reports only when no report has been made, ViewUtils2.isVisible(searchBar, 70, false) passes
   * and presets exist. The report names the first preset and flags whether more follow: ["x"]
   * reports "x" with the flag false.
   */
  public final void showPresetKeyword() {
    if (!hasShownKeyword.get()
        && ViewUtils2.isVisible(searchBar, 70, false)
        && CollectionUtils3.isNotEmpty(presetTexts)) {
      hasShownKeyword.set(true);
      ConanReporter.reportShow(
          ShowMetaData.obtain()
              .setPageName("TUBE_SEARCH_HOME")
              .setElementName("TUBE_KEYWORD")
              .setElementParams(
                  ConanRequestParams.create()
                      .setExtraParam(presetTexts.get(0))
                      .setTabName2("PRESET_INPUT_BAR")
                      .setSessionTag(
                          ConanFlagParams.create().setFlag(presetTexts.size() > 1).toJsonString())
                      .toJsonString()));
    }
  }

  /**
   * The suggestion page is closed first, whichever branch handles the search.
   */
  public final void performSearch(SearchSource source, String keyword) {
    controller.closeSugPage();
    if (controller.isOpenFromSearchResult()) {
      controller.notifyCallbackSearch(source, context.pageParam.mSearchPageSource, keyword);
    } else {
      controller.showResultPage(source, keyword, context.pageParam.mSearchPageSource, resultListener);
    }
  }

  /**
   * Suggestion results come back through sugListener, which routes searches into performSearch.
   */
  public final void startSugSearch(String keyword) {
    controller.showSugPage(keyword, sugListener);
  }
}
