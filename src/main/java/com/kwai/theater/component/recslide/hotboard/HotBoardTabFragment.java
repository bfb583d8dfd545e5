/*
 * Builds a tabbed hot-board page whose tabs come from a network request. Once the view exists, it
 * fetches the board list and creates one HotBoardFragment per board id, skipping board 4 unless
 * the recommend-board experiment is on. It then styles the tab strip and content area for one of
 * two entry variants and hands the delegates to the base tab host. A loading view shows progress,
 * shows an error tip with a retry button, or hides once tabs exist. A HotBoardEvent received over
 * EventBus switches the pager to that board's page, using an id-to-position map filled while the
 * tabs are built; page shows and tab clicks are logged.
 */
package com.kwai.theater.component.recslide.hotboard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.api.detail.event.HotBoardEvent;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.request.hotboard.HotBoardRequest;
import com.kwai.theater.component.model.request.hotboard.HotBoardResultData;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.HotBoardTabInfo;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.IRequest;
import com.kwai.theater.framework.network.core.network.IRequestListener;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HotBoardTabFragment extends TabHostFragment {
    /**
     * Host API version passed to AppEnv.isHostApiSupport when deciding whether the drama-list
     * styling applies.
     */
    private static final int SUPPORT_DRAMA_LIST_VERSION = 3;
    /**
     * Fixed at construction. It picks the dark loading view, the larger pager and content margins,
     * the dark top image, the "HOT" log source, and which HotBoardEvents this instance answers.
     */
    private final boolean mIsFromRecHot;
    private LinearLayout mContentRootView;
    private ImageView mTopBg;
    private KSPageLoadingView mKSPageLoadingView;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private Networking<IRequest, HotBoardResultData> mNetworking;
    private IRequestListener<IRequest, HotBoardResultData> mRequestListener;
    /**
     * -1 means not yet read; onViewCreated stores the layout's own top margin here once, so
     * addFragment can add to it.
     */
    private int mContentBaseTopMargin = -1;

    /**
     * Delegates for the current tabs, handed to the base class through getTabFragmentDelegates.
     * addFragment clears and refills it, and whether it is empty decides between the full-page
     * error and a toast.
     */
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();

    /**
     * Board id to pager index, filled in addFragment with the list size at insertion time.
     * Filtered boards take no slot, so ids 1, 4, 7 with board 4 filtered map to 1->0 and 7->1.
     */
    private final Map<Integer, Integer> mFragmentPositionMap = new HashMap<>();
    /**
     * Evaluated once per instance; true only when the configured drama-list tab order is above
     * zero and the host supports API version 3.
     */
    private final boolean mHasDramaListTab = ConfigManagerSingle.Companion.getInstance().dramaListTabOrder() > 0
            && AppEnv.isHostApiSupport(SUPPORT_DRAMA_LIST_VERSION);

    public HotBoardTabFragment(boolean isFromRecHot) {
        mIsFromRecHot = isFromRecHot;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still arrive while the view is
        // torn down and rebuilt within one fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mFragmentPositionMap.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mNetworking != null) {
            // Cancels the tab request if one is still pending when the view goes away.
            mNetworking.cancel();
        }
        // Undoes the registration and observing started in onViewCreated; the helper is recreated
        // on each view creation.
        mFragmentPageVisibleHelper.unRegisterListener(mListener);
        mFragmentPageVisibleHelper.stopObserveViewVisible();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        // Each time the helper reports the page visible, mListener logs a page-show event.
        mFragmentPageVisibleHelper.registerListener(mListener);
        mFragmentPageVisibleHelper.startObserveViewVisible();

        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby boards does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(3);

        FrameLayout rootContainer = (FrameLayout) findViewById(R.id.root_container);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mViewPager.getLayoutParams();
        // The recommend-hot variant gets a dark background, and a different colour when the
        // drama-list tab applies, plus a 22dp pager margin instead of 13dp.
        if (mIsFromRecHot) {
            if (mHasDramaListTab) {
                rootContainer.setBackgroundColor(Color.parseColor("#0C0C0C"));
            } else {
                rootContainer.setBackgroundColor(Color.parseColor("#14141A"));
            }
            layoutParams.topMargin = ViewUtils.dip2px(mContext, 22f);
        } else {
            layoutParams.topMargin = ViewUtils.dip2px(mContext, 13f);
        }
        mViewPager.setLayoutParams(layoutParams);

        mContentRootView = (LinearLayout) findViewById(R.id.content_root_container);
        // Read once: the base class keeps the container view when the view is created again, and
        // by then addFragment has already added to this margin.
        if (mContentBaseTopMargin < 0) {
            mContentBaseTopMargin = ((ViewGroup.MarginLayoutParams) mContentRootView.getLayoutParams()).topMargin;
        }
        mTopBg = (ImageView) findViewById(R.id.hot_board_top_bg);
        // Only the loading view for this variant is used; the callbacks and showErrorTip all go
        // through this field.
        mKSPageLoadingView = mIsFromRecHot ?
                (KSPageLoadingView) findViewById(R.id.ksad_page_dark_loading) :
                (KSPageLoadingView) findViewById(R.id.ksad_page_light_loading);

        // Runs on every view creation, so a rebuilt view fetches the tab list again.
        requestHotListTabsData();
    }

    @Override
    public int getTabStripId() {
        return R.id.tab_strip;
    }

    @Override
    public int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.hot_board_home;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    private final PageVisibleListener mListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            logShow();
        }

        @Override
        public void onPageInvisible() {
        }
    };

    private void logShow() {
        ConanLogReporter.logPageShowEvent(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HotBoardEvent event) {
        // Reacts only when event.isRecHot matches this instance's variant. An id missing from the
        // map leaves the current page unchanged.
        if ((mIsFromRecHot && event.isRecHot) || (!mIsFromRecHot && !event.isRecHot)) {
            for (Map.Entry<Integer, Integer> fragmentMap : mFragmentPositionMap.entrySet()) {
                if (fragmentMap.getKey().equals(event.hotBoardId)) {
                    mViewPager.setCurrentItem(fragmentMap.getValue());
                    break;
                }
            }
        }
    }

    private void requestHotListTabsData() {
        mNetworking = new Networking<IRequest, HotBoardResultData>() {

            @NonNull
            @Override
            public IRequest createRequest() {
                return new HotBoardRequest(null, null);
            }

            @NonNull
            @Override
            public HotBoardResultData parseData(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                HotBoardResultData hotBoardResultData = new HotBoardResultData();
                hotBoardResultData.parseJson(jsonObject);
                return hotBoardResultData;
            }
        };
        mRequestListener = new IRequestListener<IRequest, HotBoardResultData>() {
            @Override
            public void onError(@NonNull IRequest request, int errorCode, String errorMsg) {
                // Each callback posts its work to the UI thread because it touches views and shows
                // toasts.
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // With no tabs yet, the failure takes over the page as an error tip with
                        // retry. Once tabs exist they stay, and a toast is shown instead: the
                        // network message when the code equals ERROR_NO_NETWORK, otherwise the
                        // data message.
                        if (mKSPageLoadingView != null && mFragmentList.isEmpty()) {
                            showErrorTip();
                        } else if (ErrorCode.ERROR_NO_NETWORK.errorCode == errorCode) {
                            AppToastUtil.showNetWorkError(getContext());
                        } else {
                            AppToastUtil.showDataError(getContext());
                        }
                    }
                });
            }

            @Override
            public void onStartRequest(@NonNull IRequest request) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (mKSPageLoadingView != null) {
                            mKSPageLoadingView.showCenterLoading();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(@NonNull IRequest request,
                                  @NonNull HotBoardResultData response) {
                Utils.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // If the response has no tabs, addFragment returns without touching the
                        // list. On a first load the list stays empty and the error tip shows; if
                        // tabs already exist, they remain and the loading view hides.
                        addFragment(response);

                        // The list can also be empty after a non-empty response when every board
                        // was filtered out, for example when only board 4 was returned and the
                        // experiment is off.
                        if (mFragmentList.isEmpty()) {
                            showErrorTip();
                        } else {
                            if (mKSPageLoadingView != null) {
                                mKSPageLoadingView.hide();
                            }
                        }
                    }
                });
            }
        };
        mNetworking.request(mRequestListener);
    }

    private void addFragment(HotBoardResultData response) {
        // This early return also skips all styling and leaves the content root as it was.
        if (response == null || response.hotBoardTabInfoList == null || response.hotBoardTabInfoList.isEmpty()) {
            return;
        }
        // Cleared before rebuilding so a repeated success, such as a retry, does not duplicate
        // tabs.
        mFragmentList.clear();
        for (int i = 0; i < response.hotBoardTabInfoList.size(); i++) {
            HotBoardTabInfo hotBoardTabItem = response.hotBoardTabInfoList.get(i);
            int hotBoardId = hotBoardTabItem.id;
            // Board 4 is only shown when the recommend-board experiment is on
            if (4 == hotBoardId &&
                    !ConfigManagerSingle.Companion.getInstance().recommendBoardExp()) {
                continue;
            }
            PagerSlidingTabStrip.Tab tab =
                    new PagerSlidingTabStrip.Tab(
                            String.valueOf(hotBoardId), hotBoardTabItem.selectName);
            // The size read before the add equals the index the new delegate is about to take.
            mFragmentPositionMap.put(hotBoardId, mFragmentList.size());
            // The lambda captures this tab's id and name, so each click logs its own board.
            tab.setTabClickListener(v -> logClick(hotBoardId, hotBoardTabItem.selectName));

            mFragmentList.add(
                    new FragmentDelegate(new HotBoardFragment(hotBoardId, mIsFromRecHot), tab));
        }

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentRootView
                .getLayoutParams();
        if (mIsFromRecHot) {
            if (mHasDramaListTab) {
                mTopBg.setImageResource(R.drawable.hot_board_black_bg_new);
            } else {
                mTopBg.setImageResource(R.drawable.hot_board_black_bg);
            }
            mTopBg.setVisibility(View.VISIBLE);
            mTabStrip.setTextColor(R.drawable.hot_tag_textcolor_new);
            mTabStrip.setBackgroundRes(R.drawable.hot_list_home_tab_bg_new);
            // This adds to the margin the layout originally set rather than replacing it. For
            // example, a 24px status bar plus 62dp adds both to whatever the layout already set.
            layoutParams.topMargin = mContentBaseTopMargin + ViewUtils.getStatusBarHeight(getActivity()) + ViewUtils.dip2px(mContentRootView.getContext(), 62f);
        } else {
            mTopBg.setVisibility(View.GONE);
            mTabStrip.setTextColor(R.drawable.hot_tag_item_text_selector_new);
            mTabStrip.setBackgroundRes(R.drawable.home_secondary_tag_item_selector);
            // The other variant replaces the margin with a fixed 11dp instead of adding to the
            // base margin.
            layoutParams.topMargin = ViewUtils.dip2px(mContentRootView.getContext(), 11f);
        }

        mContentRootView.setLayoutParams(layoutParams);

        mTabStrip.setTabTypefaceStyle(Typeface.NORMAL, Typeface.BOLD);
        mTabStrip.setTabLeftPadding(ViewUtils.dip2px(mContentRootView.getContext(), 10f));
        mTabStrip.setTabRightPadding(ViewUtils.dip2px(mContentRootView.getContext(), 10f));
        mTabStrip.setTabRightMargin(ViewUtils.dip2px(mContentRootView.getContext(), 8f));

        // Runs only after the delegate list and strip styling are in place, so the tab host picks
        // up the finished tabs.
        updateTabs();
        // The content root is made visible only after tabs have been built.
        mContentRootView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without a loading view. The retry button sends the same request again, using
     * the same listener, when the network is connected, and shows a network toast otherwise.
     */
    private void showErrorTip() {
        if (mKSPageLoadingView == null) {
            return;
        }

        KSPageLoadingView.DataConfig dataConfig =
                KSPageLoadingView.DataConfig
                        .obtain()
                        .setBtnClickListener(
                                v -> {
                                    if (NetUtil.isNetworkConnected(getContext())) {
                                        if (mNetworking != null) {
                                            // Reusing mRequestListener means onStartRequest shows
                                            // the centre loading again and the result goes through
                                            // the same success and error handling.
                                            mNetworking.request(mRequestListener);
                                        }
                                    } else {
                                        AppToastUtil.showNetWorkError(getContext());
                                    }
                                });
        mKSPageLoadingView.showLoadErrorTip(dataConfig);
    }

    @Override
    public String getPage2() {
        // The same page name is used for the tab-click events in logClick.
        return "TUBE_HOT_LIST";
    }

    @Override
    public String getPageParams() {
        // The "HOT" or "HOME" source matches the one logClick sends, so page and click logs share
        // a source value.
        String src = mIsFromRecHot ? "HOT" : "HOME";
        return ConanLogExpParam.obtain()
                .setSource(src)
                .build();
    }

    private void logClick(int tabId, String tabName) {
        // Tabs with an empty or null name are not logged.
        if (TextUtils.isEmpty(tabName)) {
            return;
        }

        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_HOT_LIST")
                .setPageParams(ConanLogExpParam.obtain().setSource(mIsFromRecHot ? "HOT"
                                        : "HOME")
                        .build())
                .setElementName("TUBE_HOT_LIST_SECOND_LEVEL_TAB")
                .setElementParams(ConanLogExpParam.obtain().setTabId(tabId).setTabName(tabName)
                        .build()));
    }
}
