/*
 * Hosts a bottom panel for a series detail page with up to two tabs: an introduction tab (skipped
 * in the lite build) and an episode-selection grid, both built in onCreate from the
 * DetailPagePanelParam stored by newInstance. When the view is created it wires the pager, tab
 * strip, pull and slide buttons and a composite presenter, and registers with DetailPanelNotifier.
 * Panel show, hide and half-to-full callbacks then toggle scroll interception, the divider, the
 * pull button and the fullScreen flag. currentTabIndex and fullScreen are shared state read by the
 * two report methods, which send click events through ConanReporter under the page name of the
 * current tab. Registrations made in onViewCreated are undone in onDestroyView.
 */
package com.kwai.theater.component.slide.detail.panel;

import android.graphics.Color;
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
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.base.fragment.BaseTabFragment;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.BottomIndicatorItemView;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.TabPage;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.slide.detail.DetailDrawables;
import com.kwai.theater.component.slide.detail.SlideDetailLayouts;
import com.kwai.theater.component.slide.detail.SlideDetailResourceIds;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.detail.panel.PanelType;
import com.kwai.theater.component.slide.detail.panel.event.EpisodeSelectEvent;
import com.kwai.theater.component.slide.detail.panel.event.PanelSwipeEvent;
import com.kwai.theater.component.slide.detail.panel.gridselection.GridSelectionFragment;
import com.kwai.theater.component.slide.detail.panel.introduction.IntroductionPanelFragment;
import com.kwai.theater.component.slide.detail.panel.mvp.PanelModel;
import com.kwai.theater.component.slide.detail.panel.presenter.DetailPanelPresenter;
import com.kwai.theater.component.slide.detail.panel.presenter.TubeCollectPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.AppUtils;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ViewUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TubePanelFragment extends BaseTabFragment {
    /**
     * Pages in display order; a tab's position in this list is the index its click handler and its
     * pageNames entry use.
     */
    public final List<TabPage> tabs = new ArrayList<>();
    /**
     * Read from the fragment arguments in initParams, so it is null until onCreate has run;
     * addSelectionTab, createPresenter and onViewCreated dereference it without a check.
     */
    public DetailPagePanelParam panelParam;
    /**
     * Built in onViewCreated and torn down in onDestroyView; it and panelModel are null before the
     * first view exists, which is why onDestroyView checks them.
     */
    public Presenter presenter;
    public PanelModel panelModel;
    public ScrollInterceptTouchFramelayout scrollLayout;
    public FrameLayout pullLayout;
    public FrameLayout headerLayout;
    public View dividerView;
    public ViewGroup panelContainer;
    // 当前tab索引
    public int currentTabIndex;
    // 当前是否为全屏状态
    public boolean fullScreen;
    /**
     * Maps a tab index to the page name used in click reports. Outside the lite build both tabs
     * are added, giving {0: TUBE_INTRODUCE_DETAIL, 1: TUBE_SELECT_SERIES}; in the lite build only
     * the selection tab exists, giving {0: TUBE_SELECT_SERIES}.
     */
    public final Map<Integer, String> pageNames = new HashMap<>();

    /**
     * Receives panel lifecycle callbacks only while a view exists: it is registered in
     * onViewCreated and unregistered in onDestroyView.
     */
    public final DetailPanelListener panelListener = new DetailPanelListenerAdapter() {

        @Override
        public void onPanelShowEnd(@PanelType int type, BaseKSFragment fragment, int dialogHeight) {
            // DetailPanelNotifier broadcasts to every registered listener, so each callback acts only
            // when the event concerns the fragment hosting this panel; a null fragment is ignored.
            if (fragment != null && fragment.equals(getParentFragment())) {
                fullScreen = false;
                // Interception is turned back on only when the config value is non-zero; with zero
                // it is left as it was.
                if (AppConfig.scrollInterceptConfig.get().getIntValue() != 0) {
                    scrollLayout.setInterceptEnabled(true);
                }
                dividerView.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onPanelHideStart(@PanelType int type, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(getParentFragment())) {
                pullLayout.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
                // A plain white background replaces the panel drawable that onPullButtonClick
                // sets, at the same time as the pull button is shown.
                GradientDrawable mBgDrawable = new GradientDrawable();
                mBgDrawable.setColor(Color.WHITE);
                mContainerView.setBackground(mBgDrawable);
            }
        }
        @Override
        public void onHalfToFullEnd(@PanelType int type, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(getParentFragment())) {
                // The flag is set before reporting, so an introduction-tab report from here
                // carries page type FULL.
                fullScreen = true;
                scrollLayout.setInterceptEnabled(false);
                reportPullUpClick();
            }
        }
        @Override
        public void onPanelHideEnd(@PanelType int type, BaseKSFragment fragment) {
            if (fragment != null && fragment.equals(getParentFragment())) {
                fullScreen = false;
                pullLayout.setVisibility(View.GONE);
            }
        }
    };

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // Stored so the report methods can look up the page name of the visible tab.
            currentTabIndex = position;
                    if (ThemeUtils.isNewTheme()) {
                        // In the new theme every tab view was built as a BottomIndicatorItemView,
                        // so the cast holds; only the selected position is marked and every other
                        // tab is cleared. Old-theme tabs use text items and are left alone.
                        for (int i = 0; i < tabStrip.getTabsContainer().getChildCount(); i++) {
                            final BottomIndicatorItemView childAt = (BottomIndicatorItemView) tabStrip
                                    .getTabsContainer().getChildAt(i);
                            if (position == i) {
                                childAt.select();
                            } else {
                                childAt.deselect();
                            }
                        }
                    }
        }
    };

    private void onIntroTabClick(int index, View v) {
        // index was captured when the tab was added, so it matches the tab's position in tabs.
        selectTab(index, false);
    }
    private void onSelectTabClick(int index, View v) {
        selectTab(index, false);
    }
    private void onPullButtonClick(View v) {
        // Posts the same event as the slide button, then swaps the background back to the panel
        // drawable and reports the click.
        EventBus.getDefault().post(new EpisodeSelectEvent(true, null, null,
                getParentFragment()));
        mContainerView.setBackground(ContextCompat.getDrawable(mContext,
                DetailDrawables.panelBackground));
        reportPullClick();
    }

    private void onSlideButtonClick(View v) {
        EventBus.getDefault().post(new EpisodeSelectEvent(true, null, null,
                getParentFragment()));
    }

    public static void onVerticalScroll(float dy, boolean touch) {
        // Only touch-driven moves larger than 10 in either direction post a swipe event: dy = -15
        // posts PanelSwipeEvent(true), dy = 15 posts false, and dy = 10 or any non-touch move
        // posts nothing.
        if (Math.abs(dy) > 10 && touch) {
            EventBus.getDefault().post(new PanelSwipeEvent(dy < 0));
        }
    }

    public static KSFragment newInstance(DetailPagePanelParam param) {
        KSFragment fragment = new TubePanelFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in initParams.
        bundle.putSerializable("KEY_TUBE_PANEL_TAB_PARAM", param);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void initParams() {
        panelParam = (DetailPagePanelParam) getArguments()
                .getSerializable("KEY_TUBE_PANEL_TAB_PARAM");
        // The introduction tab is added first so it takes index 0 and the selection tab index 1;
        // in the lite build the selection tab becomes index 0.
        if (!AppUtils.isLiteVersion()) {
            addIntroductionTab();
        }
        addSelectionTab();
    }

    public final void addIntroductionTab() {
        final int index = tabs.size();
        final BottomIndicatorItemView bottomIndicatorItemView = new BottomIndicatorItemView(
                getContext());
        bottomIndicatorItemView.setText("简介");
        final PagerSlidingTabStrip.PagerTabItem introItem;
        if (ThemeUtils.isNewTheme()) {
            introItem = new PagerSlidingTabStrip.PagerTabItem(
                    "id_introduction_tab", bottomIndicatorItemView);
        } else {
            introItem = new PagerSlidingTabStrip.PagerTabItem(
                    "id_introduction_tab", "简介");
        }
        introItem.setOnClickListener((v) -> onIntroTabClick(index, v));
        final TabPage intro = new TabPage(IntroductionPanelFragment
                .newInstance(panelParam), introItem);
        tabs.add(intro);
        // The name is stored under 0, the index this tab gets because initParams adds it to an
        // empty list.
        pageNames.put(0, "TUBE_INTRODUCE_DETAIL");
    }

    public final void addSelectionTab() {
        final int index = tabs.size();
        final BottomIndicatorItemView bottomIndicatorItemView = new BottomIndicatorItemView(
                getContext());
        bottomIndicatorItemView.setText("选集");
        final PagerSlidingTabStrip.PagerTabItem selectItem;
        if (ThemeUtils.isNewTheme()) {
            selectItem = new PagerSlidingTabStrip.PagerTabItem(
                    "id_introduction_tab", bottomIndicatorItemView);
            // In the new theme the selection tab starts marked as selected until the posted
            // onPageSelected call in onViewCreated sets the state for the real position.
            bottomIndicatorItemView.select();
        } else {
            selectItem = new PagerSlidingTabStrip.PagerTabItem(
                    "id_selection_tab", "选集");
        }
        selectItem.setOnClickListener((v) -> onSelectTabClick(index, v));
        final TubePanelTabParam selectParam = new TubePanelTabParam();
        // The grid fragment gets its own param built from panelParam's enter template with dialog
        // type 1; mEnterTemplate must be non-null here or the next line fails.
        selectParam.mEnterTemplate = panelParam.mEnterTemplate;
        selectParam.mSlideLocalScene = selectParam.mEnterTemplate.mSlideLocalScene;
        selectParam.mDialogType = 1;
        final TabPage select = new TabPage(GridSelectionFragment
                .newInstance(selectParam), selectItem);
        tabs.add(select);
        pageNames.put(index, "TUBE_SELECT_SERIES");
    }

    @Override
    public List<TabPage> getTabItems() {
        return tabs;
    }

    @Override
    public int getContentViewId() {
        return SlideDetailResourceIds.contentViewId;
    }

    @Override
    public int getTitleViewId() {
        return SlideDetailResourceIds.titleViewId;
    }

    @Override
    public int getLayoutResId() {
        // Picks the layout by the same theme check that decides tab item style and tab padding.
        return ThemeUtils.isNewTheme() ? SlideDetailLayouts.tubePanelLayoutNewTheme
                : SlideDetailLayouts.tubePanelLayoutDefault;
    }

    public final PanelModel createPanelModel() {
        PanelModel model = new PanelModel();
        model.panelParam = panelParam;
        model.fragment = getParentFragment();
        return model;
    }

    public final Presenter createPresenter() {
        Presenter presenter = new Presenter();
        // TubeCollectPresenter is added only when mIsFullPage is false outside the lite build, and
        // then comes before DetailPanelPresenter, which is always added.
        if (!panelParam.mIsFullPage && !AppUtils.isLiteVersion()) {
            presenter.addPresenter(new TubeCollectPresenter());
        }
        presenter.addPresenter(new DetailPanelPresenter());
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are built here, before any view exists, so they are in place by the time
        // onViewCreated runs.
        initParams();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.destroy();
        }
        if (panelModel != null) {
            panelModel.onInit();
        }
        // Undoing both registrations made in onViewCreated keeps a later view from getting doubled
        // callbacks and keeps this listener from acting on views of a destroyed layout.
        DetailPanelNotifier.getInstance().unRegister(panelListener);
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The names are filled in onCreate, so they are cleared with the fragment, not its view.
        pageNames.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollLayout = (ScrollInterceptTouchFramelayout)
                findViewById(SlideDetailResourceIds.scrollLayoutId);
        panelContainer = (ViewGroup) findViewById(SlideDetailResourceIds.panelContainerId);
        // setCurrentItem runs before the listener is attached, so the listener never hears this
        // selection; the posted call replays onPageSelected for the same position, after the
        // current message finishes, to set currentTabIndex and the indicator state.
        viewPager.setCurrentItem(panelParam.mPosition);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.post(new TaskRunnable() {
            @Override
            public void doTask() {
                pageChangeListener.onPageSelected(panelParam.mPosition);
            }
        });
        headerLayout = (FrameLayout) findViewById(SlideDetailResourceIds.headerLayoutId);
        pullLayout = (FrameLayout) findViewById(SlideDetailResourceIds.pullLayoutId);
        // Offsets the pull layout by the status bar height, converted from pixels to dp before
        // being passed as the margin.
        ViewUtils2.setViewMargins(pullLayout, (float) ViewUtils2.px2dp(pullLayout.getContext(),
                ViewUtils2.getStatusBarHeight(pullLayout.getContext())));
        dividerView = findViewById(SlideDetailResourceIds.dividerViewId);
        // Hidden until onPanelHideStart shows it; onPanelHideEnd hides it again.
        pullLayout.setVisibility(View.GONE);
        pullLayout.setOnClickListener(new SafeClickListener((v) -> onPullButtonClick(v)));
        FrameLayout slideButton = view.findViewById(SlideDetailResourceIds.slideButtonId);
        slideButton.setOnClickListener((v) -> onSlideButtonClick(v));
        // The slide button gets its click handler but is kept hidden here.
        slideButton.setVisibility(View.GONE);
        DetailPanelNotifier.getInstance().register(panelListener);
        ViewUtils2.setViewMargins(headerLayout, 18f);
        scrollLayout.setVerticalScrollListener(TubePanelFragment::onVerticalScroll);
        tabStrip.setIndicatorRange(0, 1);
        // Tab side padding is 10.5 dp in the new theme and 12 dp otherwise.
        tabStrip.setTabLeftPadding(ViewUtils2.dp2px(view.getContext(),
                ThemeUtils.isNewTheme() ? 10.5f : 12f));
        tabStrip.setTabRightPadding(ViewUtils2.dp2px(view.getContext(),
                ThemeUtils.isNewTheme() ? 10.5f : 12f));
        // Model and presenter are created only after all views are found; the presenter then binds
        // the container view before the model.
        panelModel = createPanelModel();
        presenter = createPresenter();
        presenter.bindView(mContainerView);
        presenter.bindModel(panelModel);
    }

    /**
     * 上拉选集上报
     */
    public final void reportPullUpClick() {
        // Returns without reporting when the current index has no name, for example after
        // onDestroy has cleared the map.
        final String pageName = pageNames.get(currentTabIndex);
        if (pageName == null) {
            return;
        }
        // Only the introduction page sends page params; when called from onHalfToFullEnd the type
        // is FULL, and tube info is added only when the enter template exists.
        if ("TUBE_INTRODUCE_DETAIL".equals(pageName)) {
            final ConanRequestParams params = ConanRequestParams.create();
            params.setPageType(fullScreen ? "FULL" : "HALF");
            if (panelParam != null && panelParam.mEnterTemplate != null) {
                params.setTubeInfo(panelParam.mEnterTemplate.tubeInfo);
            }
            ConanReporter.reportClick(ClickMetaData.obtain()
                    .setPageName(pageName)
                    .setPageParams(params.toJsonString())
                    .setElementName("HALF_SCREEN_SLIDE_UP_FULL_SCREEN")
            );
        } else {
            // Other pages, such as the selection grid, send just the page and element names.
            ConanReporter.reportClick(ClickMetaData.obtain()
                    .setPageName(pageName)
                    .setElementName("HALF_SCREEN_SLIDE_UP_FULL_SCREEN")
            );
        }
    }

    /**
     * Called from the pull button; unlike reportPullUpClick it sends page params for every page,
     * with page type FULL or HALF taken from fullScreen.
     */
    public final void reportPullClick() {
        final String pageName = pageNames.get(currentTabIndex);
        if (pageName == null) {
            return;
        }
        final ConanRequestParams params = ConanRequestParams.create();
        params.setPageType(fullScreen ? "FULL" : "HALF");
        if (panelParam != null && panelParam.mEnterTemplate != null) {
            params.setTubeInfo(panelParam.mEnterTemplate.tubeInfo);
        }
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName(pageName)
                .setPageParams(params.toJsonString())
                .setElementName("TUBE_LEFT_TOP_PULL_BUTTON")
        );
    }

}
