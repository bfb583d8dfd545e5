/*
 * Hosts a tab pager with up to three pages: a hot-board page when its component exists, a tube
 * recommendation page that is always added, and a novel page when config enables it. Above the
 * pager sits a search bar whose hint rotates through presets fetched from the network. onCreate
 * builds the page list in order and fills a key-to-index map and an index-to-indicator map as each
 * tab is added. onViewCreated wires the views, visibility tracking, page-change and home-update
 * listeners and the event bus, and onDestroyView releases each of them. Selecting a page swaps the
 * hot-board icon and the selected state of the indicators. Outside requests to show a tab resolve
 * through the key map.
 */
package com.kwai.theater.component.recfeed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.event.HotBoardEvent;
import com.kwai.theater.component.api.recslide.RecSlideComponent;
import com.kwai.theater.component.api.search.SearchComponent;
import com.kwai.theater.component.base.core.listener.TubeHomePageStatusManager;
import com.kwai.theater.component.base.core.listener.TubeHomeUpdateAdapter;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.CenteredImageSpan;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomRightIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.visible.ViewVisibleHelper;
import com.kwai.theater.component.model.ad.request.SearchHomePresetListData;
import com.kwai.theater.component.model.ad.request.SearchHomePresetRequest;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.NovelRecoFragment;
import com.kwai.theater.component.recfeed.tube.RecFeedFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.switcher.TextSwitcherAnimation;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RecFeedHomeTabFragment extends TabHostFragment {

    /**
     * Tab id given to the tube tab and also set as mInitTabId, which makes that tab the first one
     * shown.
     */
    private static final String TUBE_RECO_TAB_ID = "id_tube_reco";

    private ViewGroup mLayout;

    /**
     * Pager index for the tab being added. The hot-board and tube adders increment it after use.
     * The novel adder, which runs last, reads it without incrementing.
     */
    private int mPosition;

    private TextView mHotBoardTab;
    private BottomRightIndicatorItemView mHotBoardTabView;
    private int mRedTabImage;
    private int mGrayTabImage;
    private int mHotBoardSelectImage;
    private int mHotBoardUnselectImage;
    /**
     * Pages in pager order, returned by getTabFragmentDelegates. The order of the add calls in
     * onCreate sets this order.
     */
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();

    private ViewVisibleHelper mViewVisibleHelper;

    private View mNewSearchBg;

    private FrameLayout mNewSearchLayout;

    private Networking<SearchHomePresetRequest, SearchHomePresetListData> mNetworking;
    private List<String> mPresetTextList;
    private TextSwitcher mSearchTip;
    /**
     * Current hint rotation. It is stopped before being replaced, so two rotations never run on
     * the switcher together.
     */
    private TextSwitcherAnimation mSwitcherAnimation;
    /**
     * Maps outside tab keys to pager indexes. Both novel keys point to the same page.
     */
    private Map<String, Integer> mTabMap = new HashMap<>();
    /**
     * Indicator views keyed by the pager index of the tab they belong to.
     */
    private final Map<Integer, BottomRightIndicatorItemView> mBottomRightIndicatorItemViewMap =
            new HashMap<>();

    /**
     * Refetches hints each time the page becomes visible and stops the rotation while it is
     * hidden.
     */
    private final PageVisibleListener mSearchPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageInvisible() {
            if (mSwitcherAnimation != null) {
                mSwitcherAnimation.stop();
            }
        }

        @Override
        public void onPageVisible() {
            handlePresetNetWork();
        }
    };

    private final ViewPager.OnPageChangeListener mChannelHomeOnPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Position 0 gets the selected hot-board icon and every other position the
                    // unselected one. For example, with the hot board at 0, selecting 1 (tube)
                    // shows the unselected icon.
                    updateImage(position == 0 ? mHotBoardSelectImage : mHotBoardUnselectImage);
                    // Only the indicator stored under the selected position is marked selected,
                    // and every other stored indicator is unselected.
                    for (Map.Entry<Integer, BottomRightIndicatorItemView> entry :
                            mBottomRightIndicatorItemViewMap.entrySet()) {
                        if (entry.getKey() == position) {
                            entry.getValue().select();
                        } else {
                            entry.getValue().unSelect();
                        }
                    }
                }
            };

    private final TubeHomeUpdateAdapter mTubeHomeUpdateAdapter = new TubeHomeUpdateAdapter() {
        @Override
        public void updateHomeSelectedTab(String... args) {
            // Ignores updates not meant for this screen; the first argument must equal REC_FEED.
            if (args == null || args.length <= 0 || !args[0].equals("REC_FEED")) {
                return;
            }

            if (args.length > 1) { // 有预选tab信息
                // Example: args (REC_FEED, HOME_TUBE) with the hot board present maps to 1 and
                // selects that tab. An unmapped key yields null and nothing changes.
                Integer tabIndex = mTabMap.get(args[1]);
                if (tabIndex == null) {
                    return;
                }
                selectTab(tabIndex, false);
            }
        }
    };

    /**
     * A single space. Two of them form the hot-board tab text, and an icon span covers the first.
     */
    private static final String EMPTY_TEXT = " ";

    private void addHotBoardFragment() {
        // The image span covers index 0 to 1, the first space. Bounds come from the drawable's
        // intrinsic size, so the icon draws at its natural size.
        SpannableString spannableStr = new SpannableString(EMPTY_TEXT + EMPTY_TEXT);
        Drawable drawable = ContextCompat.getDrawable(getContext(), mHotBoardUnselectImage);
        if (drawable != null) {
            drawable.setBounds(
                    0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableStr.setSpan(CenteredImageSpan.create(drawable), 0, 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Its view is kept even when the fragment is not added below.
        mHotBoardTabView = new BottomRightIndicatorItemView(getContext(), -14f, -7f);
        mHotBoardTabView.setText(spannableStr);

        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab("id_hot_board",
                mHotBoardTabView);

        // Without this component the hot-board page is not added and no index is used, so the tube
        // tab takes position 0.
        RecSlideComponent recSlideComponent = ComponentsManager.get(RecSlideComponent.class);
        if (recSlideComponent == null) {
            return;
        }
        mBottomRightIndicatorItemViewMap.put(mPosition, mHotBoardTabView);
        tab.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                logClick(5, "热榜");
            }
        });
        KSFragment hotBoardFragment = recSlideComponent.getHotBoardFragment();
        FragmentDelegate delegate = new FragmentDelegate((BaseKSFragment) hotBoardFragment, tab);
        mFragmentList.add(delegate);
        // Stores the current index and then increments it. Since this tab is added first,
        // HOME_HOT_BOARD maps to 0 and mPosition becomes 1.
        mTabMap.put("HOME_HOT_BOARD", mPosition++);
    }

    private void addNovelRecoFragment() {
        ConfigManagerSingle instance = ConfigManagerSingle.Companion.getInstance();
        // The novel tab is added only when the module is enabled and its configured position is 0.
        if (instance.getShowNovelModule() && instance.novelPosition() == 0) {
            BottomRightIndicatorItemView textView = new BottomRightIndicatorItemView(getContext(),
                    -14F, -9F);
            final String finalTabName = "小说" + " ";
            textView.setText(finalTabName);
            PagerSlidingTabStrip.Tab tabReco = new PagerSlidingTabStrip.Tab("id_novel_reco",
                    textView);

            mBottomRightIndicatorItemViewMap.put(mPosition, textView);

            tabReco.setTabClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    logClick(4, finalTabName);
                }
            });
            NovelRecoFragment novelRecoFragment = NovelRecoFragment.newInstance();
            FragmentDelegate novelDelegate =  new FragmentDelegate(novelRecoFragment, tabReco);
            mFragmentList.add(novelDelegate);
            // mPosition is not incremented because this tab is added last. For example, after hot
            // board (0) and tube (1), both novel keys map to 2.
            mTabMap.put("HOME_NOVEL_MALE", mPosition);
            mTabMap.put("HOME_NOVEL_FEMALE", mPosition);
        }
    }

    private void addTubeRecoFragment() {
        final BottomRightIndicatorItemView textView = new BottomRightIndicatorItemView(getContext(),
                -14F, -9F);
        final String finalTabName = "找剧" + " ";
        textView.setText(finalTabName);
        PagerSlidingTabStrip.Tab tabReco = new PagerSlidingTabStrip.Tab(TUBE_RECO_TAB_ID,
                textView);
        mBottomRightIndicatorItemViewMap.put(mPosition, textView);
        // This adder, unlike the other two, makes the indicator image visible from the start.
        textView.getImageView().setVisibility(View.VISIBLE);
        tabReco.setTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                logClick(3, finalTabName);
            }
        });
        RecFeedFragment recFeedFragment = RecFeedFragment.newInstance();
        FragmentDelegate tubeDelegate = new FragmentDelegate(recFeedFragment, tabReco);
        mFragmentList.add(tubeDelegate);
        // Maps HOME_TUBE to 1 when the hot-board tab was added and to 0 otherwise, then advances
        // the index.
        mTabMap.put("HOME_TUBE", mPosition++);
    }

    public static RecFeedHomeTabFragment newInstance() {
        Bundle bundle = new Bundle();
        RecFeedHomeTabFragment fragment = new RecFeedHomeTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers the visibility listener only if the helper exists, so hint fetching follows page
     * visibility. This needs onViewCreated to have created the helper and found the search layout
     * first.
     */
    private void handleSearchShowEvent() {
        if (mViewVisibleHelper != null) {
            mViewVisibleHelper.registerListener(mSearchPageVisibleListener);
        }
        mNewSearchLayout.setVisibility(View.VISIBLE);
        mNewSearchLayout.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                handleSearchEvent();
            }
        });
    }

    /**
     * Cancels any request still running before a new one starts, so repeated visibility changes
     * leave at most one request in flight.
     */
    private void handlePresetNetWork() {
        if (mNetworking != null) {
            mNetworking.cancel();
        }
        mNetworking = new Networking<SearchHomePresetRequest, SearchHomePresetListData>() {
            @NonNull
            @Override
            public SearchHomePresetRequest createRequest() {
                return new SearchHomePresetRequest(new ArrayList<>());
            }

            @NonNull
            @Override
            public SearchHomePresetListData parseData(String data) throws JSONException {
                JSONObject jsonObject = new JSONObject(data);
                SearchHomePresetListData searchHotListData = new SearchHomePresetListData();
                searchHotListData.parseJson(jsonObject);
                return searchHotListData;
            }
        };
        mNetworking.request(new RequestListenerAdapter<SearchHomePresetRequest,
                SearchHomePresetListData>() {
            @Override
            public void onSuccess(@NonNull final SearchHomePresetRequest request, @NonNull
            final SearchHomePresetListData response) {
                super.onSuccess(request, response);
                // Applies the result on the UI thread because it touches views. An empty preset
                // list is stored but leaves the shown hint unchanged.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        mPresetTextList = response.mPresetTextList;
                        if (ObjectUtil.isNotEmpty(mPresetTextList)) {
                            setHintText(mPresetTextList, response.presetIntervalTime);
                        }
                    }
                });
            }
        });
    }

    private void handleSearchEvent() {
        SearchComponent searchComponent = ComponentsManager.get(SearchComponent.class);
        if (searchComponent != null) {
            // Opens search and logs the entrance click only when the search component is
            // available; otherwise a tap does nothing.
            searchComponent.openSearchActivity(getActivity(), "THEATER_TUBE");
            ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOME_RECO")
                    .setElementName("TUBE_SEARCH_ENTRANCE_BUTTON"));
        }
    }

    /**
     * Expects a non-empty list. A single title is shown as fixed text without rotation, while two
     * or more rotate using interval as the delay.
     */
    public void setHintText(List<String> titles, long interval) {
        if (mSwitcherAnimation != null) {
            mSwitcherAnimation.stop();
        }
        mSwitcherAnimation = new TextSwitcherAnimation(mSearchTip, titles);
        if (titles.size() == 1) {
            mSearchTip.setText(titles.get(0));
        } else {
            mSwitcherAnimation.setDelayTime(interval);
            mSwitcherAnimation.create();
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tube tab opens first even when the hot-board tab comes before it in the pager.
        mInitTabId = TUBE_RECO_TAB_ID;
        mRedTabImage = R.drawable.ksad_hot_board_red;
        mGrayTabImage = R.drawable.ksad_hot_board_gray;
        mHotBoardSelectImage = R.drawable.hot_board_select;
        mHotBoardUnselectImage = R.drawable.hot_board_unselect;

        // This order fixes the pager positions and both maps: hot board first, then tube, then
        // novel.
        addHotBoardFragment();
        addTubeRecoFragment();
        addNovelRecoFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_channel_home_layout;
    }

    @Override
    public int getTabStripId() {
        return R.id.ksad_tab_strip;
    }

    @Override
    public int getViewPagerId() {
        return R.id.ksad_view_pager;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabStrip.setVisibility(View.VISIBLE);
        mViewVisibleHelper = new ViewVisibleHelper(view, 70);
        mViewVisibleHelper.startObserveViewVisible();
        // Keeps up to two pages on each side of the current one alive, which covers all three
        // possible tabs.
        mViewPager.setOffscreenPageLimit(2);
        mLayout = (ViewGroup) findViewById(R.id.theater_collect_fragment_layout);
        mNewSearchBg = findViewById(R.id.searchbar_container);
        mNewSearchLayout = (FrameLayout) findViewById(R.id.new_search_layout);
        mSearchTip = (TextSwitcher) findViewById(R.id.search_switcher);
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
        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            // In immersive mode the content is padded down by the status-bar height so it sits
            // below the bar.
            mLayout.setPadding(0, ViewUtils.getStatusBarHeight(getContext()), 0, 0);
            mLayout.requestLayout();
        }
        handleSearchShowEvent();
        TubeHomePageStatusManager.getInstance()
                .registerTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
        setOnPageChangeListener(mChannelHomeOnPageChangeListener);
        mNewSearchBg.setBackground(ViewUtils.createDrawable(new int[] {Color.parseColor("#28BC9D82"),
                Color.parseColor("#33BC9D82")}, ViewUtils.dip2px(mNewSearchBg.getContext(), 10f),
                ViewUtils.dip2px(mNewSearchBg.getContext(), 1f)));
        // Registered here and unregistered in onDestroyView. The two must stay paired, because the
        // event bus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onBackPressed() {
        // The current page handles back first, and the host's default runs only when that page
        // does not consume it.
        BaseKSFragment presentFragment = (BaseKSFragment) mPagerAdapter
                .getItem(mCurrentFragmentIndex);
        if (presentFragment != null) {
            if (presentFragment.onBackPressed()) {
                return true;
            }
        }
        return super.onBackPressed();
    }

    private void updateImage(int resId) {
        SpannableString spannableStr = new SpannableString(EMPTY_TEXT + EMPTY_TEXT);
        Context context = getContext();
        if (context == null) {
            return;
        }
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable == null) {
            return;
        }
        drawable.setBounds(
                0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableStr.setSpan(CenteredImageSpan.create(drawable), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A missing context, drawable or tab view leaves the icon as it was.
        if (mHotBoardTabView == null) {
            return;
        }
        mHotBoardTabView.setText(spannableStr);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mViewVisibleHelper != null) {
            mViewVisibleHelper.unRegisterListener(mSearchPageVisibleListener);
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mChannelHomeOnPageChangeListener);
        }
        TubeHomePageStatusManager.getInstance()
                .unRegisterTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
        // Cancels the pending request and drops it, so the next visible event starts a new one.
        if (mNetworking != null) {
            mNetworking.cancel();
            mNetworking = null;
        }
        if (mSwitcherAnimation != null) {
            mSwitcherAnimation.stop();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. Any event with isRecHot false moves the pager to page 0, which is
     * the hot-board tab when that tab was added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HotBoardEvent event) {
        if (!event.isRecHot) {
            mViewPager.setCurrentItem(0);
        }
    }

    /**
     * Reports a top-tab click. The callers pass 5 for hot board, 3 for tube and 4 for novel, each
     * with its tab text.
     */
    private void logClick(int tabId, String tabName) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_HOME_RECO")
                .setElementName("TUBE_MAIN_TOP_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTabId(tabId)
                        .setTabName(tabName)
                        .setTabPosition("HOME")
                        .build()));
    }
}
