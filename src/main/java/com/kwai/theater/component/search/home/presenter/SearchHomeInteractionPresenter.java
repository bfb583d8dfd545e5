/*
 * Drives the search home page's search bar: on bind it requests preset hint words built from the
 * "HOME" search history, wires up the bar's actions, and manages focus and the soft keyboard.
 * Typed text opens the suggestion page. Confirming a query records it in history and opens a
 * result page through the shared page stack. The three listener fields route back presses, cancels
 * and navigation from those stacked pages back to this bar. The preset word list is shared by the
 * network callback, the confirm handler and a page-visibility listener, which logs the preset
 * exposure at most once per presenter.
 */
package com.kwai.theater.component.search.home.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.model.ad.request.SearchHomePresetListData;
import com.kwai.theater.component.model.ad.request.SearchHomePresetRequest;
import com.kwai.theater.framework.core.search.SearchHistoryData;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.LogExtraParams;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.base.searchBar.SearchBarView;
import com.kwai.theater.component.search.base.searchBar.widget.SearchActionListener;
import com.kwai.theater.component.search.home.SearchHomePageListener;
import com.kwai.theater.component.search.home.mvp.SearchHomeBasePresenter;
import com.kwai.theater.component.search.manager.SearchHistoryManager;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.sug.SearchSugPageListener;
import com.kwai.theater.framework.base.compact.logtrace.RunLogTrace;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.ViewVisibleUtil;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.visible.PageVisibleListenerAdapter;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchHomeInteractionPresenter extends SearchHomeBasePresenter {
    /**
     * Kept so onDestroy can cancel a preset request still in flight; it is null before the first
     * bind and after destroy.
     */
    private Networking<SearchHomePresetRequest, SearchHomePresetListData> mNetworking;
    private SearchBarView mSearchBarView;
    /**
     * Preset hint words from the last non-empty response. It stays null until one arrives, and the
     * exposure log checks it before reading it.
     */
    private List<String> mPresetTextList;
    /**
     * Latches to true after the first preset exposure is logged, so later visibility callbacks log
     * nothing more.
     */
    private AtomicBoolean mHasShowPresetWord = new AtomicBoolean(false);

    public SearchHomeInteractionPresenter() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looked up once here, so bind, the listeners and unbind all work on the same bar view.
        mSearchBarView = findViewById(R.id.searchbar_container_view);
    }

    private void handlePresetNetWork() {
        // A new instance is built on each call and replaces whatever the field held before.
        mNetworking = new Networking<SearchHomePresetRequest, SearchHomePresetListData>() {
            @NonNull
            @Override
            public SearchHomePresetRequest createRequest() {
                // The request carries the saved words of the "HOME" history list in the order
                // loadSearchHistory returns them. If no SearchComponent is registered, the list is
                // sent empty.
                SearchComponent component = ComponentsManager.get(SearchComponent.class);
                List<String> historyList = new ArrayList<>();
                if (component != null) {
                    for (SearchHistoryData historyData : component.loadSearchHistory("HOME")) {
                        historyList.add(historyData.mSearchWord);
                    }
                }
                return new SearchHomePresetRequest(historyList);
            }

            @NonNull
            @Override
            public SearchHomePresetListData parseData(String json) throws JSONException {
                // Malformed text throws JSONException before any field of the response object is
                // filled.
                JSONObject jsonObject = new JSONObject(json);
                SearchHomePresetListData responseData = new SearchHomePresetListData();
                responseData.parseJson(jsonObject);
                return responseData;
            }
        };
        mNetworking.request(new RequestListenerAdapter<SearchHomePresetRequest, SearchHomePresetListData>() {
            @Override
            public void onSuccess(@NonNull SearchHomePresetRequest request, @NonNull final SearchHomePresetListData response) {
                super.onSuccess(request, response);
                // The list field and the view are touched only inside this task posted to the UI
                // thread, not in the network callback itself.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // An empty or missing list leaves the bar's current hint and the null
                        // field as they are, so no exposure is ever logged. Once the list is
                        // stored, the registered visibility listener lets the next visible
                        // callback log the first preset word.
                        if (ObjectUtil.isNotEmpty(response.mPresetTextList)) {
                            mPresetTextList = response.mPresetTextList;
                            mSearchBarView.setHintText(mPresetTextList, response.presetIntervalTime);
                            mCallerContext.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBind() {
        super.onBind();
        // The preset request starts before the visibility listener is registered. If the page
        // becomes visible before the response lands, the exposure check finds no words and waits
        // for a later visibility callback.
        handlePresetNetWork();
        mCallerContext.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener);
        // Focus and the keyboard come up at once only when the page config asks for it. The
        // delayed path at the end of bind handles pages not opened from a result page.
        if (mCallerContext.mPageConfig.mNeedToRequestFocus) {
            mSearchBarView.requestFoucus();
            mSearchBarView.showSoftInput();
        }
        mSearchBarView.setSearchActionListener(new SearchActionListener() {
            @Override
            public void onTextChange(String inputText) {
                // 输入文字文案不为空时则自行弹起sug
                if (!TextUtils.isEmpty(inputText)) {
                    // The bar is cleared and the typed text is handed to the suggestion page. Any
                    // empty text reaching this callback opens nothing because of the emptiness
                    // check.
                    mSearchBarView.setText("");
                    openSearchSugPage(inputText);
                }
            }

            @Override
            public void onConfirm(String text,  String searchButtonType,  boolean isPreset) {
                RunLogTrace.INSTANCE.recordUserInteraction("search_bar_confirm_button", "click", null);
                // Example: confirming a preset from a three-word list logs the keyword name,
                // module PRESET_INPUT_BAR and a scroll flag of true; a one-word list gives false.
                // Typed queries carry no extra params.
                ConanLogExpParam elementParams= ConanLogExpParam.obtain().setKeywordName(text).setListModule("PRESET_INPUT_BAR");
                if (isPreset){
                    elementParams.setExtraParams(LogExtraParams.obtain().setIsScrollPreset(mPresetTextList.size() > 1).build());
                }
                // One confirm logs two click events: one for the keyword element and one for the
                // search button, with its button type.
                ConanLogReporter.logClickEvent(
                        ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_KEYWORD")
                                .setElementParams(elementParams.build()));
                ConanLogReporter.logClickEvent(
                        ClickMetaData.obtain().setPageName("TUBE_SEARCH_HOME").setElementName("TUBE_SEARCH_BUTTON")
                                .setElementParams(ConanLogExpParam.obtain().setKeyword(text).setButtonType(searchButtonType).build()));
                SearchHistoryManager.getInstance().updateHistory("HOME", text);
                // The preset flag picks the source: PRESET for a hint word, INPUT_BAR for typed
                // text.
                openNewSearchResultPage(isPreset?SearchSource.PRESET:SearchSource.INPUT_BAR, text);
            }

            @Override
            public void onCancel() {
                RunLogTrace.INSTANCE.recordUserInteraction("searchbar_container", "click", null);
                // Cancel and back both defer to the activity's back handling; only cancel is
                // recorded as a user interaction.
                getActivity().onBackPressed();
            }

            @Override
            public void onBackPress() {
                getActivity().onBackPressed();
            }

            @Override
            public void onSearchViewClick() {
                RunLogTrace.INSTANCE.recordUserInteraction("searchbar_container", "click", null);
            }
        });

        // Unless this home page was stacked over a result page, the bar takes focus now and the
        // keyboard is shown on the UI thread 500 ms later.
        if (!mCallerContext.mPageConfig.mOpenFromSearchResult) {
            mSearchBarView.requestFoucus();
            Utils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    mSearchBarView.showSoftInput();
                }
            }, 500);
        }
    }

    /**
     * Handles the suggestion page opened from onTextChange. Closing it gives focus back to the bar
     * and logs a fresh page show for this fragment, since the home page is visible again.
     */
    private SearchSugPageListener mSearchSugPageListener = new SearchSugPageListener() {
        @Override
        public void closeSearchSugPage() {
            mPageStack.closeSearchSugPage();
            mSearchBarView.requestFoucus();
            ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
        }

        @Override
        public boolean handleOnBackPressed() {
            // Back on a suggestion page is consumed only when this home page was opened from a
            // result page: the keyboard is hidden and the stack is asked to close this home page.
            // Otherwise false leaves the press to the default handling.
            if (mPageStack.isOpenFromSearchResult()) {
                mSearchBarView.hideSoftKeyboard();
                mPageStack.notifyCloseNewSearchHomePage();
                return true;
            }
            return false;
        }

        @Override
        public void openSearchResultPage(SearchSource fromSource, String keyWords) {
            openNewSearchResultPage(fromSource, keyWords);
        }
    };

    /**
     * Attached to result pages this presenter opens. Back closes the result page and counts as a
     * new show of the home page. Cancel does the same and also refocuses the bar with the keyboard
     * up.
     */
    private SearchResultPageListener mSearchResultPageListener = new SearchResultPageListener() {
        @Override
        public boolean handleOnBackPressed() {
            mPageStack.closeSearchResultPage();
            ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
            return true;
        }

        @Override
        public void handleOnCancel() {
            mPageStack.closeSearchResultPage();
            ConanLogReporter.logPageShowEvent(mCallerContext.fragment);
            mSearchBarView.requestFoucus();
            mSearchBarView.showSoftInput();
        }

        @Override
        public void openNewSearchHomePage(String lastQuery) {
            //隐藏掉上一个状态的搜索结果页
            mPageStack.hideCurrentSearchResultPage();
            // The result page is only hidden, not closed, so closeNewSearchHomePage can bring it
            // back. The new home page reports to mSearchHomePageListener.
            mPageStack.openNewSearchHomePage(lastQuery, mCallerContext.mPageConfig.mSearchPageSource, mSearchHomePageListener);
        }
    };

    /**
     * Receives callbacks from a home page stacked over a result page.
     */
    private SearchHomePageListener mSearchHomePageListener = new SearchHomePageListener() {
        @Override
        public void closeNewSearchHomePage() {
            mPageStack.closeNewSearchHomePage();
            // Closing the stacked home page reveals the result page that openNewSearchHomePage
            // hid, so the stack returns to its earlier state.
            mPageStack.showLastSearchResultPag();
        }

        @Override
        public void openNewSearchResultPage(SearchSource fromSource, String fromPageSource,
                                            String keyWords) {
            // 再启动一个新的搜索页面，关闭当前搜索首页
            mPageStack.closeNewSearchHomePage();
            mPageStack.openNewSearchResultPage(fromSource, keyWords, fromPageSource,
                    mSearchResultPageListener);
        }
    };

    @Override
    public void onUnbind() {
        super.onUnbind();
        // This mirrors the registration in onBind. Clearing the action listener stops bar events
        // from reaching this presenter after unbind.
        mCallerContext.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        mSearchBarView.setSearchActionListener(null);
    }

    /**
     * Each time the fragment becomes visible it retries the exposure log, which fires only after
     * preset words have arrived and the bar passes the visibility check.
     */
    private PageVisibleListener mPageVisibleListener = new PageVisibleListenerAdapter() {
        @Override
        public void onPageVisible() {
            handlePresetShowEvent();
        }
    };

    private void handlePresetShowEvent() {
        // All three conditions must hold: nothing logged yet, the bar passes isVisibleInScreen
        // with 70 and false, and a preset list exists. The flag is set before the log call, so
        // later callbacks skip it.
        if (!mHasShowPresetWord.get() && ViewVisibleUtil
                .isVisibleInScreen(mSearchBarView, 70, false)
                && ObjectUtil.isNotEmpty(mPresetTextList)) {
            mHasShowPresetWord.set(true);
            // Only the first preset word is logged as the exposure. The scroll flag is true when
            // the list holds more than one word: three words give true, one gives false.
            ConanLogReporter.logElementShowEvent(
                    ShowMetaData.obtain()
                            .setPageName("TUBE_SEARCH_HOME")
                            .setElementName("TUBE_KEYWORD")
                            .setElementParams(
                                    ConanLogExpParam.obtain()
                                            .setKeywordName(mPresetTextList.get(0))
                                            .setListModule("PRESET_INPUT_BAR")
                                            .setExtraParams(
                                                    LogExtraParams.obtain()
                                                            .setIsScrollPreset(
                                                                    mPresetTextList.size() > 1)
                                                            .build()
                                            )
                                            .build()
                            )
            );
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending preset request, and nulling the field makes a second destroy do
        // nothing.
        if (mNetworking != null) {
            mNetworking.cancel();
            mNetworking = null;
        }
    }

    private void openNewSearchResultPage(SearchSource fromSource, String keyWords) {
        // Any open suggestion page is closed first, so the result page is not stacked over it.
        mPageStack.closeSearchSugPage();
        // When this home page sits over a result page, the stack is notified instead of a page
        // being opened from here. Otherwise a result page is opened directly and reports to
        // mSearchResultPageListener.
        if (mPageStack.isOpenFromSearchResult()) {
            mPageStack.notifyOpenNewSearchResultPage(fromSource, mCallerContext.mPageConfig.mSearchPageSource, keyWords);
        } else {
            mPageStack.openNewSearchResultPage(fromSource, keyWords, mCallerContext.mPageConfig.mSearchPageSource,
                    mSearchResultPageListener);
        }

    }

    private void openSearchSugPage(String text) {
        // Callbacks from the suggestion page go to mSearchSugPageListener.
        mPageStack.openSearchSugPage(text, mSearchSugPageListener);
    }
}
