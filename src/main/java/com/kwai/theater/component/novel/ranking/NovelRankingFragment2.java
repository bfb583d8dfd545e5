/*
 * Shows a ranking screen whose tabs are built from data fetched over the network for the reader's
 * gender, with one child ranking page per category. When the view is created it binds its views
 * and calls requestRanking. A successful response refills the boards and categories lists on the
 * UI thread, and createTabs then turns each category into a tab. A failed response shows an error
 * view whose retry button requests the data again. In the new theme style, bottom indicator views
 * are kept by tab position in indicatorItems, and pageChangeListener highlights the one for the
 * selected page.
 */
package com.kwai.theater.component.novel.ranking;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kuaishou.athena.reader_core.model.RankingCategory;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.BaseTabFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.TabPage;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.novel.home.EntryProvider;
import com.kwai.theater.component.novel.home.NovelHomeIds;
import com.kwai.theater.component.novel.home.NovelHomeLayouts;
import com.kwai.theater.component.novel.home.NovelHomeStrings;
import com.kwai.theater.component.novel.ranking.request.NovelRankingTabResultData;
import com.kwai.theater.component.novel.ranking.request.RankingRequest2;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.core.utils.toast.ToastUtils;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;
import com.kwai.theater.utility.NetworkUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NovelRankingFragment2 extends BaseTabFragment {
    public ImageView backButton;
    /**
     * Holds the tab categories. showData replaces its whole contents, and createTabs makes one tab
     * per entry, so it stays empty until the first successful response.
     */
    public ArrayList<RankingCategory> categories = new ArrayList<>();
    public String categoryId;
    public int categoryType;
    public View contentBody;
    public ViewGroup contentContainer;
    public View contentTop;
    public View errorView;
    /**
     * Read from the arguments with a default of 1. It is sent in the ranking request and passed on
     * to every tab's bundle.
     */
    public int gender;
    /**
     * The boards from the last response. The same full list goes into the bundle of every tab, not
     * a per-category slice.
     */
    public ArrayList<RankingBoard> boards = new ArrayList<>();
    public KSPageLoadingView loadingView;
    public int initialSelectedTab = 0;
    /**
     * The most recent request. It is kept so onDestroyView can cancel it.
     */
    public NetworkRequest2<RankingRequest2, NovelRankingTabResultData> rankingRequest;
    /**
     * Filled only in the new style, keyed by tab position, so pageChangeListener can select and
     * unselect the matching indicator.
     */
    public final Map<Integer, BottomIndicatorItemView> indicatorItems = new HashMap();

    /**
     * Closes the hosting activity. When the fragment is detached and getActivity returns null, it
     * does nothing.
     */
    private void onBackClick(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Retries only while the network is connected. Otherwise it shows a network-error toast and
     * the error view stays up.
     */
    private void onRetryClick(View view) {
        if (NetworkUtils2.isNetworkConnected(getContext())) {
            requestRanking();
        } else {
            ToastUtils.showNetworkError(getContext());
        }
    }

    /**
     * The keys written here are the ones readArguments reads back. For example, newInstance(2, 1)
     * opens on tab 1 and requests gender 2.
     */
    public static NovelRankingFragment2 newInstance(int gender, int selectedTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("INITIAL_SELECTED_TAB", selectedTab);
        bundle.putInt("gender", gender);
        NovelRankingFragment2 novelRankingFragment2 = new NovelRankingFragment2();
        novelRankingFragment2.setArguments(bundle);
        return novelRankingFragment2;
    }

    /**
     * createTabs passes the category name as both key and title, so the tab id becomes
     * "id_novel_ranking_" followed by that name.
     */
    public final TabPage createTabItem(String key, String title, Bundle bundle, int position) {
        PagerSlidingTabStrip.PagerTabItem pagerTabItem;
        if (ThemeUtils.isNewStyle()) {
            BottomIndicatorItemView bottomIndicatorItemView = new BottomIndicatorItemView(getContext());
            bottomIndicatorItemView.setText(title);
            pagerTabItem = new PagerSlidingTabStrip.PagerTabItem("id_novel_ranking_" + key, bottomIndicatorItemView);
            // The first tab starts highlighted. Later highlight changes come only from
            // pageChangeListener.
            if (position == 0) {
                bottomIndicatorItemView.select();
            }
            this.indicatorItems.put(Integer.valueOf(position), bottomIndicatorItemView);
        } else {
            pagerTabItem = new PagerSlidingTabStrip.PagerTabItem("id_novel_ranking_" + key, title);
        }
        // Each tab gets a new NovelRankingFragment that carries that category's bundle.
        KSFragment novelRankingFragment = NovelRankingFragment.newInstance();
        novelRankingFragment.setArguments(bundle);
        return new TabPage(novelRankingFragment, pagerTabItem);
    }

    /**
     * Returns false only when there are no arguments at all. Any missing key falls back to its
     * default: tab 0, type 0 and gender 1.
     */
    public final boolean readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        this.initialSelectedTab = arguments.getInt("INITIAL_SELECTED_TAB", 0);
        this.categoryType = arguments.getInt("categoryType", 0);
        this.categoryId = arguments.getString("cid", "");
        this.gender = arguments.getInt("gender", 1);
        return true;
    }

    /**
     * 8 is View.GONE and 0 is View.VISIBLE. It hides the content, shows the error view and
     * configures the loading view again, so its retry button leads back to onRetryClick.
     */
    public final void showError() {
        this.contentBody.setVisibility(8);
        this.contentTop.setVisibility(8);
        this.errorView.setVisibility(0);
        setupLoadingView();
    }

    /**
     * Clears both lists before adding, so a later success (for example after a retry) replaces the
     * old data instead of appending to it. The tab refresh then works from these lists through
     * createTabs.
     */
    public final void showData(NovelRankingTabResultData novelRankingTabResultData) {
        this.contentBody.setVisibility(0);
        this.contentTop.setVisibility(0);
        this.errorView.setVisibility(8);
        this.boards.clear();
        this.categories.clear();
        this.boards.addAll(novelRankingTabResultData.mBoards);
        this.categories.addAll(novelRankingTabResultData.mCategories);
        notifyTabsChanged();
    }

    /**
     * Each call builds a new request whose only parameter is the gender. Both callbacks move their
     * work to the UI thread, because showData and showError change views.
     */
    public final void requestRanking() {
        this.rankingRequest = new NetworkRequest2<RankingRequest2, NovelRankingTabResultData>() {
            @Override
            @NonNull
            public RankingRequest2 createRequest() {
                BookParam bookParam = new BookParam();
                bookParam.gender = NovelRankingFragment2.this.gender;
                return new RankingRequest2(bookParam);
            }

            @Override
            @NonNull
            public NovelRankingTabResultData parseData(@NonNull String json) throws JSONException {
                // A malformed body throws JSONException out of parseData, so no result object is
                // returned.
                JSONObject jSONObject = new JSONObject(json);
                NovelRankingTabResultData novelRankingTabResultData = new NovelRankingTabResultData();
                novelRankingTabResultData.parseJson(jSONObject);
                return novelRankingTabResultData;
            }
        };
        this.rankingRequest.request(new NetworkCallback<RankingRequest2, NovelRankingTabResultData>() {
            @Override
            public void onSuccess(@NonNull RankingRequest2 request, @NonNull final NovelRankingTabResultData novelRankingTabResultData) {
                super.onSuccess(request, novelRankingTabResultData);
                // Posted to the UI thread because showData changes view visibility and rebuilds
                // the tabs.
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        NovelRankingFragment2.this.showData(novelRankingTabResultData);
                    }
                });
            }

            @Override
            public void onError(@NonNull RankingRequest2 request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                ThreadUtils.runOnUiThread(new TaskRunnable() {
                    @Override
                    public void doTask() {
                        NovelRankingFragment2.this.showError();
                    }
                });
            }
        });
    }

    /**
     * Sets the error message, the retry label, the button background and the button text color,
     * and sends button clicks to onRetryClick.
     */
    public final void setupLoadingView() {
        this.loadingView.setConfig(KSPageLoadingView.LoadingConfig.create().setMessageRes(NovelHomeStrings.loadingErrorMessage).setButtonTextRes(NovelHomeStrings.loadingRetry).setButtonBackgroundRes(EntryProvider.retryButtonBackground).setButtonTextColor(Color.parseColor("#222222")).setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NovelRankingFragment2.this.onRetryClick(view);
            }
        }));
    }

    @Override
    public int getLayoutResId() {
        // The layout follows the theme style. Both layouts must contain every id that
        // onViewCreated looks up.
        return ThemeUtils.isNewStyle() ? NovelHomeLayouts.fragmentNovelRankingNewStyle : NovelHomeLayouts.fragmentNovelRanking;
    }

    @Override
    public boolean onBackPressed() {
        // Let the currently shown page handle back first.
        BaseFragment topFragment = (BaseFragment) this.pagerAdapter.getFragment(this.currentItem);
        // With no fragment at the current position, or when that page does not consume back, the
        // base class handles it.
        if (topFragment == null || !topFragment.onBackPressed()) {
            return super.onBackPressed();
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // With no arguments the activity is finished and super.onCreate is skipped. If the
        // activity is already gone, creation continues using the field defaults.
        if (!readArguments() && getActivity() != null) {
            getActivity().finish();
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending request keeps a late response from trying to update views that no
        // longer exist.
        super.onDestroyView();
        NetworkRequest2<RankingRequest2, NovelRankingTabResultData> networkRequest2 = this.rankingRequest;
        if (networkRequest2 != null) {
            networkRequest2.cancel();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The views are bound before requestRanking, because its callbacks use contentTop,
        // contentBody, errorView and loadingView.
        this.contentTop = findViewById(NovelHomeIds.rankingTop);
        this.contentBody = findViewById(NovelHomeIds.rankingBody);
        this.errorView = findViewById(NovelHomeIds.rankingError);
        this.loadingView = (KSPageLoadingView) findViewById(NovelHomeIds.rankingLoading);
        this.contentContainer = (ViewGroup) findViewById(NovelHomeIds.rankingContainer);
        this.backButton = (ImageView) findViewById(NovelHomeIds.rankingBack);
        requestRanking();
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                NovelRankingFragment2.this.onBackClick(view2);
            }
        });
        if (CompactUtils.supportsImmersive(getActivity())) {
            // Draw below the status bar and keep the navigation bar white.
            getActivity().getWindow().setNavigationBarColor(-1);
            // The top padding equals the status bar height, so the content starts below the status
            // bar it draws behind.
            this.contentContainer.setPadding(0, ViewUtils2.getStatusBarHeight(getContext()), 0, 0);
            this.contentContainer.requestLayout();
        }
        if (ThemeUtils.isNewStyle()) {
            // Added only in the new style, because indicatorItems is filled only then.
            this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        }
    }

    @Override
    public int getSelectedTabIndex() {
        // The tab chosen in the arguments, 0 by default.
        return this.initialSelectedTab;
    }

    @Override
    public int getContentViewId() {
        return NovelHomeIds.rankingBody;
    }

    @Override
    public int getErrorViewId() {
        return NovelHomeIds.rankingTop;
    }

    /**
     * Builds one tab per category, each with the full board list, that category's id and the
     * gender. For example, 2 categories and 3 boards give 2 tabs, each holding all 3 boards.
     * Before any data arrives the list is empty.
     */
    @Override
    public List<TabPage> createTabs() {
        ArrayList arrayList = new ArrayList();
        if (this.categories.size() == 0) {
            return arrayList;
        }
        for (int i = 0; i < this.categories.size(); i++) {
            Bundle bundle = new Bundle();
            // boards is an ArrayList, which is Serializable, so it can go into the bundle as is.
            bundle.putSerializable("RankingBoard", this.boards);
            bundle.putLong("CategoryId", this.categories.get(i).id);
            bundle.putInt("gender", this.gender);
            arrayList.add(createTabItem(this.categories.get(i).name, this.categories.get(i).name, bundle, i));
        }
        return arrayList;
    }

    // Highlights the indicator of the selected page and clears the others.
    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Visits every stored indicator and selects only the one whose key equals the new
            // position. When indicatorItems is empty, nothing changes.
            for (Map.Entry entry : NovelRankingFragment2.this.indicatorItems.entrySet()) {
                if (((Integer) entry.getKey()).intValue() == position) {
                    ((BottomIndicatorItemView) entry.getValue()).select();
                } else {
                    ((BottomIndicatorItemView) entry.getValue()).unselect();
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
