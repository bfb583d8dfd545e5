/*
 * Builds a profile page that shows a ViewPager of sub-tab fragments. The tabs are history, chase,
 * like and purchased, plus download when the feature flag allows it. Above them sit a header and a
 * collapsing toolbar whose heights are set at runtime, and a chain of presenters that share one
 * MinePageModel. onCreate fills the tab list; onMainStart runs once per view and inflates the
 * stubs, sets up the pager and calls initViews, which registers on EventBus, finds the views,
 * binds the presenters and installs the page-change listener. In the new style, drag progress and
 * page selection move an indicator view and adjust the first tab's padding and text colors.
 * EventBus events set how the back press is handled and can jump to a named sub-tab.
 */
package com.kwai.theater.component.mine.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.kwai.theater.component.base.fragment.BaseTabFragment;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.base.widget.support.KSViewPager;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.TabPage;
import com.kwai.theater.component.base.widget.visible.VisibleHelper;
import com.kwai.theater.component.mine.MineDrawables;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.page.mvp.MinePageModel;
import com.kwai.theater.component.mine.page.presenter.CollapsingHeaderPresenter;
import com.kwai.theater.component.mine.page.presenter.MineAppBarPresenter;
import com.kwai.theater.component.mine.page.presenter.MineBannerPresenter;
import com.kwai.theater.component.mine.page.presenter.MineDataPresenter;
import com.kwai.theater.component.mine.page.presenter.MineHeaderPresenter;
import com.kwai.theater.component.mine.page.presenter.MinePagePresenter;
import com.kwai.theater.component.mine.page.presenter.MinePrimeTabPresenter;
import com.kwai.theater.component.mine.page.presenter.MineSettingsPresenter;
import com.kwai.theater.component.mine.subTab.chase.ChaseTabFragment;
import com.kwai.theater.component.mine.subTab.download.DownloadDetailFragment;
import com.kwai.theater.component.mine.subTab.history.HistoryTabFragment;
import com.kwai.theater.component.mine.subTab.like.LikeDetailFragment;
import com.kwai.theater.component.mine.subTab.purchased.PurchasedDetailFragment;
import com.kwai.theater.component.mine.utils.MineUtils;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.event.MineSubPageChangeEvent;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.model.PageChangeEvent;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.ViewUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * tabStrip, mContainerView, mContext and findViewById are used here but not declared, so they are
 * inherited.
 */
public class MineProfileFragment extends BaseTabFragment {

    // 所有Tab页信息
    public final List<TabPage> tabs = new ArrayList<>();

    // Tab名称到索引的映射
    public final Map<String, Integer> tabIndexMap = new HashMap<>();

    // 根容器
    public ViewGroup rootContainer;

    // 标题栏容器
    public ViewGroup toolbarContainer;

    // 页面组件
    public KSViewPager viewPager;
    /**
     * Model shared by every child presenter through bind; it holds this fragment, the pager, the
     * exposure helper and the collapsing minimum height that initViews writes.
     */
    public MinePageModel pageHelper;

    // 锚点视图
    public View anchorView;
    /**
     * Its minimum height is set in initViews, directly in the new style and after layout in the
     * old style.
     */
    public CollapsingToolbarLayout collapsingToolbar;
    /**
     * Pulled up by the status-bar height through a negative top margin, with its height reset to
     * match, in both styles.
     */
    public View headerView;

    // 视图片段
    public ViewStub headerStub;
    /**
     * Looked up in onViewCreated and inflated in inflateStubs; after inflation a ViewStub has no
     * parent, which is what stops a second inflate.
     */
    public ViewStub emptyStub;

    // 表现器
    public Presenter presenter;

    // 当前位置
    public int currentPosition = 0;

    // 可见性辅助类
    public VisibleHelper exposureHelper;

    /**
     * Created lazily the first time a backward drag into tab 0 falls below the progress threshold,
     * and reused afterwards; its update listener keeps the first tab and the right-padding start
     * value captured at creation.
     */
    public ValueAnimator slideAnimator;

