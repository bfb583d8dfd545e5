/*
 * Hosts a tube detail page's tab panel. On creation it builds an introduction tab (skipped in
 * teenage mode) and an episode-selection tab from the serialized DetailPagePanelParam, and
 * getTabFragmentDelegates hands that list to TabHostFragment. Once the view exists, it selects the
 * starting tab, tracks the current page, and binds the header presenter, plus the collect
 * presenter when allowed, to a caller context. A panel listener, filtered on the parent fragment,
 * switches between half-screen and full-screen looks. The current page's log name goes into click
 * logs on going full screen or closing with the down arrow. Listeners registered in onViewCreated
 * are removed in onDestroyView.
 */
package com.kwai.theater.component.panel;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.ct.fragment.TabHostFragment;
import com.kwai.theater.component.ct.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.ct.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.panel.event.TubePanelChooseEvent;
import com.kwai.theater.component.panel.gridselection.GridEpisodeSelectionFragment;
import com.kwai.theater.component.panel.introduction.PanelIntroductionFragment;
import com.kwai.theater.component.panel.mvp.DetailPageCallerContext;
import com.kwai.theater.component.panel.presenter.DetailPageCollectPresenter;
import com.kwai.theater.component.panel.presenter.DetailPageHeaderInfoPresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.panel.PanelType;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DetailPagePanelTabFragment extends TabHostFragment {
    public static final String KEY_TUBE_PANEL_TAB_PARAM = "KEY_TUBE_PANEL_TAB_PARAM";

    /**
     * Filled once in onCreate. The order of adds fixes each tab's position, and a tab's click
     * listener captures that position.
     */
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();
    /**
     * Maps tab position to the page name used in click logs. The selection tab is keyed by the
     * position it occupies, so with teenage mode on it sits at 0 and logs under its name.
     */
    private final Map<Integer, String> mHashMap = new HashMap<>();
    private DetailPagePanelParam mTubePanelParam;
    private Presenter mPresenter;
    private DetailPageCallerContext mDetailPageCallerContext;
    private FrameLayout mTabContainer;
    private FrameLayout mDownArrow;
    private ViewGroup mHeadView;
    /**
     * Set only by mOnPageChangeListener and used as the key into mHashMap when picking the page
     * name for a click log.
     */
    private int mCurrentPosition;
    /**
     * Becomes true when a half-to-full transition ends and false on panel show start or hide end.
     * logHalfToFull reads it to choose FULL or HALF.
     */
    private boolean mIsFullScreen;
    private View mIndicatorView;

    @Override
    public int getLayoutResId() {
        return R.layout.tube_panel_tab_fragment;
    }

    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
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
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsing arguments here means mTubePanelParam and the tab list are ready before
        // onViewCreated reads them.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.unbind();
        }

        if (mDetailPageCallerContext != null) {
            mDetailPageCallerContext.release();
        }

        // The notifier is a shared singleton, so without this unregister it would keep calling
        // into a fragment whose views are gone; it pairs with the register in onViewCreated.
        DetailPanelNotifier.getInstance().unRegister(mDetailPanelListener);
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHashMap.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeadView = (ViewGroup) findViewById(R.id.panel_header_info);

        // The listener is added after setCurrentItem, so it gets no callback for the starting
        // page. The posted task calls onPageSelected by hand so mCurrentPosition matches. For
        // example, with mPosition 1 and the introduction tab present, the position becomes 1 and
        // close logs use TUBE_SELECT_SERIES.
        mViewPager.setCurrentItem(mTubePanelParam.mPosition);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.post(new SafeRunnable() {
            @Override
            public void doTask() {
                mOnPageChangeListener.onPageSelected(mTubePanelParam.mPosition);
            }
        });

        mTabContainer = (FrameLayout) findViewById(R.id.detail_page_tab_container);
        mDownArrow = (FrameLayout) findViewById(R.id.fullscreen_down_arrow_top);
        // The margin passed is the status bar height, converted from pixels to dip.
        ViewUtils.setMargins(mDownArrow, ViewUtils.px2dip(mDownArrow.getContext(), ViewUtils.getStatusBarHeight(mDownArrow.getContext())));
        mIndicatorView = findViewById(R.id.detail_page_tab_top_indicator);
        // Stays hidden until onHalfToFullStart shows it, and onPanelHideEnd hides it again.
        mDownArrow.setVisibility(View.GONE);
        mDownArrow.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                EventBus.getDefault().j(new TubePanelChooseEvent(true, null, null, getParentFragment()));
                // Puts back the panel background drawable that onHalfToFullStart replaced with
                // plain white.
                mContainerView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ksad_tube_pannel_bg));
                logCloseClick();
            }
        });

        FrameLayout tagDownArrowTop = (FrameLayout) view.findViewById(R.id.ksad_tag_down_arrow);
        // Posts the same event as the down arrow but logs nothing, and it is hidden from the start
        // here.
        tagDownArrowTop.setOnClickListener(v -> EventBus.getDefault().j(new TubePanelChooseEvent(true, null, null, getParentFragment())));
        tagDownArrowTop.setVisibility(View.GONE);

        DetailPanelNotifier.getInstance().register(mDetailPanelListener);

        ViewUtils.setMargins(mTabContainer, 18);
        mTabStrip.setTabTypefaceStyle(Typeface.NORMAL, Typeface.BOLD);
        mTabStrip.setTabLeftPadding(ViewUtils.dip2px(view.getContext(), 12));
        mTabStrip.setTabRightPadding(ViewUtils.dip2px(view.getContext(), 12));

        // The caller context must exist before bind. The presenter is created on the container
        // view first, then bound to that context.
        mDetailPageCallerContext = onCreateCallerContext();
        mPresenter = onCreatePresenter();
        mPresenter.create(mContainerView);
        mPresenter.bind(mDetailPageCallerContext);
    }

    private void initData() {
        // Expects the arguments bundle that newInstance builds. Without it, getArguments returns
        // null and this line throws.
        mTubePanelParam = (DetailPagePanelParam) getArguments().getSerializable(KEY_TUBE_PANEL_TAB_PARAM);
        if (!KvUtils.isOpenTeenageMode()) {
            addIntroductionFragment();
        }
        addSelectionFragment();
    }

    private void addIntroductionFragment() {
        // The list size taken before the add is the index this tab will occupy, so a click selects
        // exactly this page.
        final int position = mFragmentList.size();
        final PagerSlidingTabStrip.Tab introductionTab = new PagerSlidingTabStrip.Tab("id_introduction_tab", "简介");
        introductionTab.setTabClickListener(v -> selectTab(position, false));
        mFragmentList.add(new FragmentDelegate(PanelIntroductionFragment.newInstance(mTubePanelParam), introductionTab));
        // The literal 0 matches the tab's position because this tab, when present, is always added
        // first.
        mHashMap.put(0, "TUBE_INTRODUCE_DETAIL");
    }

    private void addSelectionFragment() {
        // This is 1 after the introduction tab, or 0 in teenage mode, and it is used both for tab
        // clicks and as the log key.
        final int position = mFragmentList.size();
        final PagerSlidingTabStrip.Tab selectionTab = new PagerSlidingTabStrip.Tab("id_selection_tab", "选集");
        selectionTab.setTabClickListener(v -> selectTab(position, false));

        TubePanelTabParam tubePanelTabParam = new TubePanelTabParam();
        tubePanelTabParam.mEnterTemplate = mTubePanelParam.mEnterTemplate;
        // Reads the scene from the entering template, so mEnterTemplate must be non-null here.
        tubePanelTabParam.mSlideLocalScene = tubePanelTabParam.mEnterTemplate.mSlideLocalScene;
        tubePanelTabParam.mDialogType = 1;
        mFragmentList.add(new FragmentDelegate(GridEpisodeSelectionFragment.newInstance(tubePanelTabParam), selectionTab));
        mHashMap.put(position, "TUBE_SELECT_SERIES");
    }

    private DetailPageCallerContext onCreateCallerContext() {
        DetailPageCallerContext context = new DetailPageCallerContext();
        context.mTubePanelParam = mTubePanelParam;
        context.mHomeFragment = getParentFragment();
        return context;
    }

    private Presenter onCreatePresenter() {
        Presenter presenter = new Presenter();
        // Full pages and teenage mode get no collect presenter, while the header presenter is
        // always added.
        if (!mTubePanelParam.mIsFullPage && !KvUtils.isOpenTeenageMode()) {
            presenter.addPresenter(new DetailPageCollectPresenter());
        }
        presenter.addPresenter(new DetailPageHeaderInfoPresenter());
        return presenter;
    }

    private void logCloseClick() {
        // Unknown positions produce no log.
        String curPageName = mHashMap.get(mCurrentPosition);
        if (curPageName == null) {
            return;
        }
        // Only the introduction page sends page params, with the page type fixed at FULL; other
        // pages log just the page and element names.
        if ("TUBE_INTRODUCE_DETAIL".equals(curPageName)) {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName(curPageName)
                    .setPageParams(ConanLogExpParam.obtain()
                            .setPageType("FULL")
                            .build())
                    .setElementName("TUBE_LEFT_TOP_PULL_BUTTON"));
        } else {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName(curPageName)
                    .setElementName("TUBE_LEFT_TOP_PULL_BUTTON"));
        }
    }

    private void logHalfToFull() {
        String curPageName = mHashMap.get(mCurrentPosition);
        if (curPageName == null) {
            return;
        }
        if ("TUBE_INTRODUCE_DETAIL".equals(curPageName)) {
            ConanLogExpParam pageParam = ConanLogExpParam.obtain();
            // Coming from onHalfToFullEnd, mIsFullScreen was set true just before this call, so
            // that path logs FULL.
            pageParam.setPageType(mIsFullScreen ? "FULL" : "HALF");
            // Tube info is attached only when both the param and its entering template exist;
            // otherwise the log omits it.
            if (mTubePanelParam != null && mTubePanelParam.mEnterTemplate != null) {
                pageParam.setTubeInfo(mTubePanelParam.mEnterTemplate.tubeInfo);
            }
            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName(curPageName)
                    .setPageParams(pageParam.build())
                    .setElementName("HALF_SCREEN_SLIDE_UP_FULL_SCREEN"));
        } else {
            ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                    .setPageName(curPageName)
                    .setElementName("HALF_SCREEN_SLIDE_UP_FULL_SCREEN"));
        }
    }

    /**
     * Stores the param as a Serializable under KEY_TUBE_PANEL_TAB_PARAM, which initData reads back
     * in onCreate.
     */
    public static KSFragment newInstance(DetailPagePanelParam tubePanelParam) {
        KSFragment fragment = new DetailPagePanelTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TUBE_PANEL_TAB_PARAM, tubePanelParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Every panel shown through the notifier reaches this listener, so each callback acts only
     * when the event's fragment is this fragment's parent.
     */
    private final DetailPanelListener mDetailPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelShowStart(@PanelType int type, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(getParentFragment())) {
                mIsFullScreen = false;
                mIndicatorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHalfToFullStart(@PanelType int type, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(getParentFragment())) {
                mDownArrow.setVisibility(View.VISIBLE);
                mIndicatorView.setVisibility(View.GONE);
                // A white GradientDrawable replaces the panel background for full screen. The
                // down-arrow click restores the drawable resource.
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                mContainerView.setBackground(gradientDrawable);
            }
        }

        @Override
        public void onHalfToFullEnd(@PanelType int type, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(getParentFragment())) {
                // Set before logging so logHalfToFull reports FULL for this transition.
                mIsFullScreen = true;
                logHalfToFull();
            }
        }

        @Override
        public void onPanelHideEnd(@PanelType int type, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(getParentFragment())) {
                mIsFullScreen = false;
                mDownArrow.setVisibility(View.GONE);
            }
        }
    };

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Keeps the selected tab index so close and full-screen logs use the right page name.
            mCurrentPosition = position;
        }
    };
}
