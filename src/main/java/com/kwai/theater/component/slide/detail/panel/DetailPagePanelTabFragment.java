/*
 * Builds the bottom panel for a detail page as a tabbed pager: an introduction tab (left out in
 * teenage mode) followed by an episode selection tab, both created in onCreate from the serialized
 * DetailPagePanelParam passed through newInstance. onViewCreated wires the pager, the header
 * presenters and two close buttons, and registers a listener with the shared DetailPanelNotifier.
 * The listener only acts on events whose target is this fragment's parent, and it moves the panel
 * between half-screen and full-screen states. While half-screen, vertical drags in the pager
 * container become PanelSwipeEvent posts, while close clicks post TubePanelChooseEvent. Click logs
 * look up the current tab's page name through mCurrentPosition.
 */
package com.kwai.theater.component.slide.detail.panel;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.panel.event.PanelSwipeEvent;
import com.kwai.theater.component.slide.detail.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.slide.detail.panel.gridselection.GridEpisodeSelectionFragment;
import com.kwai.theater.component.slide.detail.panel.introduction.PanelIntroductionFragment;
import com.kwai.theater.component.slide.detail.panel.mvp.DetailPageCallerContext;
import com.kwai.theater.component.slide.detail.panel.presenter.DetailPageCollectPresenter;
import com.kwai.theater.component.slide.detail.panel.presenter.DetailPageHeaderInfoPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DetailPagePanelTabFragment extends TabHostFragment {
    /**
     * Argument key under which newInstance stores the panel param and initData reads it back.
     */
    public static final String KEY_TUBE_PANEL_TAB_PARAM = "KEY_TUBE_PANEL_TAB_PARAM";

    /**
     * Posts a swipe event when a vertical drag of more than 10 px ends.
     */
    class PanelSwipeListener implements ScrollInterceptTouchFramelayout.OnVerticalScrollListener {
        PanelSwipeListener() {
        }

        @Override // com.kwai.theater.component.slide.detail.panel.ScrollInterceptTouchFramelayout.OnVerticalScrollListener
        public void onScroll(float dy, boolean isEnd) {
            // Only the end callback counts, and there dy is the total from the first touch, so the
            // 10 px threshold applies to the whole gesture. Screen y grows downward, so negative
            // dy is an upward swipe: a release 40 px above the start posts true, and a 6 px drag
            // posts nothing.
            if (Math.abs(dy) > 10.0f && isEnd) {
                EventBus.getDefault().post(new PanelSwipeEvent(dy < 0.0f));
            }
        }
    }

    /**
     * Represents the current position of the ViewPager.
     */
    private int mCurrentPosition;

    /**
     * All the fragments
     */
    private List<FragmentDelegate> mFragmentList;
    /**
     * Maps tab position to a log page name. The selection tab is keyed by the position it
     * occupies, so in teenage mode (selection tab alone at index 0) it logs under its name.
     */
    private Map<Integer, String> mHashMap;
    /**
     * Top close button, shown from onHalfToFullStart and hidden again in onPanelHideEnd.
     */
    private FrameLayout mDownArrow;
    /**
     * Read from the arguments in initData and dereferenced without checks in onViewCreated,
     * addSelectionFragment and onCreatePresenter, so it must be present.
     */
    private DetailPagePanelParam mTubePanelParam;

    /**
     * Whether it's the full screen.
     */
    private boolean mIsFullScreen;
    private GestureDetector mViewPagerGestureDetector;
    /**
     * Top indicator, visible in half screen and hidden while the panel is expanded.
     */
    private View mIndicatorView;

    /**
     * Presenter tree created in onViewCreated over the container view and unbound in
     * onDestroyView.
     */
    private Presenter mPresenter;

    private DetailPageCallerContext mDetailPageCallerContext;

    private ViewGroup mHeadView;

    /**
     * Intercepts vertical drags only while half-screen; see onPanelShowStart and onHalfToFullEnd.
     */
    private ScrollInterceptTouchFramelayout mViewPagerContainer;
    private FrameLayout mTabContainer;

    /**
     * Logs nothing when the current position has no page name. The introduction page also sends
     * page type and tube info, and other pages send only the page and element names. Because the
     * only caller runs after mIsFullScreen is set, the page type here is always FULL.
     */
    private void logHalfToFull() {
        String pageName = mHashMap.get(mCurrentPosition);
        if (pageName == null) {
            return;
        }

        if ("TUBE_INTRODUCE_DETAIL".equals(pageName)) {
            ConanLogExpParam logExpParam = ConanLogExpParam.obtain();
            logExpParam.setPageType(mIsFullScreen ? "FULL" : "HALF");
            if (mTubePanelParam != null && mTubePanelParam.mEnterTemplate != null) {
                logExpParam.setTubeInfo(mTubePanelParam.mEnterTemplate.tubeInfo);
            }
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain()
                            .setPageName(pageName)
                            .setPageParams(logExpParam.build())
                            .setElementName(
                                    "HALF_SCREEN_SLIDE_UP_FULL_SCREEN"));
        } else {
            ConanLogReporter.logClickEvent(
                    ClickMetaData.obtain()
                            .setPageName(pageName)
                            .setElementName(
                                    "HALF_SCREEN_SLIDE_UP_FULL_SCREEN"));
        }
    }

    /**
     * Runs from the top close arrow. It reports FULL once the expansion has finished and HALF if
     * the arrow is tapped between onHalfToFullStart and onHalfToFullEnd.
     */
    private void logCloseClick() {
        String pageName = mHashMap.get(mCurrentPosition);
        if (pageName == null) {
            return;
        }

        ConanLogExpParam logExpParam = ConanLogExpParam.obtain();
        logExpParam.setPageType(mIsFullScreen ? "FULL" : "HALF");
        if (mTubePanelParam != null && mTubePanelParam.mEnterTemplate != null) {
            logExpParam.setTubeInfo(mTubePanelParam.mEnterTemplate.tubeInfo);
        }
        ConanLogReporter.logClickEvent(
                ClickMetaData.obtain()
                        .setPageName(pageName)
                        .setPageParams(logExpParam.build())
                        .setElementName(
                                "TUBE_LEFT_TOP_PULL_BUTTON"));
    }

    /**
     * Every callback first checks that targetFragment is this fragment's parent, so panel events
     * aimed at other hosts are ignored. Registered in onViewCreated and removed in onDestroyView.
     */
    private DetailPanelListener mDetailPanelListener =
            new DetailPanelListenerAdapter() {
                @Override // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter,
                // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener
                public void onPanelShowStart(
                        @PanelType int panelType, BaseKSFragment targetFragment) {
                    if (targetFragment != null
                            && targetFragment.equals(DetailPagePanelTabFragment.this.getParentFragment())) {
                        // Back in half screen, re-enable interception so vertical drags in the
                        // pager again reach PanelSwipeListener.
                        DetailPagePanelTabFragment.this.mIsFullScreen = false;
                        DetailPagePanelTabFragment.this.mViewPagerContainer.setInterceptEnabled(true);
                        DetailPagePanelTabFragment.this.mIndicatorView.setVisibility(View.VISIBLE);
                    }
                }

                @Override // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter,
                // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener
                public void onHalfToFullStart(
                        @PanelType int panelType, BaseKSFragment targetFragment) {
                    if (targetFragment != null
                            && targetFragment.equals(DetailPagePanelTabFragment.this.getParentFragment())) {
                        // Expansion starting: show the close arrow, hide the indicator and replace
                        // the container background. The close click later restores the panel
                        // background.
                        DetailPagePanelTabFragment.this.mDownArrow.setVisibility(View.VISIBLE);
                        DetailPagePanelTabFragment.this.mIndicatorView.setVisibility(View.GONE);
                        GradientDrawable drawable = new GradientDrawable();
                        // -1 as an ARGB int is 0xFFFFFFFF, opaque white.
                        drawable.setColor(-1);
                        DetailPagePanelTabFragment.this.mContainerView.setBackground(drawable);
                    }
                }

                @Override // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter,
                // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener
                public void onHalfToFullEnd(
                        @PanelType int panelType, BaseKSFragment targetFragment) {
                    if (targetFragment != null
                            && targetFragment.equals(DetailPagePanelTabFragment.this.getParentFragment())) {
                        DetailPagePanelTabFragment.this.mIsFullScreen = true;
                        // In full screen, vertical drags pass to the tab content instead of being
                        // turned into swipe events.
                        DetailPagePanelTabFragment.this.mViewPagerContainer.setInterceptEnabled(false);
                        logHalfToFull();
                    }
                }

                @Override // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter,
                // com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener
                public void onPanelHideEnd(
                        @PanelType int panelType, BaseKSFragment targetFragment) {
                    if (targetFragment != null
                            && targetFragment.equals(DetailPagePanelTabFragment.this.getParentFragment())) {
                        DetailPagePanelTabFragment.this.mIsFullScreen = false;
                        // Only the arrow is hidden here; the container background is restored by
                        // the close click.
                        DetailPagePanelTabFragment.this.mDownArrow.setVisibility(View.GONE);
                    }
                }
            };

    /**
     * Keeps mCurrentPosition in step with the selected tab so logs name the visible page.
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            mCurrentPosition = position;
        }
    };

    /**
     * onCreate reads its param from the arguments set here, so instances must be created through
     * this method.
     */
    public static KSFragment newInstance(DetailPagePanelParam pagerParams) {
        KSFragment fragment = new DetailPagePanelTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TUBE_PANEL_TAB_PARAM, pagerParams);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Both collections exist before onCreate appends tabs to them.
     */
    public DetailPagePanelTabFragment() {
        mFragmentList = new ArrayList<>();
        mHashMap = new HashMap<>();
    }

    @Override // com.kwai.theater.component.base.fragment.TabHostFragment,
    // com.kwai.theater.framework.base.compact.BaseKSFragment
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate and before any view exists, so the delegate list and page
        // names are ready when the view is built.
        initData();
    }

    @Override // com.kwai.theater.component.base.fragment.TabHostFragment,
    // com.kwai.theater.framework.base.compact.BaseKSFragment
    public int getLayoutResId() {
        return R.layout.tube_panel_tab_fragment;
    }

    @Override // com.kwai.theater.component.base.fragment.TabHostFragment
    public int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override // com.kwai.theater.component.base.fragment.TabHostFragment
    public int getTabStripId() {
        return R.id.tab_strip;
    }

    @Override // com.kwai.theater.component.base.fragment.TabHostFragment
    public List<FragmentDelegate> getTabFragmentDelegates() {
        // Returns the live list: index 0 is the introduction tab unless teenage mode is on, and
        // the selection tab is always last.
        return mFragmentList;
    }

    @Override // com.kwai.theater.component.base.fragment.TabHostFragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPagerContainer =
                (ScrollInterceptTouchFramelayout) findViewById(R.id.tube_panel_view_pager_container);
        mHeadView = (ViewGroup) findViewById(R.id.panel_header_info);
        // mPosition indexes mFragmentList, so in teenage mode, with one tab, only 0 is in range.
        mViewPager.setCurrentItem(mTubePanelParam.mPosition);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // The listener is added after setCurrentItem and so does not hear that change. This posted
        // call feeds the initial position to it so mCurrentPosition matches the shown tab.
        mViewPager.post(new SafeRunnable() { // from class:
            // com.kwai.theater.component.slide.detail.panel.DetailPagePanelTabFragment.1
            @Override // com.kwai.theater.framework.core.utils.SafeRunnable
            public void doTask() {
                mOnPageChangeListener.onPageSelected(mTubePanelParam.mPosition);
            }
        });

        mTabContainer = (FrameLayout) findViewById(R.id.detail_page_tab_container);
        mDownArrow = (FrameLayout) findViewById(R.id.fullscreen_down_arrow_top);
        // Offsets the arrow by the status bar height, converted from px to dp.
        ViewUtils.setMargins(
                mDownArrow,
                (float) ViewUtils.px2dip(
                        mDownArrow.getContext(),
                        ViewUtils.getStatusBarHeight(mDownArrow.getContext())));
        mIndicatorView = findViewById(R.id.detail_page_tab_top_indicator);
        mDownArrow.setVisibility(View.GONE);
        // Posts a close request for the parent fragment, restores the panel background replaced in
        // onHalfToFullStart, then logs the click.
        mDownArrow.setOnClickListener(
                new DuplicatedClickListener(v -> {
                    EventBus.getDefault().post(new TubePanelChooseEvent(true, null, null, getParentFragment()));
                    DetailPagePanelTabFragment.this.mContainerView.setBackground(
                            ContextCompat.getDrawable(mContext, R.drawable.ksad_tube_pannel_bg));
                    logCloseClick();
                }));
        // The bottom arrow also posts a close request, but it starts hidden, leaves the background
        // alone and logs nothing.
        FrameLayout downArrowBottom = view.findViewById(R.id.ksad_tag_down_arrow);
        downArrowBottom.setOnClickListener(
                v -> EventBus.getDefault().post(new TubePanelChooseEvent(true, null, null, getParentFragment())));
        downArrowBottom.setVisibility(View.GONE);
        // Matched by unRegister in onDestroyView; the notifier is a shared instance that would
        // otherwise keep calling into destroyed views.
        DetailPanelNotifier.getInstance().register(mDetailPanelListener);
        ViewUtils.setMargins(mTabContainer, 18.0f);


        // The container reports drags only after setInterceptEnabled(true), which happens first in
        // onPanelShowStart.
        mViewPagerContainer.setVerticalScrollListener(new PanelSwipeListener());
        mTabStrip.setTabTypefaceStyle(0, 1);
        mTabStrip.setTextColor(R.color.tube_panel_tab_text);
        mTabStrip.setTabLeftPadding(ViewUtils.dip2px(view.getContext(), 12.0f));
        mTabStrip.setTabRightPadding(ViewUtils.dip2px(view.getContext(), 12.0f));
        // The caller context is built before the presenter because bind hands it to every child
        // presenter.
        mDetailPageCallerContext = onCreateCallerContext();
        mPresenter = onCreatePresenter();
        mPresenter.create(mContainerView);
        mPresenter.bind(mDetailPageCallerContext);
    }

    @Override // com.kwai.theater.component.base.fragment.TabHostFragment,
    // com.kwai.theater.framework.base.compact.BaseKSFragment
    public void onDestroyView() {
        // Unbinds presenters before releasing the context they use, then detaches both listeners
        // added in onViewCreated.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.unbind();
        }
        if (mDetailPageCallerContext != null) {
            mDetailPageCallerContext.release();
        }
        DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Page names live as long as the fragment, since they are added in onCreate and not in
        // onViewCreated.
        mHashMap.clear();
    }

    /**
     * Throws if the fragment was not created through newInstance, since getArguments would then be
     * null.
     */
    private void initData() {
        mTubePanelParam = (DetailPagePanelParam) getArguments().getSerializable(KEY_TUBE_PANEL_TAB_PARAM);
        if (!KvUtils.isOpenTeenageMode()) {
            addIntroductionFragment();
        }
        addSelectionFragment();
    }

    private void addIntroductionFragment() {
        // The size before adding is the index this tab will occupy; the click lambda captures it
        // to select the tab.
        int position = mFragmentList.size();
        BottomIndicatorItemView indicatorView = new BottomIndicatorItemView(getContext());
        indicatorView.setText("简介");
        PagerSlidingTabStrip.Tab detailTab = new PagerSlidingTabStrip.Tab("id_introduction_tab", "简介");
        detailTab.setTabClickListener(v -> selectTab(position, false));
        mFragmentList.add(new FragmentDelegate(PanelIntroductionFragment.newInstance(mTubePanelParam), detailTab));
        // Key 0 matches position here because this tab, when present, is always added first.
        mHashMap.put(0, "TUBE_INTRODUCE_DETAIL");
    }

    private void addSelectionFragment() {
        // This is index 1 normally and index 0 in teenage mode, and the same value keys the page
        // name below.
        int position = mFragmentList.size();
        BottomIndicatorItemView indicatorView = new BottomIndicatorItemView(getContext());
        indicatorView.setText("选集");
        PagerSlidingTabStrip.Tab detailTab = new PagerSlidingTabStrip.Tab("id_selection_tab", "选集");
        detailTab.setTabClickListener(v -> selectTab(position, false));
        TubePanelTabParam param = new TubePanelTabParam();
        // Copies the entry template and its scene into the tab's own param, so mEnterTemplate must
        // not be null.
        param.mEnterTemplate = mTubePanelParam.mEnterTemplate;
        param.mSlideLocalScene = param.mEnterTemplate.mSlideLocalScene;
        param.mDialogType = 1;
        mFragmentList
                .add(new FragmentDelegate(GridEpisodeSelectionFragment.newInstance(param), detailTab));
        mHashMap.put(position, "TUBE_SELECT_SERIES");
    }

    /**
     * The collect presenter is added only for a half page outside teenage mode, and the header
     * info presenter is always added.
     */
    private Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        if (!mTubePanelParam.mIsFullPage && !KvUtils.isOpenTeenageMode()) {
            presenter.addPresenter(new DetailPageCollectPresenter());
        }
        presenter.addPresenter(new DetailPageHeaderInfoPresenter());
        return presenter;
    }

    private DetailPageCallerContext onCreateCallerContext() {
        // Shares the panel param and the parent fragment with the presenters bound in
        // onViewCreated.
        DetailPageCallerContext callerContext = new DetailPageCallerContext();
        callerContext.mTubePanelParam = mTubePanelParam;
        callerContext.mHomeFragment = this.getParentFragment();
        return callerContext;
    }
}