    /**
     * Copied from each PageChangeEvent; while true, onBackPressed posts an event and consumes the
     * press instead of using the default handling.
     */
    public boolean shouldInterceptBack;
    /**
     * Target name and id from the last PageChangeEvent, passed back in the event that
     * onBackPressed posts.
     */
    public String backTargetName;
    public String backTargetId;

    /**
     * Called only while the user drags the pager; initViews installs an implementation in the new
     * style only, so in the old style it stays null and drag callbacks are skipped.
     */
    public interface TabChangeListener {
        // 标签滚动回调
        void onTabScrolled(int currentIndex, int targetIndex, boolean isForward, float progress);

        // 标签切换回调
        void onTabChanged(int fromIndex, int toIndex, boolean isForward);
    }

    // 标签滚动和切换监听器
    public TabChangeListener tabChangeListener;

    // 用户是否正在拖动ViewPager
    public boolean isDragging = false;

    // 拖动开始时的页面位置
    public int lastPosition = -1;
    /**
     * Moved horizontally to the offsets from getIndicatorOffset, by an animation in
     * updateIndicator and frame by frame during drags.
     */
    public View indicatorView;

    public static MineProfileFragment newInstance() {
        return new MineProfileFragment();
    }

    @Override
    public int getCategory() {
        return super.getCategory();
    }

    /**
     * Same page name that logClick reports.
     */
    @Override
    public String getPage2() {
        return "TUBE_MY_PROFILE";
    }

    @Override
    public int getContainerResId() {
        return MineIds.tab_container;
    }

    @Override
    public int getViewPagerResId() {
        return MineIds.view_pager;
    }

    /**
     * The same isNewStyle flag is checked again in initViews and in the listeners, so the chosen
     * layout and the style-specific code follow one flag.
     */
    @Override
    public int getLayoutResId() {
        if (ThemeUtils.isNewStyle()) {
            return MineLayoutIds.fragment_mine_new_style;
        } else {
            return MineLayoutIds.fragment_mine;
        }
    }

    /**
     * Children are added in a fixed order; initPresenters creates the returned root on
     * rootContainer and binds it to pageHelper.
     */
    public final Presenter createPresenter() {
        Presenter presenter = new Presenter();
        presenter.addPresenter(new MineSettingsPresenter());
        presenter.addPresenter(new MineHeaderPresenter());
        presenter.addPresenter(new CollapsingHeaderPresenter());
        presenter.addPresenter(new MineAppBarPresenter());
        presenter.addPresenter(new MineBannerPresenter());
        presenter.addPresenter(new MineDataPresenter());
        presenter.addPresenter(new MinePrimeTabPresenter());
        presenter.addPresenter(new MinePagePresenter());
        return presenter;
    }

    /**
     * The given string goes into the refer field of the click parameters; onPageSelected passes a
     * per-tab name, or an empty string for positions above 4.
     */
    public final void logClick(String elementParams) {
        ConanReporter.reportClick(
                ClickMetaData.obtain()
                        .setPageName("TUBE_MY_PROFILE")
                        .setElementName("TUBE_MY_CONTENT_TAB")
                        .setElementParams(
                                ConanRequestParams.obtain()
                                        .setRefer(elementParams)
                                        .toJsonString()));
    }

    /**
     * Returns the live list that initTabs fills, the same instance on every call.
     */
    @Override
    public List<TabPage> getTabItems() {
        return tabs;
    }

