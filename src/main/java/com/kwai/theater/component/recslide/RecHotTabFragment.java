/*
 * Hosts a row of home tabs in a ViewPager with a sliding tab strip, plus a search bar whose hint
 * text rotates through phrases fetched from the server. onCreate builds the tab list and five
 * position-keyed maps, then picks the starting tab from config, the last opened page or first
 * install. onViewCreated binds the search views, shifts them below the status bar in immersive
 * mode, and replays onPageSelected for the starting tab so the chrome matches it. After that, each
 * page change restyles the tab strip, shows or hides the search views, and records and logs the
 * selected tab. A page-visibility helper refetches the search hints each time the page shows and
 * stops their animation when it hides, while EventBus events hide the strip, lock paging or open
 * the hot board page.
 */
package com.kwai.theater.component.recslide;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.host.krn.IHostKRNService;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.detail.event.HotBoardEvent;
import com.kwai.theater.component.api.game.GameComponent;
import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.TubeHomePageStatusManager;
import com.kwai.theater.component.base.core.listener.TubeHomeUpdateListener;
import com.kwai.theater.component.base.event.HomeTabClickBlockEvent;
import com.kwai.theater.component.base.fragment.BaseMVPTabFragment;
import com.kwai.theater.component.base.home.HomeTabHelper;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.base.home.TubePageRecordManager;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.ad.request.SearchHomePresetListData;
import com.kwai.theater.component.model.ad.request.SearchHomePresetRequest;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.CoinBoxEvent;
import com.kwai.theater.component.model.event.SpeedClearScreenEvent;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.recslide.hottube.HotTubeHomeFragment;
import com.kwai.theater.component.recslide.tab.mvp.RecHotCallerContext;
import com.kwai.theater.component.recslide.tab.presenter.GameTabRedPointPresenter;
import com.kwai.theater.component.recslide.tab.presenter.GameTabTipPresenter;
import com.kwai.theater.component.slide.detail.detail.photo.settingpanel.event.SettingPanelShowEvent;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.launch.AppLaunchMonitor;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.switcher.TextSwitcherAnimation;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses mViewPager, mTabStrip, mContainerView and mContext without declaring them, so all four come
 * from the base class.
 */
public class RecHotTabFragment extends BaseMVPTabFragment<RecHotCallerContext> {
    /**
     * Tab order: an item's index here is its ViewPager position, and it is also the key for that
     * tab in each Integer-keyed map below.
     */
    private List<FragmentDelegate> mFragmentList = new ArrayList<>();
    /**
     * Position to page name, such as REC_FEED_TUBE. onPageSelected compares this value to decide
     * styling, search visibility and which page to record.
     */
    private Map<Integer, String> mPageName = new HashMap<>();

    /**
     * Position to the numeric tab id sent with each tab click log.
     */
    private Map<Integer, Integer> mTabId = new HashMap<>();

    /**
     * Position to the tab's display name. It is sent in click logs, and getTabIndex searches it to
     * turn a name back into a position.
     */
    private Map<Integer, String> mTrackTabName = new HashMap<>();
    private Map<Integer, String> mTrackPageName = new HashMap<>();
    /**
     * Tab key (the same string as the page name) to position. The home update listener and the
     * presenters use it to find a tab by key.
     */
    private Map<String, Integer> mTabName = new HashMap<>();
    private View mTopMask;
    /**
     * Read once, when the fragment object is built. It picks which top-mask view onViewCreated
     * binds.
     */
    private boolean mHasDramaListTab = ConfigManagerSingle.Companion.getInstance().rankLayoutStyle() == 0;
    @Nullable
    private FrameLayout mSearchViewContainer;
    /**
     * Selected position. initTabPosition seeds it and each onPageSelected overwrites it.
     */
    private int mCurrPosition;
    /**
     * Kept in step with the search visibility listener. The deferred jump posted by
     * goTubeIfNecessary reads it and gives up if the page has gone hidden by then.
     */
    private boolean mIsCurrentFragmentVisible = false;
    private static final String HOT_TUBE_LIST_NAME = "热剧";

    private static final String HOT_RECO_NAME = "推荐";
    private static final String SEARCH_TUBE_NAME = "找剧";
    private static final String GAME_NAME = "休闲";

    private static final String ID_HOT_TUBE_LIST = "id_hot_tube_list";

