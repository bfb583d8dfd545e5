/*
 * Opens, hides and closes the search sub-pages (suggestion page, result page and a nested search
 * home page) as child fragments of one host fragment. Each page type has its own container and at
 * most one tracked instance, so every close or hide first checks its reference and does nothing
 * when it is null. Open and close calls update one shared isShowingSecondFragment flag. Some of
 * them also tell registered HomeShowStatusListener objects whether the home content is hidden or
 * shown again. handleOnBackPressed passes the back key to the tracked pages in a fixed order.
 */
package com.kwai.theater.component.search.home;

import com.kwai.theater.component.search.ViewIds;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.search.R;
import com.kwai.theater.component.search.base.SearchSource;
import com.kwai.theater.component.search.result.SearchResultFragment;
import com.kwai.theater.component.search.result.SearchResultPageListener;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.sug.SearchSugFragment;
import com.kwai.theater.component.search.sug.SearchSugPageListener;
import com.kwai.theater.component.search.sug.SearchSugPageParam;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.logging.AppEnv;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages opening and closing of the search sub-page fragments
 */
public class SearchHomePageStack {
    private static final String TAG = "SearchHomePageStack";
    /**
     * One flag shared by all three page types: every open or show sets it to true and every close
     * or hide sets it to false, whether or not another page is still up. For example,
     * openSearchSugPage, then openNewSearchResultPage, then closeSearchSugPage leaves it false
     * while the result page is still showing.
     */
    public boolean isShowingSecondFragment;
    /**
     * Child manager of the host fragment passed to the constructor, so every page lives inside
     * that fragment's containers.
     */
    private KSFragmentManager mFragmentManager;
    /**
     * Read only by isOpenFromSearchResult.
     */
    private SearchHomePageParam mPageConfig;
    private SearchHomePageListener mHomePageListener;
    /**
     * Tracked page instances; null means no page of that type is open, and the close, hide and
     * show methods use that to return early.
     */
    private SearchSugFragment mSugFragment;
    private SearchHomeBaseFragment mNewSearchHomeFragment;
    private SearchResultFragment mResultFragment;

    /**
     * Listeners told when the home content is covered (onDismiss) or uncovered (onShow);
     * registerListener keeps duplicates out.
     */
    private List<HomeShowStatusListener> mHomeStatusListeners;

    public SearchHomePageStack(SearchHomeBaseFragment fragment,
                               SearchHomePageParam pageConfig,
                               SearchHomePageListener homePageListener) {
        mHomeStatusListeners = new ArrayList<>();
        mPageConfig = pageConfig;
        mHomePageListener = homePageListener;
        mFragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * Uses replace, so whatever already sits in the suggestion container is swapped out; home
     * listeners are then told the home content is hidden.
     */
    public void openSearchSugPage(String sender, SearchSugPageListener listener) {
        SearchSugFragment fragment = SearchSugFragment.newInstance(SearchSugPageParam.obtain().setSearchWord(sender), listener);

        mFragmentManager.beginTransaction()
                .replace(ViewIds.search_sug_cotainer, fragment)
                .commitAllowingStateLoss();
        mSugFragment = fragment;
        isShowingSecondFragment = true;
        notifyHomeItemInvisible();
    }

    /**
     * The suggestion page is only hidden, not removed. Unlike closeSearchResultPage, no onShow is
     * sent. Clearing the reference makes a second call a no-op.
     */
    public void closeSearchSugPage() {
        if (mSugFragment == null) {
            return;
        }

        mFragmentManager.beginTransaction()
                .hide(mSugFragment)
                .commitAllowingStateLoss();
        mSugFragment = null;
        isShowingSecondFragment = false;
    }

    public void openNewSearchResultPage(SearchSource source, String sender, String pageSource, SearchResultPageListener listener) {
        // The summary is turned on only when the config value is 1 or 3; the tag variant below
        // uses 1 or 2 instead.
        boolean needShowIntroduction = SdkConfigManager.getIntConfig(ConfigList.showIntroductionType) == 1
                || SdkConfigManager.getIntConfig(ConfigList.showIntroductionType) == 3;
        SearchResultPageParam param = SearchResultPageParam.obtain()
                .setSearchWord(sender)
                .setSearchPageSource(pageSource)
                .setNeedShowSummary(needShowIntroduction)
                .setSearchSource(source);

        SearchResultFragment fragment = SearchResultFragment.newInstance(param, listener);

        // The old result fragment is removed and the new one added in the same transaction, so
        // only one result page exists at a time; this uses the commit-now variant, unlike the
        // close methods.
        KSFragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mResultFragment != null) {
            transaction.remove(mResultFragment);
        }
        transaction.add(ViewIds.search_result_container, fragment).commitNowAllowingStateLoss();

        mResultFragment = fragment;
        isShowingSecondFragment = true;
        notifyHomeItemInvisible();
    }