    /**
     * Each call appends, so it must run once per instance, which onCreate provides; the list
     * order, the map indexes, getIndicatorOffset cases and the onPageSelected switch all use the
     * same numbering.
     */
    public final void initTabs() {
        // 添加历史记录标签
        tabs.add(
                new TabPage(
                        HistoryTabFragment.newInstance(),
                        new PagerSlidingTabStrip.PagerTabItem("id_mine_history", "历史")));
        // Index values are hard coded and must equal each tab's position in tabs.
        tabIndexMap.put("HISTORY", 0);

        // 添加追剧标签
        tabs.add(
                new TabPage(
                        ChaseTabFragment.newInstance(),
                        new PagerSlidingTabStrip.PagerTabItem("id_mine_chase", "在追")));
        tabIndexMap.put("CHASE", 1);

        // 添加点赞标签
        tabs.add(
                new TabPage(
                        LikeDetailFragment.newInstance(),
                        new PagerSlidingTabStrip.PagerTabItem("id_mine_like", "点赞")));
        tabIndexMap.put("LIKE", 2);

        // 添加已购买标签
        tabs.add(
                new TabPage(
                        PurchasedDetailFragment.newInstance(),
                        new PagerSlidingTabStrip.PagerTabItem("id_mine_purchased", "已购")));
        tabIndexMap.put("PURCHASE", 3);

        // 添加下载标签
        if (AppConfig.featureConfig.getValue().isDownloadEnabled()) {
            // Download is always last and present only when the flag is on, so the map holds 4 or
            // 5 entries; initViews reads the same flag for the offscreen page limit.
            tabs.add(
                    new TabPage(
                            DownloadDetailFragment.newInstance(),
                            new PagerSlidingTabStrip.PagerTabItem("id_mine_download", "下载")));
            tabIndexMap.put("DOWNLOAD", 4);
        }
    }

    /**
     * Offsets in pixels are converted from dp per index: 0, 47, 108, 169, 230, so each step after
     * the first adds 61 dp. Index 2 on a density of 3 gives 324 px. Any other index falls back to
     * 0, the same as the first tab.
     */
    public final long getIndicatorOffset(int index) {
        int offset;
        switch (index) {
            case 0:
                offset = 0;
                break;
            case 1:
                // 在追
                offset = ViewUtils2.dp2px(getActivity(), 47.0f);
                break;
            case 2:
                // 点赞
                offset = ViewUtils2.dp2px(getActivity(), 108.0f);
                break;
            case 3:
                // 已购
                offset = ViewUtils2.dp2px(getActivity(), 169.0f);
                break;
            case 4:
                // 下载
                offset = ViewUtils2.dp2px(getActivity(), 230.0f);
                break;
            default:
                offset = 0;
                break;
        }
        return offset;
    }

    /**
     * The animator must produce Float values, as ValueAnimator.ofFloat does. Left padding goes
     * from startLeft to 0 and right padding from startRight to endRight. With 13.5, 33.3 and 19.8
     * dp, a fraction of 0.5 gives a left of half of 13.5 dp and a right halfway between 33.3 and
     * 19.8 dp, truncated to int.
     */
    public static void animatePaddingShrink(float startLeft, float startRight, float endRight, TextView view,
            ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        view.setPadding((int) (startLeft - (startLeft - 0.0F) * fraction), view.getPaddingTop(),
                (int) (startRight - (startRight - endRight) * fraction), view.getPaddingBottom());
    }

    /**
     * Left padding grows from 0 to endLeft while right padding moves from startRight to endRight,
     * both linear in the animated fraction.
     */
    public static void animatePaddingGrow(float endLeft, float startRight, float endRight, TextView view,
            ValueAnimator animator) {
        float fraction = (Float) animator.getAnimatedValue();
        view.setPadding((int) ((endLeft - 0.0F) * fraction + 0.0F), view.getPaddingTop(),
                (int) (startRight - (startRight - endRight) * fraction), view.getPaddingBottom());
    }

    /**
     * Left padding is forced to 0 and only the right padding is interpolated.
     */
    public static void animateTextPadding(float startRight, float endRight, TextView view, ValueAnimator animator) {
        float right = startRight - (startRight - endRight) * (Float) animator.getAnimatedValue();
        view.setPadding(0, view.getPaddingTop(), (int) right, view.getPaddingBottom());
    }