    private static final String ID_HOT_RECO = "id_hot_reco";
    private static final String ID_SEARCH_TUBE = "id_search_tube";
    private static final String ID_GAME = "id_game";


    private TextSwitcher mSearchTip;
    @Nullable
    private FrameLayout mNewSearchLayout;
    @Nullable
    private TextSwitcherAnimation mSwitcherAnimation;
    private List<String> mPresetTextList;

    @Nullable
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * goTubeIfNecessary reads the visibility flag these callbacks set. The listener only takes
     * effect once handleSearchShowEvent registers it with the visibility helper.
     */
    private PageVisibleListener mSearchPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageInvisible() {
            if (mSwitcherAnimation != null) {
                mSwitcherAnimation.stop();
            }
            mIsCurrentFragmentVisible = false;
        }

        @Override
        public void onPageVisible() {
            // Runs on every visible transition, so returning to the page always triggers a new
            // preset request, which replaces the hint list.
            handlePresetNetWork();
            mIsCurrentFragmentVisible = true;
        }
    };

    /**
     * Restyles the screen for the newly selected tab. onViewCreated also calls it directly with
     * the starting position, because adding the listener does not fire it for the current item.
     */
    public ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int i) {
            mCurrPosition = i;
            Activity activity = getActivity();
            // Only the slide and game pages turn immersive off. This runs before the null check
            // below, so an unmapped position still gets immersive on.
            boolean isNeedImmersive = !"REC_SLIDE_TUBE".equals(mPageName.get(i)) && !"REC_SLIDE_GAME".equals(mPageName.get(i));
            AppImmersiveUtils.startImmersiveMode(activity, 0, isNeedImmersive);
            String pageName = mPageName.get(i);
            // A position with no page name updates only mCurrPosition and immersive mode and skips
            // all later styling and logging.
            if (pageName == null) {
                return;
            }
            // The smaller search bar is hidden on the slide and game pages and shown on the rest.
            if (mNewSearchLayout != null) {
                boolean isHidden = (pageName.equals("REC_SLIDE_TUBE"));
                isHidden = isHidden || (pageName.equals("REC_SLIDE_GAME"));
                mNewSearchLayout.setVisibility(isHidden ? View.GONE : View.VISIBLE);
            }

            // Every page name that onCreate registers is in this list, so selecting any of those
            // tabs hides this container. mSearchViewContainer is assigned in onViewCreated before
            // the first call here.
            boolean isContainerHidden = (pageName.equals("REC_SLIDE_TUBE"));
            isContainerHidden = isContainerHidden || (pageName.equals("REC_FEED_TUBE"));
            isContainerHidden = isContainerHidden || (pageName.equals("REC_HOT_TUBE"));
            isContainerHidden = isContainerHidden || (pageName.equals("REC_SLIDE_GAME"));
            mSearchViewContainer.setVisibility(isContainerHidden ? View.GONE : View.VISIBLE);
            // Broadcasts the new position and page name to other listeners on the tab row.
            RecTabChangeNotifier.getInstance().notifyTabChange(mCurrPosition, mPageName.get(mCurrPosition));
            // The feed and hot board pages get a light header: black text, no shadow, no top mask.
            // Every other page gets shadowed text over the mask.
            if (!pageName.equals("REC_FEED_TUBE") && !pageName.equals("REC_HOT_TUBE")) {
                mTabStrip.setTextColor(R.drawable.hot_tabstrip_text_color_with_drama);
                mTabStrip.setTextShadowLayer(1, 0, 1, Color.parseColor("#33000000"));
                mTopMask.setVisibility(View.VISIBLE);
            } else {
                mTabStrip.setTextColor(R.drawable.hot_tabstrip_black_text_color);
                mTabStrip.clearShadowLayer();
                mTopMask.setVisibility(View.GONE);
            }
            // Only the feed and hot board pages are recorded under their own names. The game page
            // falls to the else branch and is recorded as REC_SLIDE_TUBE.
            if (pageName.equals("REC_FEED_TUBE")) {
                TubePageRecordManager.getInstance().notifyHomePageChange("REC_FEED_TUBE");
            } else if (pageName.equals("REC_HOT_TUBE")) {
                TubePageRecordManager.getInstance().notifyHomePageChange("REC_HOT_TUBE");
            } else {
                TubePageRecordManager.getInstance().notifyHomePageChange("REC_SLIDE_TUBE");
            }
            // Logs a tab click with the tab's numeric id and display name. This also happens for
            // the replayed starting tab in onViewCreated.
            logClick(mTabId.get(i), mTrackTabName.get(i));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RecTabChangeNotifier.getInstance().notifyTabScrolled(position, positionOffset);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While the pager is dragged or settling, a blocking event goes out. An unblock event
            // follows when it comes to rest, so clicks elsewhere can be held off mid-swipe.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                case ViewPager.SCROLL_STATE_SETTLING:
                    EventBus.getDefault().post(new HomeTabClickBlockEvent(true));
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    EventBus.getDefault().post(new HomeTabClickBlockEvent(false));
                    break;
            }
        }
    };
    /**
     * Reacts only to changes that start from HOME_TAB_REC. The target is looked up as a tab key in
     * mTabName, so a key for a tab that was not added (for example, the game tab with the flag
     * off) maps to null and is ignored.
     */
    private TubeHomeUpdateListener mTubeHomeUpdateAdapter = (fromTab, toTab) -> {
        if ("HOME_TAB_REC".equals(fromTab)) {
            Integer index = mTabName.get(toTab);
            // The bounds check keeps selectTab from receiving a position outside the built tab
            // list.
            if (index != null && index >= 0 && index < mFragmentList.size()) {
                selectTab(index, false);
            }
        }
    };
    private int mInitTabPosition;
    private String mInitTabName;
    private int mLastTabPosition;

    /**
     * Registers one tab at one position across the list and all five maps. Callers pass
     * list.size() as the position, so positions stay contiguous from zero and match list indices.
     * A repeated tabKey would overwrite the earlier mapping in tabNameMap.
     */
    private void addFragment(int position, String pageName, String trackPageName, int tabId, String trackTabName, String tabKey, FragmentDelegate fragmentDelegate, List<FragmentDelegate> list, Map<Integer, String> pageNameMap, Map<Integer, Integer> tabIdMap, Map<Integer, String> trackTabNameMap, Map<String, Integer> tabNameMap, Map<Integer, String> trackPageNameMap) {
        pageNameMap.put(Integer.valueOf(position), pageName);
        tabIdMap.put(Integer.valueOf(position), Integer.valueOf(tabId));
        trackTabNameMap.put(Integer.valueOf(position), trackTabName);
        list.add(fragmentDelegate);
        tabNameMap.put(tabKey, Integer.valueOf(position));
        trackPageNameMap.put(Integer.valueOf(position), trackPageName);
    }

    /**
     * Turns a display name into a position by scanning the values of mTrackTabName; the display
     * names are distinct, so at most one entry matches.
     */
    private int getTabIndex(String tabName) {
        for (Map.Entry<Integer, String> entry : mTrackTabName.entrySet()) {
            if (entry.getValue().equals(tabName)) {
                return entry.getKey().intValue();
            }
        }
        // No match falls back to the last position. The slide tab is always added last, so with
        // the board flag off, asking for HOT_TUBE_LIST_NAME among feed at 0 and slide at 1 returns
        // 1.
        return mTrackTabName.size() - 1;
    }

    /**
     * Only a stored last page of 2 leads to a jump back into the last watched tube. The jump is
     * posted to the UI thread rather than run inline.
     */
    private void goTubeIfNecessary(final int lastTabPosition) {
        if (lastTabPosition != 2) {
            return;
        }
        Utils.postOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                // By the time the posted task runs, the page may no longer be visible. Then no
                // tube page opens.
                if (!mIsCurrentFragmentVisible) {
                    return;
                }
                gotoTube(TubePageRecordManager.getInstance().getLastWatchTubeId(),
                        TubePageRecordManager.getInstance().getLastWatchEpisodeNum(),
                        TubePageRecordManager.getInstance().getLastWatchPcusor());

            }
        });

    }

    /**
     * Silently does nothing when the detail component is unavailable or no tube id was recorded.
     * The episode number and pcursor are passed through to the opened page unchanged.
     */
    private void gotoTube(String tubeId, int episodeNum, int pcursor) {
        SlideDetailComponent openSlideDramaHomePage = ComponentsManager.get(SlideDetailComponent.class);
        if (openSlideDramaHomePage == null || TextUtils.isEmpty(tubeId)) {
            return;
        }
        openSlideDramaHomePage.openTubeSlidePage(getActivity(), SlideHomeParam.obtain().setClickSource(ClickSource.REC_HOT_LAST_VIEW).setFirstShowEpisodeNum(episodeNum).setFirstPcursor(pcursor).setTubeId(tubeId));
    }

    /**
     * Requests preset search hints, sending the stored home search history. On success it swaps
     * the hint list on the UI thread. An empty result leaves the current hints showing.
     */
    private void handlePresetNetWork() {
        new Networking<SearchHomePresetRequest, SearchHomePresetListData>() {
            @Override
            @NonNull
            public SearchHomePresetRequest createRequest() {
                SearchComponent searchComponent = ComponentsManager.get(SearchComponent.class);
                // Without a search component the request is built with an empty history list, not
                // null.
                List records = new ArrayList<>();
                if (searchComponent != null) {
                    records = searchComponent.loadSearchHistory("HOME");
                }
                return new SearchHomePresetRequest(records);
            }

            @Override
            @NonNull
            public SearchHomePresetListData parseData(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                SearchHomePresetListData data = new SearchHomePresetListData();
                data.parseJson(jsonObject);
                return data;
            }
        }.request(new RequestListenerAdapter<SearchHomePresetRequest, SearchHomePresetListData>() {
            @Override
            public void onSuccess(@NonNull final SearchHomePresetRequest baseRequest, @NonNull final SearchHomePresetListData response) {
                super.onSuccess(baseRequest, response);
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // The stored list is replaced even when it is empty, but the switcher is
                        // only rebuilt for a non-empty list.
                        mPresetTextList = response.mPresetTextList;
                        if (ObjectUtil.isNotEmpty(mPresetTextList)) {
                            setHintText(mPresetTextList, response.presetIntervalTime);
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the search screen with the THEATER_TUBE source and logs a click on the search
     * entrance.
     */
    private void handleSearchEvent() {
        ComponentsManager.get(SearchComponent.class).openSearchActivity(getActivity(), "THEATER_TUBE");
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(HomeTabHelper.getRecTabPageName()).setElementName("TUBE_SEARCH_ENTRANCE_BUTTON"));
    }

    /**
     * If the visibility helper has not been created yet, the listener is not registered and hints
     * are never fetched on visibility. The click listener is wrapped in DuplicatedClickListener.
     */
    private void handleSearchShowEvent() {
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.registerListener(mSearchPageVisibleListener);
        }
        if (mNewSearchLayout != null) {
            mNewSearchLayout.setOnClickListener(new DuplicatedClickListener(v -> handleSearchEvent()));
        }
    }

    /**
     * Needs the tab maps filled first, because every branch resolves a name through getTabIndex.
     * The first-install check runs last and overrides both the last-tab and default-tab choices.
     */
    private void initTabPosition() {
        if (ConfigManagerSingle.Companion.getInstance().openLastTab()) {
            mInitTabPosition = loadLastPagePosition();
        } else {
            int tubeDefault = ConfigManagerSingle.Companion.getInstance().tubeDefaultTab();
            if (tubeDefault == 1) {
                mInitTabName = HOT_RECO_NAME;
                mInitTabPosition = getTabIndex(HOT_RECO_NAME);
            } else if (tubeDefault == 2) {
                mInitTabName = SEARCH_TUBE_NAME;
                mInitTabPosition = getTabIndex(SEARCH_TUBE_NAME);
            } else {
                mInitTabName = HOT_TUBE_LIST_NAME;

                mInitTabPosition = getTabIndex(HOT_TUBE_LIST_NAME);
            }
        }
        // On first install the recommend tab wins, whatever the last tab or the default tab is set
        // to.
        if (AppEnv.isFirstInstallOpen()) {
            mInitTabName = HOT_RECO_NAME;
            mInitTabPosition = getTabIndex(HOT_RECO_NAME);
        }
        // Reports the launch page type from the chosen name. In the openLastTab path a last page
        // of 3 sets HOT_TUBE_LIST_NAME, which lands in the -1 branch.
        if (Objects.equals(mInitTabName, HOT_RECO_NAME)) {
            AppLaunchMonitor.Companion.setShowPage(2);
        } else if (Objects.equals(mInitTabName, SEARCH_TUBE_NAME)) {
            AppLaunchMonitor.Companion.setShowPage(3);
        } else {
            AppLaunchMonitor.Companion.setShowPage(-1);
        }
        mCurrPosition = mInitTabPosition;
    }


    /**
     * Maps the stored next-open page to a tab name: 1 or 2 gives HOT_RECO_NAME, 3 gives
     * HOT_TUBE_LIST_NAME, anything else gives SEARCH_TUBE_NAME. It also stores the raw value,
     * which onViewCreated later hands to goTubeIfNecessary.
     */
    private int loadLastPagePosition() {
        mLastTabPosition = TubePageRecordManager.getInstance().getLastNextOpenPage();
        if (mLastTabPosition == 2 || mLastTabPosition == 1) {
            mInitTabName = HOT_RECO_NAME;
        } else if (mLastTabPosition == 3) {
            mInitTabName = HOT_TUBE_LIST_NAME;
        } else {
            mInitTabName = SEARCH_TUBE_NAME;
        }
        return getTabIndex(mInitTabName);
    }

    /**
     * Sends a click event for the top tab button, with the tab id, the tab name and HOME as the
     * tab position.
     */
    private void logClick(Integer tabId, String tabName) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName(HomeTabHelper.getRecTabPageName()).setElementName("TUBE_MAIN_TOP_BUTTON").setElementParams(ConanLogExpParam.obtain().setTabId(tabId).setTabName(tabName).setTabPosition("HOME").build()));
    }

    /**
     * Stores the param in the arguments under KEY_SLIDE_PARAM. onCreate reads it back and passes
     * it to the recommend slide fragment.
     */
    public static RecHotTabFragment newInstance(SlideHomeParam slideHomeParam) {
        RecHotTabFragment recHotTabFragment = new RecHotTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_SLIDE_PARAM", slideHomeParam);
        recHotTabFragment.setArguments(bundle);
        return recHotTabFragment;
    }

    /**
     * Measures cold launch to the first visible frame. It is skipped when there is no container,
     * when a report was already sent, or when the show page is 1. Any throwable is reported rather
     * than thrown.
     */
    private void reportFirstFrame() {
        try {
            if (mContainerView == null || mContainerView.getViewTreeObserver() == null || AppLaunchMonitor.Companion.getHasReportLaunchMonitorInfo() || AppLaunchMonitor.Companion.getShowPage() == 1) {
                return;
            }
            mContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout passes while the container is not visible are ignored, and the
                    // listener stays attached until a visible pass.
                    if (mContainerView.getVisibility() == View.VISIBLE) {
                        try {
                            AppLaunchMonitor.Companion.setFirstFragmentFrameAvailableTime();
                            AppLaunchMonitor.Companion.reportColdLaunchMonitorInfo();
                            // Removes itself after one report, so later layout passes do not
                            // report again.
                            mContainerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } catch (Throwable th) {
                            ServiceProvider.reportSdkCaughtException(th);
                        }
                    }
                }
            });
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
        }
    }

    @Override
    public int getInitTabPosition() {
        return mInitTabPosition;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.rec_hot_home;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    @Override
    public int getTabStripId() {
        return R.id.tab_strip_with_drama;
    }

    @Override
    public int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    public boolean onBackPressed() {
        // Gives the current tab's fragment the first chance at the back press. If that fragment
        // does not consume it, the base class handles it.
        FragmentDelegate currentFragment = this.mFragmentList.get(this.mViewPager.getCurrentItem());
        if (currentFragment == null) {
            // A null delegate at the current position counts as handled, so back is consumed.
            return true;
        }
        BaseKSFragment fragment = currentFragment.getKSFragment();
        if ((fragment instanceof BaseKSFragment) && fragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);

        // getArguments() holds the param only when the fragment was made through newInstance.
        SlideHomeParam slideHomeParam = (SlideHomeParam) getArguments().getSerializable("KEY_SLIDE_PARAM");
        List<FragmentDelegate> fragmentList = new ArrayList<>();
        Map<Integer, String> pageName = new HashMap<>();
        Map<Integer, Integer> tabId = new HashMap<>();
        Map<Integer, String> trackTabName = new HashMap<>();
        Map<Integer, String> trackPageName = new HashMap<>();
        Map<String, Integer> tabName = new HashMap<>();

        // Each tab's first argument is its id constant and its second is the display name shown on
        // the strip.
        PagerSlidingTabStrip.Tab tabInfo1 = new PagerSlidingTabStrip.Tab(ID_HOT_TUBE_LIST, HOT_TUBE_LIST_NAME);
        tabInfo1.setTextVerticalGravity(16);
        PagerSlidingTabStrip.Tab tabInfo2 = new PagerSlidingTabStrip.Tab(ID_SEARCH_TUBE, SEARCH_TUBE_NAME);
        tabInfo2.setTextVerticalGravity(16);
        PagerSlidingTabStrip.Tab tabInfo3 = new PagerSlidingTabStrip.Tab(ID_HOT_RECO, HOT_RECO_NAME);
        tabInfo3.setTextVerticalGravity(16);
        PagerSlidingTabStrip.Tab tabInfo4 = new PagerSlidingTabStrip.Tab(ID_GAME, GAME_NAME);
        tabInfo4.setTextVerticalGravity(16);

        // The strip order follows the addFragment calls below, not the order in which these
        // delegates are built.
        FragmentDelegate tabInfoDelegate1 = new FragmentDelegate(new HotTubeHomeFragment(false), tabInfo1);
        FragmentDelegate tabInfoDelegate2 = new FragmentDelegate(ComponentsManager.get(RecFeedComponent.class).getRecFeedFragment(), tabInfo2);
        FragmentDelegate tabInfoDelegate3 = new FragmentDelegate(RecSlideHomeFragment.newInstance(slideHomeParam), tabInfo3);
        FragmentDelegate tabInfoDelegate4 = new FragmentDelegate(ComponentsManager.get(GameComponent.class).getGameHomeFragment(), tabInfo4);

        // Positions depend on the flags. With both flags on, the order is game 0, hot board 1,
        // feed 2, slide 3. With both off, it is feed 0 and slide 1. The feed and slide tabs are
        // always present.
        if (ConfigManagerSingle.Companion.getInstance().getShowGameTab()) {
            addFragment(fragmentList.size(), "REC_SLIDE_GAME", "TUBE_HOME_RECO", 7, GAME_NAME, "REC_SLIDE_GAME", tabInfoDelegate4, fragmentList, pageName, tabId, trackTabName, tabName, trackPageName);
        }
        if (ConfigManagerSingle.Companion.getInstance().getShowDramaBoard()) {
            addFragment(fragmentList.size(), "REC_HOT_TUBE", "TUBE_HOME_HOT", 5, HOT_TUBE_LIST_NAME, "REC_HOT_TUBE", tabInfoDelegate1, fragmentList, pageName, tabId, trackTabName, tabName, trackPageName);
        }
        addFragment(fragmentList.size(), "REC_FEED_TUBE", "TUBE_HOME_RECO", 3, SEARCH_TUBE_NAME, "REC_FEED_TUBE", tabInfoDelegate2, fragmentList, pageName, tabId, trackTabName, tabName, trackPageName);
        addFragment(fragmentList.size(), "REC_SLIDE_TUBE", "TUBE_HOT", 1, HOT_RECO_NAME, "REC_SLIDE_TUBE", tabInfoDelegate3, fragmentList, pageName, tabId, trackTabName, tabName, trackPageName);

        // The fields are filled from the finished local collections, so the shared maps are
        // written in one step rather than entry by entry.
        mFragmentList.addAll(fragmentList);
        mPageName.putAll(pageName);
        mTabId.putAll(tabId);
        mTrackTabName.putAll(trackTabName);
        mTrackPageName.putAll(trackPageName);
        mTabName.putAll(tabName);
        // Registration is matched by the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // Must come after the maps are copied, because getTabIndex reads mTrackTabName.
        initTabPosition();
        RecTabChangeNotifier.getInstance().setCurrentSelectTabPosition(mInitTabPosition);
    }

    @Override
    public void onCreatePresenter(@NonNull Presenter presenter) {
        // The same flag that adds the game tab in onCreate also decides whether its tip and
        // red-point presenters are attached.
        if (ConfigManagerSingle.Companion.getInstance().getShowGameTab()) {
            presenter.addPresenter(new GameTabTipPresenter());
            presenter.addPresenter(new GameTabRedPointPresenter());
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Runs after super.onCreateView so that mContainerView is already set when the first-frame
        // check reads it.
        reportFirstFrame();
        return this.mContainerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the listener, update-listener and EventBus registrations made during create, and
        // stops the visibility helper if it exists.
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        TubeHomePageStatusManager.getInstance().unRegisterTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
        EventBus.getDefault().unregister(this);
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.stopObserveViewVisible();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull HotBoardEvent hotBoardEvent) {
        JSONObject paramJson = new JSONObject();
        try {
            JsonHelper.putValue(paramJson, "boardId", hotBoardEvent.hotBoardId);
            JsonHelper.putValue(paramJson, "topIndex", hotBoardEvent.position);
        } catch (Exception e) {
            Logger.printStackTraceOnly(e);
        }
        String param = paramJson.toString();
        ServiceProvider.getHostService(IHostKRNService.class).showRNActivityWithParam(ActivityContext.getInstance().getCurrentOptimizeActivity(), "CommercialXifanHotRankDetail", "CommercialXifanHotRankDetail", param);
    }

    @Override
    public void onInVisible(boolean z) {
        super.onInVisible(z);
        for (FragmentDelegate fragmentDelegate : this.mFragmentList) {
            BaseKSFragment fragment = fragmentDelegate.getKSFragment();
            if (fragment instanceof BaseKSFragment) {
                fragment.onInVisible(z);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeedClearScreenEvent(@NonNull SpeedClearScreenEvent speedClearScreenEvent) {
        if (speedClearScreenEvent.getStartSpeed()) {
            if (mTabStrip != null) {
                mTabStrip.setVisibility(View.GONE);
            }
        } else {
            if (mTabStrip != null) {
                mTabStrip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binds one of two top-mask views, chosen by the rank layout flag read when the fragment
        // was built.
        this.mTopMask = findViewById(this.mHasDramaListTab ? R.id.rec_home_top_mask_with_drama : R.id.rec_home_top_mask);
        this.mTabStrip.setVisibility(View.VISIBLE);
        View rootView = findViewById(R.id.searchbar_container);
        FrameLayout searchBarLayout = (FrameLayout) findViewById(R.id.new_search_layout_container);
        mNewSearchLayout = (FrameLayout) findViewById(R.id.new_search_layout);
        ViewGroup.LayoutParams mNewSearchLayoutLayoutParams = mNewSearchLayout.getLayoutParams();
        // The search bar is narrower when the game tab is shown: 107dp with the game tab, 166dp
        // without.
        if (ConfigManagerSingle.Companion.getInstance().getShowGameTab()) {
            mNewSearchLayoutLayoutParams.width = ViewUtils.dip2px(mContext, 107);
        } else {
            mNewSearchLayoutLayoutParams.width = ViewUtils.dip2px(mContext, 166);
        }
        mNewSearchLayout.setLayoutParams(mNewSearchLayoutLayoutParams);
        this.mSearchTip = (TextSwitcher) findViewById(R.id.search_switcher);
        // Each hint view is a single-line, ellipsized, grey 14dp TextView with 1dp of bottom
        // padding.
        mSearchTip.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                textView.setPadding(0, 0, 0, ViewUtils.dip2px(textView.getContext(), 1));
                textView.setSingleLine(true);
                return textView;
            }
        });
        rootView.setBackground(ViewUtils.createDrawable(new int[]{Color.parseColor("#28BC9D82"), Color.parseColor("#33BC9D82")}, ViewUtils.dip2px(rootView.getContext(), 10), ViewUtils.dip2px(rootView.getContext(), 1)));
        // Must run after mNewSearchLayout is bound, because it attaches the click handler to that
        // view.
        handleSearchShowEvent();
        this.mTabStrip.setTextShadowLayer(1, 0, 1, Color.parseColor("#33000000"));
        this.mSearchViewContainer = (FrameLayout) findViewById(R.id.ksad_hot_home_search_btn_container);
        mSearchViewContainer.setOnClickListener(new DuplicatedClickListener(v -> {
            ComponentsManager.get(SearchComponent.class).openSearchActivity(getActivity(), "HOT");
        }));
        // In immersive mode, the tab strip, the search container and the search bar are each
        // pushed down by the status bar height.
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) this.mTabStrip.getLayoutParams();
            layoutParams2.topMargin += ViewUtils.getStatusBarHeight(getActivity());
            this.mTabStrip.setLayoutParams(layoutParams2);
            ViewGroup.MarginLayoutParams layoutParams3 = (ViewGroup.MarginLayoutParams) this.mSearchViewContainer.getLayoutParams();
            layoutParams3.topMargin += ViewUtils.getStatusBarHeight(getActivity());
            this.mSearchViewContainer.setLayoutParams(layoutParams3);
            if (searchBarLayout != null) {
                ViewGroup.MarginLayoutParams layoutParams4 = (ViewGroup.MarginLayoutParams) searchBarLayout.getLayoutParams();
                layoutParams4.topMargin += ViewUtils.getStatusBarHeight(getActivity());
                searchBarLayout.setLayoutParams(layoutParams4);
            }
        }
        this.mViewPager.addOnPageChangeListener(this.mOnPageChangeListener);
        // Replays selection for the starting tab so the styling, search visibility, records and
        // click log match it before any swipe.
        this.mOnPageChangeListener.onPageSelected(mInitTabPosition);
        TubeHomePageStatusManager.getInstance().registerTubeHomeUpdateListener(this.mTubeHomeUpdateAdapter);
        // A limit of 3 keeps up to three pages alive on each side of the current one, which covers
        // all four tabs when every tab is present.
        this.mViewPager.setOffscreenPageLimit(3);
        mTabStrip.setTabTypefaceStyle(1, 1);
        // The strip's text tabs have no padding of their own: a gap keeps their names apart.
        mTabStrip.setTabRightMargin(ViewUtils.dip2px(mContext, 12));
        // mLastTabPosition is only loaded when openLastTab is on, so this check keeps the
        // jump-back to that mode.
        if (ConfigManagerSingle.Companion.getInstance().openLastTab()) {
            goTubeIfNecessary(mLastTabPosition);
        }
        // Notifies tab listeners of the starting tab once more, after the update listener is
        // registered.
        RecTabChangeNotifier.getInstance().notifyTabChange(mCurrPosition, mPageName.get(mCurrPosition));
    }

    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        // Forwards visibility only to the fragment at the pager's current item.
        FragmentDelegate currentFragment = this.mFragmentList.get(this.mViewPager.getCurrentItem());
        if (currentFragment == null) {
            return;
        }
        BaseKSFragment ksFragment = currentFragment.getKSFragment();
        if (ksFragment instanceof BaseKSFragment) {
            ksFragment.onVisible(isVisible);
        }
    }

    /**
     * A single hint is set statically. Two or more hints rotate with the given interval. A new
     * animation object replaces the old one each time, after the old one is stopped.
     */
    public void setHintText(@NonNull List<String> list, long presetIntervalTime) {
        if (mSwitcherAnimation != null) {
            mSwitcherAnimation.stop();
        }
        mSwitcherAnimation = new TextSwitcherAnimation(mSearchTip, list);
        if (list.size() == 1) {
            mSearchTip.setText(list.get(0));
        } else {
            mSwitcherAnimation.setDelayTime(presetIntervalTime);
            mSwitcherAnimation.create();
        }
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @NonNull
    @Override
    public RecHotCallerContext onCreateCallerContext() {
        // Starts observing visibility as soon as the caller context is made; onDestroy stops it.
        // The 70 is passed straight to the helper.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        RecHotCallerContext hotCallerContext = new RecHotCallerContext();
        hotCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        hotCallerContext.mViewPager = mViewPager;
        hotCallerContext.tabStrip = mTabStrip;
        // Presenters receive the same map instances, so they see the tab layout built in onCreate.
        hotCallerContext.pageNameMap = this.mPageName;
        hotCallerContext.tabNameMap = mTabName;
        return hotCallerContext;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SettingPanelShowEvent event) {
        // Locks swiping between tabs while the setting panel is shown and unlocks it when the
        // panel closes.
        this.mViewPager.setScrollable(!event.isShow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoinBoxEvent event) {
        // INVISIBLE, not GONE, so the strip keeps its layout space while the coin box is shown.
        if (event.isShow()) {
            this.mTabStrip.setVisibility(View.INVISIBLE);
        } else {
            this.mTabStrip.setVisibility(View.VISIBLE);
        }
    }
}
