/*
 * Shows a "chase" area that switches between two child collection lists: drama ("tube") at index 0
 * and, only when the config's isNovelEnabled() is true, novel at index 1. The child fragments are
 * built in onCreate. onViewCreated then binds one of two layouts (a MineSubTabHeader in the new
 * theme style, plain TextView tabs otherwise), opens tab 0 and registers for home-state and
 * EventBus updates, which onDestroyView unregisters. selectTab adds, shows and hides children by
 * tag and then calls updateEditView. That method uses the hasTubeCollect and hasNovelCollect flags
 * fed by BookshelfStateEvent to decide whether the edit entry is visible.
 */
package com.kwai.theater.component.mine.subTab.chase;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.base.home.HomeStateNotifier;
import com.kwai.theater.component.base.utils.SafeClickListener;
import com.kwai.theater.component.base.utils.ThemeUtils;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.component.mine.subTab.EditPage;
import com.kwai.theater.component.mine.subTab.EditType;
import com.kwai.theater.component.mine.subTab.chase.novel.NovelCollectFragment;
import com.kwai.theater.component.mine.subTab.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailFragment;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.component.mine.view.MineSubTabHeader;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.event.MineSubPageChangeEvent;
import com.kwai.theater.framework.base.compact.BaseFragment;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.BookshelfStateEvent;
import com.kwai.theater.framework.core.model.PageChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChaseTabFragment extends BaseFragment {
    /**
     * Position equals tab index, so index 1 exists only when novel is enabled; callers must not
     * select tab 1 otherwise.
     */
    public final List<BaseFragment> tabFragments = new ArrayList<>();
    /**
     * Filled only in the old style, so in the new style the selection loop in selectTab does
     * nothing.
     */
    public final Map<Integer, TextView> tabTextViews = new HashMap<>();
    public TextView followingNovelTab;
    public TextView followingTubeTab;
    public ViewGroup emptyContainer;
    public ViewGroup tabContainer;
    /**
     * Current tab (0 tube, 1 novel); it picks the edit page type and which collect flag controls
     * the edit entry.
     */
    public int selectedIndex;
    public View emptyButton;
    /**
     * Non-null only inside selectTab, between beginTransaction and commit.
     */
    public KSFragmentTransaction pendingTransaction = null;

    /**
     * Both flags start false, so the edit entry stays hidden until a BookshelfStateEvent reports
     * collected items.
     */
    public boolean hasTubeCollect = false;
    public boolean hasNovelCollect = false;
    public View editView;
    public MineSubTabHeader tabHeader;
    public KSFragmentManager childFragmentManager;

    /**
     * When the home state changes, the novel-enabled or new-style layouts toggle the whole tab
     * container. The old layout shows its empty container only if the state is visible and the
     * tube list has collects.
     */
    public final HomeStateNotifier.StateListener headerStateListener = new HomeStateNotifier.StateListener() {
        @Override
        public void onStateChanged(boolean visible) {
            boolean isMineNewStyle = AppConfig.mineTabConfig.getValue().isNovelEnabled();
            if (isMineNewStyle || ThemeUtils.isNewStyle()) {
                tabContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                emptyContainer.setVisibility(visible && hasTubeCollect ? View.VISIBLE : View.GONE);
            }
        }
    };

    // 工厂方法
    public static ChaseTabFragment newInstance() {
        Bundle args = new Bundle();
        ChaseTabFragment fragment = new ChaseTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds "android:switcher:<id>:<index>". selectTab passes the layout id and the tab index, so
     * tab 1 gets a tag ending in ":1", which lets an existing child be found again instead of
     * added twice.
     */
    public static String makeFragmentTag(int viewPagerid, long fragmentId) {
        return "android:switcher:" + viewPagerid + ":" + fragmentId;
    }

    // 生命周期
    @Override
    public int getLayoutResId() {
        // Called again on every selectTab to build tags, so tags differ between the two styles.
        return ThemeUtils.isNewStyle() ? MineLayoutIds.fragment_chase_tab_new : MineLayoutIds.fragment_chase_tab;
    }

    // 关闭懒加载
    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the tube fragment must be added first to sit at index 0, with the novel
        // fragment at index 1.
        addTubeFragment();
        if (AppConfig.mineTabConfig.getValue().isNovelEnabled()) {
            addNovelFragment();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In the new style this same view is cast to MineSubTabHeader, so that layout must declare
        // it with this id.
        tabContainer = findViewById(MineIds.chase_tab_container);
        boolean isSubDramaNewStyle = AppConfig.mineTabConfig.getValue().isNovelEnabled();
        if (ThemeUtils.isNewStyle()) {
            tabHeader = (MineSubTabHeader) tabContainer;
            editView = tabHeader.getEditLayout();
            // An empty second title is passed when novel is disabled.
            tabHeader.setTabTitles("短剧", isSubDramaNewStyle ? "小说" : "");
            tabHeader.setOnTabSelectListener(0, this::onTabChanged);
            // The novel-enabled flag is captured once here and reused for every later edit click.
            tabHeader.setEditClickListener(editClickView -> onEditClick(isSubDramaNewStyle, editClickView));
        } else {
            followingTubeTab = findViewById(MineIds.following_tube_tab);
            // Tube starts bold and novel normal, matching the selectTab(0) below.
            followingTubeTab.getPaint().setFakeBoldText(true);
            followingNovelTab = findViewById(MineIds.following_novel_tab);
            followingNovelTab.setTypeface(null, Typeface.NORMAL);

            tabTextViews.put(0, followingTubeTab);
            tabTextViews.put(1, followingNovelTab);

            emptyContainer = findViewById(MineIds.chase_empty_container);
            emptyButton = findViewById(MineIds.chase_empty_button);

            // Must run after tabContainer and emptyContainer are found, because it may change
            // their visibility.
            bindTabClicks();
            emptyButton.setOnClickListener(new SafeClickListener(ChaseTabFragment::onEmptyClick));

            editView = findViewById(MineIds.chase_edit_entry);
            editView.setOnClickListener(new SafeClickListener(this::onEditEntryClick));
        }
        // Opens the tube tab before listeners are registered, adding its child fragment if no
        // fragment with its tag exists.
        selectTab(0);
        HomeStateNotifier.getInstance().addListener(headerStateListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        HomeStateNotifier.getInstance().removeListener(headerStateListener);
    }

    public final void addTubeFragment() {
        TubeCollectDetailParam tubeCollectDetailParam = new TubeCollectDetailParam();
        tubeCollectDetailParam.isFromMinePage = true;
        TubeCollectDetailFragment tubeCollectDetailFragment = TubeCollectDetailFragment.newInstance(tubeCollectDetailParam);
        tabFragments.add(tubeCollectDetailFragment);
    }

    public final void addNovelFragment() {
        NovelCollectDetailParam novelCollectDetailParam = new NovelCollectDetailParam();
        novelCollectDetailParam.isFromMinePage = true;
        NovelCollectFragment novelCollectFragment = NovelCollectFragment.newInstance(novelCollectDetailParam);
        tabFragments.add(novelCollectFragment);
    }


    /**
     * Old style only: wires the tube tab and, when novel is enabled, the novel tab. Otherwise it
     * hides the novel tab and the tab bar and shows the empty container.
     */
    public final void bindTabClicks() {
        followingTubeTab.setOnClickListener(this::onFollowingTubeClick);
        boolean isNewMineStyle = AppConfig.mineTabConfig.getValue().isNovelEnabled();
        if (isNewMineStyle) {
            followingNovelTab.setOnClickListener(this::onFollowingNovelClick);
        } else {
            followingNovelTab.setVisibility(View.GONE);
            //都没有tab，不展示tab栏
            tabContainer.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Indices other than 0 or 1 are still selected but nothing is logged.
     */
    private void onTabChanged(int tabIndex) {
        selectTab(tabIndex);
        if (tabIndex == 0) logClick("following_tube");
        else if (tabIndex == 1) logClick("following_novel");
    }


    private void onEditClick(boolean show, View view) {
        // NOVEL is chosen only when novel is enabled and a tab other than 0 is selected; every
        // other case edits TUBE.
        String page = show && selectedIndex != 0 ? EditType.NOVEL : EditType.TUBE;
        EventBus.getDefault().post(new PageChangeEvent(true, page, EditPage.CHASE, false));
    }

    /**
     * Updates the bold styling by hand, because selectTab only sets the selected state.
     */
    private void onFollowingTubeClick(View view) {
        followingTubeTab.getPaint().setFakeBoldText(true);
        followingNovelTab.setTypeface(null, Typeface.NORMAL);
        selectTab(0);
        logClick("following_tube");
    }

    /**
     * Reports a click on the profile page's content tab, with the tab name (for example
     * "following_tube") as the element parameter.
     */
    public final void logClick(String elementId) {
        ClickMetaData conanEvent = ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_CONTENT_TAB");
        ConanRequestParams smallEmptyParams = ConanRequestParams
                .create()
                .setTabName(elementId);
        conanEvent.setElementParams(smallEmptyParams.build());
        ConanReporter.reportClick(conanEvent);
    }

    private void onFollowingNovelClick(View view) {
        followingNovelTab.getPaint().setFakeBoldText(true);
        followingTubeTab.setTypeface(null, Typeface.NORMAL);
        selectTab(1);
        logClick("following_novel");
    }


    /**
     * Always opens the tube edit page, whichever tab is selected.
     */
    public static void onEmptyClick(View view) {
        EventBus.getDefault().post(new PageChangeEvent(true, EditType.TUBE, EditPage.CHASE, false));
    }

    private void onEditEntryClick(View view) {
        // Unlike onEditClick, no config check is made here; any index other than 0 maps to NOVEL.
        String page = selectedIndex == 0 ? EditType.TUBE : EditType.NOVEL;
        EventBus.getDefault().post(new PageChangeEvent(true, page, EditPage.CHASE, false));
    }

    /**
     * For tab 0, the novel-enabled and new-style cases toggle editView by hasTubeCollect. The old
     * style with novel disabled toggles emptyContainer instead, so tube collects set to true show
     * that container and leave editView alone. Tab 1 follows hasNovelCollect, and other indices
     * change nothing.
     */
    public final void updateEditView() {
        if (selectedIndex == 0) {
            boolean isNewMineStyle = AppConfig.mineTabConfig.getValue().isNovelEnabled();
            if (isNewMineStyle) {
                if (hasTubeCollect) {
                    editView.setVisibility(View.VISIBLE);
                } else {
                    editView.setVisibility(View.GONE);
                }
            } else if (ThemeUtils.isNewStyle()) {
                if (hasTubeCollect) {
                    editView.setVisibility(View.VISIBLE);
                } else {
                    editView.setVisibility(View.GONE);
                }
            } else {
                if (hasTubeCollect) {
                    emptyContainer.setVisibility(View.VISIBLE);
                } else {
                    emptyContainer.setVisibility(View.GONE);
                }
            }
        } else if (selectedIndex == 1) {
            if (hasNovelCollect) {
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
            }
        }
    }

    public final void selectTab(int tabIndex) {
        for (Map.Entry<Integer, TextView> entry : tabTextViews.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setSelected(entry.getKey() == tabIndex);
            }
        }
        selectedIndex = tabIndex;
        // The child manager is fetched once and cached for later switches.
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }

        pendingTransaction = childFragmentManager.beginTransaction();
        String tag0 = makeFragmentTag(getLayoutResId(), 0);
        String tag1 = makeFragmentTag(getLayoutResId(), 1);
        KSFragment fragment0 = childFragmentManager.findFragmentByTag(tag0);

        KSFragment fragment1 = childFragmentManager.findFragmentByTag(tag1);

        // A child is placed only when no fragment with its tag is found. Each tab has its own
        // container, so replacing one does not remove the other.
        if (tabIndex == 0 && fragment0 == null) {
            fragment0 = tabFragments.get(tabIndex);
            pendingTransaction.replace(MineIds.tube_collect_container, tabFragments.get(tabIndex), tag0);
        }

        if (tabIndex == 1 && fragment1 == null) {
            fragment1 = tabFragments.get(tabIndex);
            pendingTransaction.replace(MineIds.novel_collect_container, tabFragments.get(tabIndex), tag1);
        }
        // Shows the chosen child and hides the other one if it was ever added.
        if (tabIndex == 0) {
            pendingTransaction.show(fragment0);
            if (fragment1 != null) {
                pendingTransaction.hide(fragment1);
            }
        }

        if (tabIndex == 1) {
            if (fragment0 != null) {
                pendingTransaction.hide(fragment0);
            }
            pendingTransaction.show(fragment1);
        }
        // Allowing state loss lets a switch commit even after state is saved, at the cost of that
        // transaction not being restored.
        pendingTransaction.commitAllowingStateLoss();
        pendingTransaction = null;
        // Runs after selectedIndex is updated so the edit entry matches the new tab.
        updateEditView();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookshelfStateEvent event) {
        if (event == null) return;
        // Only the "tub_collect" and "novel_collect" types are handled; other types are ignored
        // without change.
        if ("tub_collect".equals(event.getCollectType())) {
            hasTubeCollect = event.hasCollect();
            updateEditView();
        } else if ("novel_collect".equals(event.getCollectType())) {
            hasNovelCollect = event.hasCollect();
            updateEditView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineSubPageChangeEvent event) {
        // Ignores events for other sub tabs; getSubTabName() must not return null, because equals
        // is called on it.
        if (!event.getSubTabName().equals("CHASE")) return;
        if (event.isTube()) {
            selectTab(0);
        } else {
            boolean isNewMineStyle = AppConfig.mineTabConfig.getValue().isNovelEnabled();
            // Novel requests are dropped when novel is disabled, so selectTab(1) never indexes a
            // missing fragment.
            if (!isNewMineStyle) {
                return;
            }
            selectTab(1);
        }
    }
}