    /**
     * Used for page changes that do not come from a drag in the new style. It slides the indicator
     * over 200 ms and, in parallel, animates the first tab's padding when the selection leaves or
     * returns to tab 0.
     */
    public final void updateIndicator(int targetPosition) {

        final TextView firstTab =
                (TextView) tabStrip.getTabsContainer().getChildAt(0);

        ObjectAnimator indicatorAnim =
                ObjectAnimator.ofFloat(indicatorView, "translationX",
                        indicatorView.getTranslationX(),
                        getIndicatorOffset(targetPosition));
        indicatorAnim.setDuration(200);

        // Leaving tab 0 while the first tab still has left padding shrinks it; returning to tab 0
        // while it has none grows it back; any other case leaves padding alone.
        if (targetPosition != 0 && firstTab.getPaddingLeft() != 0) {

            ValueAnimator paddingAnim =
                    ValueAnimator.ofFloat(0f, 1f);
            paddingAnim.setDuration(200);

            // Pixel values are computed once, before the animator starts, so that each frame
            // reuses them.
            final float leftDp = ViewUtils2.dp2px(getActivity(), 13.5f);
            final float rightDp = ViewUtils2.dp2px(getActivity(), 33.3f);
            final float targetRightDp = ViewUtils2.dp2px(getActivity(), 19.8f);

            paddingAnim.addUpdateListener(animation -> {
                    animatePaddingShrink(
                            leftDp,
                            rightDp,
                            targetRightDp,
                            firstTab,
                            animation);
            });

            paddingAnim.start();

        } else if (targetPosition == 0 && firstTab.getPaddingLeft() == 0) {

            // Grow case: left padding goes back to 13.5 dp, and the right padding uses the same
            // 33.3 to 19.8 dp range as the shrink case.
            ValueAnimator paddingAnim =
                    ValueAnimator.ofFloat(0f, 1f);
            paddingAnim.setDuration(200);

            final float leftDp = ViewUtils2.dp2px(getActivity(), 13.5f);
            final float rightDp = ViewUtils2.dp2px(getActivity(), 33.3f);
            final float targetRightDp = ViewUtils2.dp2px(getActivity(), 19.8f);

            paddingAnim.addUpdateListener(animation -> {
                animatePaddingGrow(
                        leftDp,
                        rightDp,
                        targetRightDp,
                        firstTab,
                        animation
                );
            });

            paddingAnim.start();
        }

        // On each indicator frame, if the target is not tab 0 and the left padding has already
        // reached 0, the right padding is pinned to 19.8 dp.
        indicatorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (targetPosition != 0 && firstTab.getPaddingLeft() == 0) {
                    firstTab.setPadding(0, firstTab.getPaddingTop(),
                            ViewUtils2.dp2px(getActivity(), 19.8f), firstTab.getPaddingBottom());
                }
            }
        });

        // The cast of every tab child to TextView requires the tabs container to hold only
        // TextViews.
        indicatorAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                ((TextView) tabStrip.getTabsContainer().getChildAt(targetPosition)).setTextColor(Color.parseColor("#615F73"));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                for (int i = 0; i < tabStrip.getTabsContainer().getChildCount(); i++) {
                    ((TextView) tabStrip.getTabsContainer().getChildAt(i)).setTextColor(
                            Color.parseColor(i == targetPosition ? "#FFFFFF" : "#615F73"));
                }

                // Pins the first tab's final padding whenever the target is not tab 0, whatever
                // the padding animation reached.
                if (targetPosition != 0) {
                    firstTab.setPadding(0, firstTab.getPaddingTop(),
                            ViewUtils2.dp2px(getActivity(), 19.8f), firstTab.getPaddingBottom());
                }
            }
        });

        indicatorAnim.start();
    }

    // 页面滚动和选择事件监听
    public final ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {

                // ViewPager reports the left page of the visible pair with an offset from 0 to 1.
                // lastPosition is latched from currentPosition at the first callback after a drag
                // starts, because the state change resets it to -1.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (isDragging && tabChangeListener != null) {

                        // 初始化滚动位置
                        if (lastPosition == -1) {
                            lastPosition = currentPosition;
                        }

                        // 计算滚动方向和进度
                        boolean forward;
                        float offset;

                        // From page 1 moving to page 2, position 1 with offset 0.3 gives
                        // onTabScrolled(1, 2, true, 0.3); from page 1 moving back to 0, position 0
                        // with offset 0.7 gives onTabScrolled(1, 0, false, 0.3).
                        if (positionOffset > 0.0f) {
                            if (position >= lastPosition) {
                                // 包括相邻相等的，判断为向前滚动
                                forward = true;
                                offset = positionOffset;
                                tabChangeListener.onTabScrolled(position, position + 1, forward, offset);
                            } else {
                                forward = false;
                                offset = 1.0f - positionOffset;
                                tabChangeListener.onTabScrolled(lastPosition, position, forward, offset);
                            }
                        } else if (positionOffset == 0.0f) {
                            // An exact zero offset means the pager rests on a page; it is reported
                            // with full progress only if that page differs from the latched one.
                            if (position != lastPosition) {
                                if (position > lastPosition) {
                                    forward = true;
                                } else {
                                    forward = false;
                                }
                                offset = 1.0f;
                                tabChangeListener.onTabScrolled(lastPosition, position, forward, offset);
                            }
                        }
                    } else {
                        // isDragging stays true through SETTLING until IDLE, so this branch covers
                        // scrolls that no drag started, such as setCurrentItem; away from page 0
                        // it keeps the first tab at its compact padding.
                        if (ThemeUtils.isNewStyle() && position != 0) {
                            final TextView firstTab =
                                    (TextView) tabStrip.getTabsContainer().getChildAt(0);

                            firstTab.setPadding(0, firstTab.getPaddingTop(),
                                    ViewUtils2.dp2px(getActivity(), 19.8f), firstTab.getPaddingBottom());

                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // DRAGGING sets the drag flag and clears the latch, IDLE clears both, and
                    // SETTLING keeps the drag state so a released drag still reports through
                    // tabChangeListener.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // 停止滚动
                            isDragging = false;
                            lastPosition = -1;
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            // 开始拖动
                            isDragging = true;
                            lastPosition = -1;
                            break;
                        case ViewPager.SCROLL_STATE_SETTLING:
                            // 松手后自动滑动中，不处理
                            break;
                    }
                }

                @Override
                public void onPageSelected(int position) {

                    // A selection that arrives before any scroll callback has latched lastPosition
                    // is not reported to the listener.
                    if (isDragging && tabChangeListener != null) {
                        if (lastPosition != -1 && lastPosition != position) {
                            boolean isForward = position > lastPosition;
                            tabChangeListener.onTabChanged(lastPosition, position, isForward);
                        }
                    } else {
                        // New style without a drag: the selected flag is set on exactly one tab
                        // view, then the indicator animates to the new tab.
                        if (ThemeUtils.isNewStyle() && !isDragging) {

                            for (int i = 0; i < tabStrip.getTabsContainer().getChildCount(); i++) {
                                tabStrip.getTabsContainer().getChildAt(i).setSelected(i == position ? true : false);
                            }

                            updateIndicator(position);
                        }
                    }

                    // Updated in every branch, because the next drag seeds lastPosition from it.
                    currentPosition = position;
                    // Every selection is logged, including the manual call at startup, with an
                    // empty name for positions above 4.
                    String reupload = "";
                    switch (position) {
                        case 0:
                            reupload = "history";
                            break;
                        case 1:
                            reupload = "following";
                            break;
                        case 2:
                            reupload = "like";
                            break;
                        case 3:
                            reupload = "purchased";
                            break;
                        case 4:
                            reupload = "download";
                            break;
                    }
                    logClick(reupload);
                }
            };

    /**
     * ViewStub.inflate needs a parent; the parent checks make repeated calls do nothing.
     */
    public final void inflateStubs() {
        if (headerStub != null && headerStub.getParent() != null) {
            headerStub.inflate();
        }

        if (emptyStub != null && emptyStub.getParent() != null) {
            emptyStub.inflate();
        }
    }

    /**
     * Each call creates and starts a new VisibleHelper and stores it both in the field, for
     * onPause, and in the model.
     */
    public final MinePageModel createPageHelper() {
        MinePageModel helper = new MinePageModel();
        helper.fragment = this;

        VisibleHelper exposureHelper = this.exposureHelper = new VisibleHelper(this, mContainerView, 70);
        exposureHelper.start();
        helper.visibleHelper = exposureHelper;
        return helper;
    }

    /**
     * When interception is on, the press is consumed and a PageChangeEvent carrying the stored
     * target is posted instead.
     */
    @Override
    public boolean onBackPressed() {
        if (shouldInterceptBack) {
            EventBus.getDefault().post(new PageChangeEvent(false, backTargetName, backTargetId, true));
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Runs before onViewCreated, so the tab list is complete before any view of this fragment
     * exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registration happens in initViews, which runs on the first onMainStart for each view.
        // Unregistering here pairs with that call.
        EventBus.getDefault().unregister(this);
        // The next onMainStart builds new presenters, so the old ones are released here.
        if (presenter != null) {
            presenter.destroy();
        }
        // Clearing this makes the next onMainStart treat the new view as uninitialized and rebuild
        // it.
        rootContainer = null;
        // Detaches from the old pager; initViews attaches the listener again to the new one.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Delivered on the main thread; each event overwrites all three back-press fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageChangeEvent event) {
        shouldInterceptBack = event.isInterceptBack();
        backTargetName = event.getTargetName();
        backTargetId = event.getTargetId();
    }

    /**
     * rootContainer works as the once-per-view guard. Stubs are inflated before initViews so that
     * its findViewById calls can reach what they contain, and tab setup is enabled again after
     * onViewCreated turned it off.
     */
    @Override
    public void onMainStart() {
        if (rootContainer != null) {
            // 已经初始化过
            return;
        }

        // 填充视图片段
        inflateStubs();

        setTabsInitEnabled(true);

        setupViewPager();

        // 初始化视图
        initViews();
    }

    /**
     * exposureHelper stays null until initPresenters has run, hence the check.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (exposureHelper != null) {
            exposureHelper.pause();
        }
    }

    @Override
    public boolean enableLazy() {
        // 启用懒加载
        return true;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    /**
     * Tab setup is turned off and the stubs are looked up before super.onViewCreated runs;
     * onMainStart turns tab setup on again.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setTabsInitEnabled(false);

        headerStub = (ViewStub) findViewById(MineIds.header_stub);
        emptyStub = (ViewStub) findViewById(MineIds.empty_stub);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Unknown names return -1; for example "DOWNLOAD" gives -1 when the download flag is off.
     */
    public Integer getTabPosition(String tabType) {
        if (tabIndexMap != null && tabIndexMap.containsKey(tabType)) {
            return tabIndexMap.get(tabType);
        }
        return -1;
    }

    /**
     * The pager must be stored in the model before bind so that presenters can read it; the root
     * presenter is created on rootContainer first.
     */
    public final void initPresenters() {
        pageHelper = createPageHelper();
        pageHelper.viewPager = viewPager;

        presenter = createPresenter();
        presenter.create(rootContainer);
        presenter.bind(pageHelper);
    }

    /**
     * Registers for events before finding views, and onDestroyView balances this registration.
     */
    public final void initViews() {
        EventBus.getDefault().register(this);

        rootContainer = (ViewGroup) findViewById(MineIds.root_container);
        toolbarContainer = (ViewGroup) findViewById(MineIds.toolbar_container);
        viewPager = (KSViewPager) findViewById(MineIds.view_pager);
        anchorView = findViewById(MineIds.anchor_view);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(MineIds.collapsing_toolbar);
        headerView = findViewById(MineIds.header_view);
        indicatorView = findViewById(MineIds.indicator_view);

        final int statusBarHeight = MineUtils.getStatusBarHeight(getContext());
        // Only a translucent status bar needs the toolbar pushed down by the status-bar height.
        if (CompactUtils.isTranslucentStatusBar(getActivity())) {
            toolbarContainer.setPadding(0, statusBarHeight, 0, 0);
        }

        initPresenters();

        if (ThemeUtils.isNewStyle()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();

            // With a density of 3 and a 72 px status bar, the header gets a top margin of -72 and
            // a height of 144 + 72 = 216 px, and the collapse minimum is 144 - 48 = 96 px.
            params.topMargin = -statusBarHeight;
            params.height = ViewUtils2.dp2px(mContext, 48.0f) + statusBarHeight;
            headerView.setLayoutParams(params);

            final int heightInDp = ViewUtils2.dp2px(mContext, 48.0f) - ViewUtils2.dp2px(mContext, 16.0f);
            collapsingToolbar.setMinimumHeight(heightInDp);
            pageHelper.minHeight = heightInDp;
        }

        // Posted so that the anchor has been laid out before its screen position is read; old
        // style only. With an anchor at y = 300 px, a density of 3 and a 72 px status bar, the
        // height is 300 + 111 = 411 and the minimum is 411 - 72 - 48 = 291 px.
        anchorView.post(new TaskRunnable() {
            @Override
            public void doTask() {
                if (!ThemeUtils.isNewStyle()) {
                    final int[] locations = new int[2];
                    anchorView.getLocationOnScreen(locations);

                    final int heightInDp = locations[1] + ViewUtils2.dp2px(toolbarContainer.getContext(), 37.0f);

                    final int anchorViewBottom = heightInDp - statusBarHeight
                            - ViewUtils2.dp2px(MineProfileFragment.this.mContext, 16.0f);

                    collapsingToolbar.setMinimumHeight(anchorViewBottom);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
                    params.topMargin = -statusBarHeight;
                    params.height = heightInDp;
                    headerView.setLayoutParams(params);

                    // 同步折叠栏的最小高度
                    MinePageModel helper = pageHelper;
                    helper.minHeight = anchorViewBottom;
                }
            }
        });

        // The limit equals the tab count, 5 or 4, so every sub-tab page stays alive once created.
        viewPager.setOffscreenPageLimit(AppConfig.featureConfig.getValue().isDownloadEnabled() ? 5 : 4);

        tabStrip.setTextColor(ThemeUtils.isNewStyle() ? MineDrawables.mine_tab_text_color_new_style : MineDrawables.mine_tab_text_color);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Runs the selection logic for tab 0 by hand: isDragging is false here, so the new style
        // sets up the selection and indicator, and a click for "history" is logged.
        pageChangeListener.onPageSelected(0);

        if (ThemeUtils.isNewStyle()) {

            // Installed after the manual selection above, so that call never reaches these drag
            // callbacks.
            tabChangeListener = new TabChangeListener() {

                @Override
                public void onTabScrolled(int currentIndex, int targetIndex, boolean isForward, float progress) {
                    // 处理非法的进度值
                    if (progress < 0.0f) {
                        return;
                    }
                    if (progress > 1.0f) {
                        return;
                    }

                    final TextView currentTab =
                            ((TextView) tabStrip.getTabsContainer().getChildAt(currentIndex));

                    final TextView targetTab =
                            ((TextView) tabStrip.getTabsContainer().getChildAt(targetIndex));

                    final TextView firstTab =
                            (TextView) tabStrip.getTabsContainer().getChildAt(0);

                    // Linear move between the two offsets; going from 0 to 1 at progress 0.5
                    // places the indicator at 23.5 dp.
                    if (isForward) {
                        indicatorView.setTranslationX(
                                getIndicatorOffset(currentIndex) +
                                        (getIndicatorOffset(targetIndex) -
                                                getIndicatorOffset(currentIndex)) * progress);

                        // Leaving tab 0: at progress 0 the padding is 13.5 dp left and 33.3 dp
                        // right, and at progress 1 it is 0 left and 19.8 dp right.
                        if (currentIndex == 0) {
                            final float leftDp = ViewUtils2.dp2px(getActivity(), 13.5f);
                            firstTab.setPadding(
                                    (int) ((leftDp) * (1.0f - progress)),
                                    firstTab.getPaddingTop(),
                                    ViewUtils2.dp2px(getActivity(), 19.8f) + (int) (ViewUtils2.dp2px(getActivity(), 13.5f) * (1f - progress)),
                                    firstTab.getPaddingBottom());

                        } else if (currentIndex >= 1) {
                            firstTab.setPadding(0, firstTab.getPaddingTop(),
                                    ViewUtils2.dp2px(getActivity(), 19.8f), firstTab.getPaddingBottom());

                        }

                    } else {
                        // Backward drags interpolate from the current offset down toward the
                        // target offset.
                        indicatorView.setTranslationX(getIndicatorOffset(currentIndex) -
                                (getIndicatorOffset(currentIndex) - getIndicatorOffset(targetIndex)) * progress);

                        // Entering tab 0 mirrors the forward case: left padding grows to 13.5 dp
                        // while the right padding drops from 33.3 to 19.8 dp.
                        if (targetIndex == 0) {

                            firstTab.setPadding(
                                    (int) (ViewUtils2.dp2px(getActivity(), 13.5f) * progress),
                                    firstTab.getPaddingTop(),
                                    ViewUtils2.dp2px(getActivity(), 33.3f) - ((int) (ViewUtils2.dp2px(getActivity(), 13.5f) * progress)),
                                    firstTab.getPaddingBottom());

                            // At or below this progress, the right padding is animated over 150 ms
                            // back to 19.8 dp. A reused animator is cancelled and restarted with
                            // the right-padding start value captured when it was first built.
                            if (progress <= 0.00092589855f) {
                                if (slideAnimator == null) {
                                    slideAnimator = ValueAnimator.ofFloat(0f, 1f);
                                    slideAnimator.setDuration(150);

                                    final float rightStart = firstTab.getPaddingRight();
                                    final float rightEnd = ViewUtils2.dp2px(getActivity(), 19.8f);

                                    slideAnimator.addUpdateListener(animation -> {
                                        animateTextPadding(rightStart, rightEnd, firstTab, animation);
                                    });
                                    slideAnimator.start();

                                } else {
                                    slideAnimator.cancel();
                                    slideAnimator.start();
                                }
                            }
                        } else if (targetIndex >= 1) {
                            firstTab.setPadding(0, firstTab.getPaddingTop(),
                                    ViewUtils2.dp2px(getActivity(), 19.8f), firstTab.getPaddingBottom());
                        }
                    }

                    // Text style flips at the halfway point: the tab that is closer gets "#FFFFFF"
                    // and fake bold, the other gets "#615F73".
                    if (progress >= 0.5) {
                        targetTab.setTextColor(Color.parseColor("#FFFFFF"));
                        targetTab.getPaint().setFakeBoldText(true);
                        currentTab.setTextColor(Color.parseColor("#615F73"));
                        currentTab.getPaint().setFakeBoldText(false);

                    } else {
                        targetTab.setTextColor(Color.parseColor("#615F73"));
                        targetTab.getPaint().setFakeBoldText(false);
                        currentTab.setTextColor(Color.parseColor("#FFFFFF"));
                        currentTab.getPaint().setFakeBoldText(true);
                    }
                }

                @Override
                public void onTabChanged(int fromIndex, int toIndex, boolean isForward) {
                    // Runs 180 ms later on the UI thread; tabIndexMap.size() - 1 is the last
                    // index, 3 or 4, depending on the download flag.
                    ThreadUtils.runOnUiThreadDelay(
                            new TaskRunnable() {
                                @Override
                                public void doTask() {
                                    final TextView firstTab =
                                            ((TextView) tabStrip.getTabsContainer().getChildAt(0));

                                    // A forward change to the last tab clears the first tab's left
                                    // padding and gives the last tab the selected text style.
                                    if (isForward && toIndex == tabIndexMap.size() - 1) {
                                        firstTab.setPadding(0, firstTab.getPaddingTop(),
                                                firstTab.getPaddingRight(), firstTab.getPaddingBottom());

                                        final TextView lastTab =
                                                ((TextView) tabStrip.getTabsContainer()
                                                        .getChildAt(tabIndexMap.size() - 1));

                                        lastTab.setTextColor(Color.parseColor("#FFFFFF"));
                                        lastTab.getPaint().setFakeBoldText(true);
                                    }

                                    // A backward change to tab 0 gives the first tab the selected
                                    // text style.
                                    if (!isForward && toIndex == 0) {
                                        firstTab.setTextColor(Color.parseColor("#FFFFFF"));
                                        firstTab.getPaint().setFakeBoldText(true);
                                    }
                                }
                            }, 180);

                }
            };
        }
    }

    /**
     * Events arrive only after initViews has registered, so viewPager is set by then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineSubPageChangeEvent event) {
        String subTab = event.getSubTabName();

        // Names must match the map keys such as "HISTORY"; unknown names and out-of-range indexes
        // are ignored.
        Integer position = tabIndexMap.get(subTab);
        if (position == null || position < 0 || position >= tabIndexMap.size()) {
            return;
        }

        // The jump happens without smooth scrolling and outside a drag, so onPageSelected takes
        // its non-drag branch, which animates the indicator in the new style and logs the click.
        viewPager.setCurrentItem(position, false);
    }
}