    public void openNewSearchResultTagPage(SearchSource source, String sender, String pageSource, SearchResultPageListener listener, int tagId, String tagName) {
        // Same flow as openNewSearchResultPage, with tag id, tag name and the tag-result flag
        // added. The summary rule differs: with config value 3 the plain result page shows a
        // summary and this tag page does not.
        boolean needShowIntroduction = SdkConfigManager.getIntConfig(ConfigList.showIntroductionType) == 1
                || SdkConfigManager.getIntConfig(ConfigList.showIntroductionType) == 2;

        SearchResultPageParam param = SearchResultPageParam.obtain()
                .setSearchWord(sender)
                .setSearchPageSource(pageSource)
                .setSearchTagId(tagId)
                .setSearchTagName(tagName)
                .setNeedOpenSearchTagResult(true)
                .setNeedShowSummary(needShowIntroduction)
                .setSearchSource(source);
        SearchResultFragment fragment = SearchResultFragment.newInstance(param, listener);

        KSFragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (mResultFragment != null) {
            transaction.remove(mResultFragment);
        }
        transaction.add(ViewIds.search_result_container, fragment).commitNowAllowingStateLoss();

        mResultFragment = fragment;
        isShowingSecondFragment = true;
        notifyHomeItemInvisible();
    }

    /**
     * 关闭新的搜索结果页
     */
    public void closeSearchResultPage() {
        // 有新的搜索结果页面显示时才允许关闭
        if (mResultFragment == null) {
            return;
        }
        mFragmentManager.beginTransaction()
                .remove(mResultFragment)
                .commitAllowingStateLoss();

        // With the reference cleared, later hide, show and back calls skip the result page.
        mResultFragment = null;
        isShowingSecondFragment = false;

        // 两级页面都没有了，可以展示主页了
        notifyHomeItemVisible();
    }

    /**
     * 隐藏新的搜索结果页
     */
    public void hideCurrentSearchResultPage() {
        if (mResultFragment == null) {
            Logger.e(TAG, "hideSearchResultPage is null");
            return;
        }
        // The reference is kept so showLastSearchResultPag can bring back this same instance; no
        // home listeners are notified here.
        mFragmentManager.beginTransaction()
                .hide(mResultFragment)
                .commitAllowingStateLoss();

        isShowingSecondFragment = false;
    }

    /**
     * 显示最后的一个结果页
     */
    public void showLastSearchResultPag() {
        if (mResultFragment == null) {
            Logger.e(TAG, "showLastSearchResultPag is null");
            return;
        }
        // Shows the instance left by hideCurrentSearchResultPage; if the page was already closed,
        // the method only logs and returns.
        mFragmentManager.beginTransaction()
                .show(mResultFragment)
                .commitAllowingStateLoss();
        isShowingSecondFragment = true;
    }

    public boolean handleOnBackPressed() {
        // 依次交给新的搜索首页、搜索结果页、sug页处理
        if (mNewSearchHomeFragment != null
                && mNewSearchHomeFragment.onBackPressed()) {
            return true;
        }
        if (mResultFragment != null
                && mResultFragment.onBackPressed()) {
            return true;
        }
        if (mSugFragment != null
                && mSugFragment.onBackPressed()) {
            return true;
        }
        return false;
    }

