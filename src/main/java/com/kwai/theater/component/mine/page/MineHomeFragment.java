/*
 * Runs the profile page as a tab host whose view pager holds four sub-tab fragments (history,
 * chase, like, purchased), plus a fifth download tab when the novel module config is on. The tab
 * delegates are built in onCreate. The view stubs, the pager, the presenter group and the EventBus
 * registration are set up on the first onMainStart, guarded by mRootView being null; onDestroyView
 * clears it so a later start rebuilds them. A page-change listener tracks drags to report swipe
 * progress and completion to an optional listener, and logs a click for every selected tab. Bus
 * events track edit mode, which back exits, and switch sub-tabs by name.
 */
package com.kwai.theater.component.mine.page;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.widget.support.KSViewPager;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.page.mvp.MineNewCallerContext;
import com.kwai.theater.component.mine.page.presenter.MineAvatarPresenterNew;
import com.kwai.theater.component.mine.page.presenter.MineBannerPresenter;
import com.kwai.theater.component.mine.page.presenter.MineCollectionGuidePresenter;
import com.kwai.theater.component.mine.page.presenter.MineEditPresenter;
import com.kwai.theater.component.mine.page.presenter.MinePrimePositionPresenter;
import com.kwai.theater.component.mine.page.presenter.MineRefreshPresenter;
import com.kwai.theater.component.mine.page.presenter.MineScrollPresenter;
import com.kwai.theater.component.mine.page.presenter.MineSettingIconPresenter;
import com.kwai.theater.component.mine.subTab.chase.MineChaseTabFragment;
import com.kwai.theater.component.mine.subTab.download.ChaseNovelDownloadDetailFragment;
import com.kwai.theater.component.mine.subTab.history.MineHistoryTabFragment;
import com.kwai.theater.component.mine.subTab.like.LikeFragment;
import com.kwai.theater.component.mine.subTab.purchased.PurchasedDetailFragment;
import com.kwai.theater.component.mine.utils.MineUtil;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.MineSubPageChangeEvent;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineHomeFragment extends TabHostFragment {

    /**
     * Tab type strings that onPageSelected logs for pager positions 0 to 4, in that order.
     */
    private static final String HISTORY = "history";

    private static final String FOLLOWING = "following";

    private static final String LIKE = "like";

    private static final String PURCHASED = "purchased";

    private static final String DOWNLOAD = "download";

    public static final String TAG = "MineFragmentNew";

    private ViewGroup mRootView;

    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    private ViewStub mBgViewStub;

    private ViewStub mContentViewStub;

    private View mScrollTopPlaceholderParent;

    private KSViewPager mViewPager;

    private View mSettingIcon;

    private ViewGroup mLayout;

    /**
     * Presenter group built in initMVP, created on mRootView and bound to mCallerContext.
     */
    private Presenter mPresenter;
    private MineNewCallerContext mCallerContext;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private List<FragmentDelegate> mFragmentList = new ArrayList<>();
    /**
     * Maps the upper-case names "HISTORY", "CHASE", "LIKE", "PURCHASE" and "DOWNLOAD" to pager
     * positions; onEvent(MineSubPageChangeEvent) and getTabIndexByName look tabs up by these keys.
     */
    private Map<String, Integer> mTabPositionMap = new HashMap<>();

    /**
     * Set from every MineEditEvent; while true, onBackPressed leaves edit mode instead of
     * delegating.
     */
    private boolean mIsEdit;
    private String mEditPage;
    /**
     * Last selected page, set on every onPageSelected whether or not the user dragged; it seeds
     * mStartPosition when a drag begins scrolling.
     */
    private int mCurrentPosition = 0;
    /**
     * Page a drag started from, or -1 when none is recorded; cleared on DRAGGING and IDLE and
     * captured by the first onPageScrolled of a drag.
     */
    private int mStartPosition = -1;
    private boolean mIsDragging = false;

    /**
     * When null, onPageScrolled returns at once and no swipe progress is tracked.
     */
    @Nullable private OnSwipeListener mSwipeListener;

    /**
     * Positions are pager indexes; forward means moving to a higher index, and progress runs from
     * 0 to 1.
     */
    public interface OnSwipeListener {
        void onSwipeProgress(int startPosition, int endPosition, boolean forward, float progress);

        void onSwipeCompleted(int startPosition, int endPosition, boolean forward);
    }

    private ViewPager.OnPageChangeListener mListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Completion is reported only for a user drag that lands on a page other than its
            // origin; programmatic selection leaves mIsDragging false and is skipped.
            if (mIsDragging && mStartPosition != -1 && mStartPosition != position) {
                int fromPosition = mStartPosition;
                boolean forward = position > fromPosition;

                if (null != mSwipeListener) {
                    mSwipeListener.onSwipeCompleted(fromPosition, position, forward);
                }
            }

            // Recorded after the completion check, so fromPosition above still comes from the drag
            // origin.
            mCurrentPosition = position;
            String tabType = "";
            // Any other position leaves tabType empty, and logClick still runs with it.
            switch (position) {
                case 0:
                    tabType = HISTORY;
                    break;
                case 1:
                    tabType = FOLLOWING;
                    break;
                case 2:
                    tabType = LIKE;
                    break;
                case 3:
                    tabType = PURCHASED;
                    break;
                case 4:
                    tabType = DOWNLOAD;
                    break;
                default:
                    break;
            }

            logClick(tabType);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // SETTLING is ignored, so mIsDragging stays true after release until IDLE and
            // onPageSelected, which fires while the pager settles, can still report completion.
            switch (state) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    mIsDragging = true;
                    // Clearing the origin here makes the next onPageScrolled capture the current
                    // page afresh.
                    mStartPosition = -1;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    mIsDragging = false;
                    mStartPosition = -1;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(
                int position, float positionOffset, int positionOffsetPixels) {
            // Only user drags with a listener attached produce progress callbacks.
            if (!mIsDragging || null == mSwipeListener) {
                return;
            }

            if (mStartPosition == -1) {
                mStartPosition = mCurrentPosition;
            }

            // ViewPager reports the page left of the visible offset; e.g. from start 1, dragging
            // toward 2 gives position 1, offset 0.3, so 1 to 2 forward at 0.3, while dragging
            // toward 0 gives position 0, offset 0.7, so 1 to 0 backward at 1 - 0.7 = 0.3.
            if (positionOffset > 0) {
                int fromPosition, toPosition;
                boolean forward;
                float progress;

                if (position >= mStartPosition) {
                    fromPosition = position;
                    toPosition = position + 1;
                    forward = true;
                    progress = positionOffset;
                } else {
                    fromPosition = mStartPosition;
                    toPosition = position;
                    forward = false;
                    progress = 1.0f - positionOffset;
                }

                mSwipeListener.onSwipeProgress(fromPosition, toPosition, forward, progress);
            } else if (positionOffset == 0 && position != mStartPosition) {
                int fromPosition = mStartPosition;
                int toPosition = position;
                boolean forward = position > fromPosition;
                mSwipeListener.onSwipeProgress(fromPosition, toPosition, forward, 1.0f);
            }
        }
    };

    public static MineHomeFragment newInstance() {
        return new MineHomeFragment();
    }

    @Override
    public int getCategory() {
        return super.getCategory();
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Delegates are built here, ahead of any view work, so getTabFragmentDelegates already
        // returns the filled list once the views are set up.
        addFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Pager setup is postponed to onMainStart; the stubs are only looked up here and inflated
        // there.
        setShouldInitViewPager(false);
        mBgViewStub = (ViewStub) findViewById(R.id.mine_bg_new_view_stub);
        mContentViewStub = (ViewStub) findViewById(R.id.mine_content_new_view_stub);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onMainStart() {
        // A non-null root means the page is already built; onDestroyView resets it so the page can
        // be rebuilt.
        if (null != mRootView) {
            return;
        }
        // Inflation comes first because initViewPager and onViewCreatedInternal look up views by
        // id afterwards.
        loadViewStub();
        setShouldInitViewPager(true);
        initViewPager();
        onViewCreatedInternal();
    }

    @Override
    public boolean onBackPressed() {
        boolean result;
        // 如果在管理状态，则退出管理状态
        if (mIsEdit) {
            // The press is consumed; mIsEdit itself changes when onEvent receives this same event
            // back through the bus.
            EventBus.getDefault().post(new MineEditEvent(false, mEditPage, true));
            result = true;
        } else {
            result = super.onBackPressed();
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MineEditEvent event) {
        mIsEdit = event.isEdit();
        mEditPage = event.getEditPageName();
    }

    private void onViewCreatedInternal() {
        // Registration happens once per built view here and is undone in onDestroyView.
        EventBus.getDefault().register(this);

        mRootView = (ViewGroup) findViewById(R.id.mine_root_view);

        mLayout = (ViewGroup) findViewById(R.id.coordinator_layout);
        mViewPager = (KSViewPager) findViewById(R.id.mine_view_pager);

        mSettingIcon = findViewById(R.id.ksad_mine_iv_settings);
        mCollapsingToolbarLayout =
                (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        mScrollTopPlaceholderParent = findViewById(R.id.scroll_top_placeholder_parent);

        // The bar height serves both as top padding in immersive mode and as the placeholder's
        // negative top margin below.
        final int paddingTop = MineUtil.getMineBarHeight(getContext());

        if (AppImmersiveUtils.isImmersiveMode(getActivity())) {
            mLayout.setPadding(0, paddingTop, 0, 0);
        }

        // Must follow the lookups above, since initMVP hands mViewPager and mRootView to the
        // presenters.
        initMVP();
        // Posting defers the measurement until after layout, so getLocationOnScreen returns the
        // icon's placed position.
        mSettingIcon.post(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // 动态修改折叠布局最小高度
                        int[] location = new int[2];
                        // 获取在整个屏幕内的绝对坐标
                        mSettingIcon.getLocationOnScreen(location);
                        // E.g. icon top at 100px with density 2 gives 100 + 74 = 174; with
                        // paddingTop 60 and 16dp = 32px, navigateHeight is 174 - 60 - 32 = 82.
                        final int placeholderHeight =
                                location[1]
                                        + ViewUtils.dip2px(mLayout.getContext(), 37.0f);
                        final int navigateHeight =
                                placeholderHeight
                                        - paddingTop
                                        - ViewUtils.dip2px(mContext, 16.0f);

                        mCollapsingToolbarLayout.setMinimumHeight(navigateHeight);
                        // 动态修改mScrollTopPlaceholder高度为设置图标屏幕纵坐标加37dp
                        ViewGroup.MarginLayoutParams layoutParams =
                                (ViewGroup.MarginLayoutParams) mScrollTopPlaceholderParent.getLayoutParams();
                        // Shifts the placeholder up by the bar height so its height counts from
                        // the screen top, matching the screen coordinate used above.
                        layoutParams.topMargin = -paddingTop;
                        layoutParams.height = placeholderHeight;
                        mScrollTopPlaceholderParent.setLayoutParams(layoutParams);
                        // 确定顶部停滞位置
                        mCallerContext.mMinimumHeight = navigateHeight;
                    }
                });
        // start 初始化tab

        mViewPager.setOffscreenPageLimit(
                ConfigManagerSingle.Companion.getInstance().getShowNovelModule() ? 5 : 4);
        mTabStrip.setTextColor(R.drawable.mine_tab_textcolor);
        mViewPager.addOnPageChangeListener(mListener);
        // Direct call so the initial history tab is logged and mCurrentPosition starts at 0; with
        // no drag in progress no completion is reported.
        mListener.onPageSelected(0);
    }

    private MineNewCallerContext onCreateCallerContext() {
        MineNewCallerContext callerContext = new MineNewCallerContext();

        callerContext.mFragment = this;
        // Stored in a field as well as the caller context so onPause can notify it.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        callerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        // Obtained from the activity's ViewModelProvider, so fragments in the same activity that
        // ask for SelectViewModel get the same instance.
        callerContext.mSelectViewModel =
                new ViewModelProvider(getFragmentActivity()).get(SelectViewModel.class);
        return callerContext;
    }

    private Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new MineSettingIconPresenter());
        presenter.addPresenter(new MineAvatarPresenterNew());

        presenter.addPresenter(new MineScrollPresenter());
        presenter.addPresenter(new MineEditPresenter());
        presenter.addPresenter(new MineBannerPresenter());
        presenter.addPresenter(new MineRefreshPresenter());
        presenter.addPresenter(new MinePrimePositionPresenter());
        presenter.addPresenter(new MineCollectionGuidePresenter());
        return presenter;
    }

    /**
     * Builds the context before the presenters, then calls create on the root view before bind, so
     * the presenters find their views before receiving the shared state.
     */
    private void initMVP() {
        mCallerContext = onCreateCallerContext();
        mCallerContext.mViewPager = mViewPager;
        mPresenter = onCreatePresenter();
        mPresenter.create(mRootView);
        mPresenter.bind(mCallerContext);
    }

    private void loadViewStub() {
        // A ViewStub leaves the hierarchy once inflated, so a null parent means it was already
        // inflated and is skipped on a rebuild.
        if (null != mBgViewStub && null != mBgViewStub.getParent()) {
            mBgViewStub.inflate();
        }

        if (null != mContentViewStub && null != mContentViewStub.getParent()) {
            mContentViewStub.inflate();
        }
    }

    @Override
    public int getViewPagerId() {
        return R.id.mine_view_pager;
    }

    @Override
    public int getTabStripId() {
        return R.id.mine_tab_strip;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_page_layout;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        // Returns the live list filled in onCreate, not a copy.
        return mFragmentList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every built view is unregistered here, balancing the register in onViewCreatedInternal.
        EventBus.getDefault().unregister(this);
        if (null != mViewPager) {
            mViewPager.removeOnPageChangeListener(mListener);
        }
        // Makes the next onMainStart rebuild the stubs, pager and presenters.
        mRootView = null;
    }

    private void addFragment() {
        PagerSlidingTabStrip.Tab historyTab = new PagerSlidingTabStrip.Tab("id_mine_history", "历史");
        mFragmentList.add(new FragmentDelegate(MineHistoryTabFragment.newInstance(), historyTab));
        mTabPositionMap.put("HISTORY", 0);

        PagerSlidingTabStrip.Tab followTab = new PagerSlidingTabStrip.Tab("id_mine_chase", "在追");
        mFragmentList.add(new FragmentDelegate(MineChaseTabFragment.newInstance(), followTab));
        mTabPositionMap.put("CHASE", 1);

        PagerSlidingTabStrip.Tab likeTab = new PagerSlidingTabStrip.Tab("id_mine_like", "点赞");
        mFragmentList.add(new FragmentDelegate(LikeFragment.newInstance(), likeTab));
        mTabPositionMap.put("LIKE", 2);

        PagerSlidingTabStrip.Tab purchasedTab = new PagerSlidingTabStrip.Tab("id_mine_purchased", "已购");
        mFragmentList.add(
                new FragmentDelegate(PurchasedDetailFragment.newInstance(), purchasedTab));
        mTabPositionMap.put("PURCHASE", 3);

        // Same config check as the offscreen page limit, so the limit matches the tab count, 5
        // with the download tab and 4 without it.
        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            PagerSlidingTabStrip.Tab downloadTab = new PagerSlidingTabStrip.Tab("id_mine_download", "下载");
            mFragmentList.add(
                    new FragmentDelegate(
                            ChaseNovelDownloadDetailFragment.newInstance(), downloadTab));
            mTabPositionMap.put("DOWNLOAD", 4);
        }
    }

    /**
     * Returns -1 for an unknown name; keys are the upper-case names in mTabPositionMap, not the
     * logged tab types.
     */
    public Integer getTabIndexByName(String name) {
        if (mTabPositionMap != null && mTabPositionMap.containsKey(name)) {
            return mTabPositionMap.get(name);
        }
        return -1;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The helper exists only after the view was built, hence the null check.
        if (null != mFragmentPageVisibleHelper) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public String getPage2() {
        return "TUBE_MY_PROFILE";
    }

    // 页面logClick
    private void logClick(String tabType) {
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_MY_CONTENT_TAB")
                        .setElementParams(ConanLogExpParam.obtain().setTabType(tabType).build()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineSubPageChangeEvent event) {
        // The map size equals the tab count because every added tab puts one entry, so the bound
        // check keeps the index in range; switching without animation still fires onPageSelected,
        // which logs the click.
        Integer position = mTabPositionMap.get(event.getSubTabName());
        if (position != null && position >= 0 && position < mTabPositionMap.size())
            mViewPager.setCurrentItem(position, false);
    }
}