    public boolean isOpenFromSearchResult() {
        // Both parts are required; the two notify methods below call mHomePageListener without a
        // null check, so callers should check this first.
        return mPageConfig.mOpenFromSearchResult && mHomePageListener != null;
    }

    /**
     * Passes the request up to the listener of the page that opened this one instead of opening a
     * result page here.
     */
    public void notifyOpenNewSearchResultPage(SearchSource source, String pageSource, String sender) {
        mHomePageListener.openNewSearchResultPage(source, pageSource, sender);
    }

    public void notifyCloseNewSearchHomePage() {
        mHomePageListener.closeNewSearchHomePage();
    }

    public void openNewSearchHomePage(String sender, String pageSource, SearchHomePageListener listener) {
        // Marks the new page as opened from a search result, so its own stack answers
        // isOpenFromSearchResult with true when the listener is non-null. The fragment class
        // depends on whether the host API version is at least 20.
        SearchHomePageParam pageParam = SearchHomePageParam.obtain()
                .setSearchWord(sender)
                .setSearchPageSource(pageSource)
                .setOpenFromSearchResult(true);
        SearchHomeBaseFragment fragment;
        if (AppEnv.HOST_API_VERSION >= 20) {
            fragment = SearchKRNHomeFragment.newInstance(pageParam, listener);
        } else {
            fragment = SearchHomeFragment.newInstance(pageParam, listener);
        }
        // Added on top of what is already there rather than replacing it; no home listeners are
        // notified.
        mFragmentManager.beginTransaction()
                .add(ViewIds.search_home_container, fragment)
                .commitNowAllowingStateLoss();
        mNewSearchHomeFragment = fragment;
        isShowingSecondFragment = true;
    }

    public void closeNewSearchHomePage() {
        if (mNewSearchHomeFragment == null) {
            Logger.e(TAG, "closeNewSearchHomePage is null");
            return;
        }

        // Removed rather than hidden, so a later openNewSearchHomePage builds a new instance.
        mFragmentManager.beginTransaction()
                .remove(mNewSearchHomeFragment)
                .commitAllowingStateLoss();
        mNewSearchHomeFragment = null;
        isShowingSecondFragment = false;
    }

    public void notifyHomeItemVisible() {
        // A null or empty list returns at once.
        if (mHomeStatusListeners == null
                || mHomeStatusListeners.size() <= 0) {
            return;
        }

        for (int i = 0; i < mHomeStatusListeners.size(); i++) {
            // Each call gets its own try, and any Throwable is swallowed, so one failing listener
            // does not stop the others.
            try {
                mHomeStatusListeners.get(i).onShow();
            } catch (Throwable e) {
            }
        }
    }

    public void notifyHomeItemInvisible() {
        if (mHomeStatusListeners == null
                || mHomeStatusListeners.size() <= 0) {
            return;
        }

        for (int i = 0; i < mHomeStatusListeners.size(); i++) {
            try {
                mHomeStatusListeners.get(i).onDismiss();
            } catch (Throwable e) {
            }
        }
    }

    public void registerListener(HomeShowStatusListener listener) {
        // Duplicates are judged by contains, so a listener equal to one already registered is
        // ignored.
        if (mHomeStatusListeners.contains(listener)) {
            return;
        }
        mHomeStatusListeners.add(listener);
    }

    public void unRegisterListener(HomeShowStatusListener listener) {
        // Removing a listener that is not registered does nothing.
        if (!mHomeStatusListeners.contains(listener)) {
            return;
        }
        mHomeStatusListeners.remove(listener);
    }

    /**
     * Callbacks sent by notifyHomeItemVisible (onShow) and notifyHomeItemInvisible (onDismiss).
     */
    public interface HomeShowStatusListener {
        void onShow();

        void onDismiss();

    }

}
