/*
 * Hosts the history sub-tab of the mine page, with a short-drama (tube) history page and, when
 * novels are enabled in config, a novel history page, switched inside a child fragment manager.
 * onCreate builds the tab fragments, tube first, so each list index equals its tab index.
 * onViewCreated wires either the new-style MineSubTabHeader or the old text tabs, shows tab 0, and
 * registers a home-visibility listener and EventBus, both undone in onDestroyView.
 * BookshelfStateEvent updates the has-history flags that decide whether edit entries show, and
 * MineSubPageChangeEvent for the HISTORY page switches tabs from outside. Edit clicks post a
 * PageChangeEvent naming the current tab.
 */
package com.kwai.theater.component.mine.subTab.history;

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
import com.kwai.theater.component.mine.subTab.history.novel.NovelHistoryFragment;
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryFragment;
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

public class HistoryTabFragment extends BaseFragment {

    /**
     * Set only in the new style; stays null in the old style.
     */
    public MineSubTabHeader header;

    /**
     * In the new style this is the header's edit layout, in the old style the edit_layout view;
     * updateTabVisibility shows it only when the current tab has history.
     */
    public View editView;

    /**
     * Set only in the old style; the selected tab gets fake bold and the other a normal typeface.
     */
    public TextView tubeTab;
    public TextView novelTab;

    public View headerView;
    public View tubeEntry;
    /**
     * Old style only; holds the tube edit entry used when novels are disabled.
     */
    public ViewGroup tubeContainer;

    /**
     * 0 is the tube tab and 1 the novel tab; switchTab writes it before updateTabVisibility and
     * the edit handlers read it.
     */
    public int currentTab;

    public KSFragmentManager fragmentManager;
    /**
     * Holds a transaction only while switchTab runs and is reset to null afterwards.
     */
    public KSFragmentTransaction transaction = null;

    /**
     * Index 0 is the tube fragment; index 1 exists only when novels are enabled, so with novels
     * off the list has a single entry.
     */
    public final List<BaseFragment> tabFragments = new ArrayList<>();

    /**
     * Filled only in the old style, so in the new style the selection loop in switchTab has
     * nothing to update.
     */
    public final Map<Integer, TextView> tabTextViews = new HashMap<>();

    /**
     * Both flags start false, so edit entries stay hidden until a BookshelfStateEvent reports
     * data.
     */
    public boolean hasTubeHistory = false;
    public boolean hasNovelHistory = false;

    @Override
    public int getLayoutResId() {
        if(ThemeUtils.isNewStyle()){
            return MineLayoutIds.fragment_history_tab_new;
        }
        return MineLayoutIds.fragment_history_tab;
    }

    @Override
    public boolean enableLazy() {
        // Lazy loading is turned off for this fragment.
        return false;
    }

    @Override
    public void onMainStart() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tube must be added first so that tabFragments.get(0) is tube and get(1) is novel.
        initTubeFragment();
        initNovelFragment();
    }

    public final HomeStateNotifier.StateListener visibilityListener =
            new HomeStateNotifier.StateListener() {
                @Override
                public void onStateChanged(boolean shown) {
                    // With novels enabled or the new style, the whole header follows the home
                    // state; otherwise only the tube edit container does, and only while tube
                    // history exists.
                    boolean isDramaBook = AppConfig.novelConfig.getValue().isNovelEnabled() || ThemeUtils.isNewStyle();
                    if (isDramaBook) {
                        headerView.setVisibility(shown ? View.VISIBLE : View.GONE);
                    } else {
                        tubeContainer.setVisibility(shown && hasTubeHistory ? View.VISIBLE : View.GONE);
                    }
                }
            };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        HomeStateNotifier.getInstance().removeListener(visibilityListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookshelfStateEvent event) {
        if (event != null) {
            // Only the keys "tub_history" and "novel_history" are handled; any other key leaves
            // both flags unchanged.
            if ("tub_history".equals(event.getKey())) {
                hasTubeHistory = event.hasData();
                updateTabVisibility();
            } else if ("novel_history".equals(event.getKey())) {
                hasNovelHistory = event.hasData();
                updateTabVisibility();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerView = findViewById(MineIds.history_header);

        // This flag checks only the novel config, unlike the visibility listener, which also
        // counts the new style.
        boolean isDramaBook = AppConfig.novelConfig.getValue().isNovelEnabled();
        if (ThemeUtils.isNewStyle()) {
            header = (MineSubTabHeader) headerView;
            editView = header.getEditLayout();
            header.setTabTitles("短剧", isDramaBook ? "小说" : "");
            // Starts the header at index 0 and routes taps to selectTab, which switches the tab
            // and logs the click.
            header.bindTabs(0, this::selectTab);
            header.setEditClickListener(v -> onEditClicked(isDramaBook, v));
        }else{
            tubeTab = (TextView) findViewById(MineIds.tube_tab);
            tubeTab.getPaint().setFakeBoldText(true);
            novelTab = (TextView) findViewById(MineIds.novel_tab);
            novelTab.setTypeface(null, Typeface.NORMAL);

            tabTextViews.put(0, tubeTab);
            tabTextViews.put(1, novelTab);

            tubeContainer = (ViewGroup) findViewById(MineIds.tube_edit_container);
            tubeEntry = findViewById(MineIds.tube_edit_button);
            bindTabClicks();
            tubeEntry.setOnClickListener(new SafeClickListener(v -> onTubeEditClicked(v)));

            editView = findViewById(MineIds.edit_layout);
            editView.setOnClickListener(new SafeClickListener(v -> onEditClickedByTab(v)));
        }

        // Shows the tube tab on every view creation, which also sets the edit entry's initial
        // visibility.
        switchTab(0);

        HomeStateNotifier.getInstance().addListener(visibilityListener);
        EventBus.getDefault().register(this);
    }

    public final void initNovelFragment() {
        // With novels disabled, no novel fragment is built and tabFragments keeps only the tube
        // entry.
        if (!AppConfig.novelConfig.getValue().isNovelEnabled()) {
            return;
        }
        TubeHistoryDetailParam param = new TubeHistoryDetailParam();
        // The novel page also takes a TubeHistoryDetailParam with the same enter source.
        param.enterSource = "BOTTOM";
        NovelHistoryFragment fragment = NovelHistoryFragment.newInstance(param);
        tabFragments.add(fragment);
    }

    public final void initTubeFragment() {
        TubeHistoryDetailParam param = new TubeHistoryDetailParam();
        param.enterSource = "BOTTOM";
        TubeHistoryFragment fragment = TubeHistoryFragment.newInstance(param);
        tabFragments.add(fragment);
    }

    public final void bindTabClicks() {
        tubeTab.setOnClickListener(this::onTubeTabClick);
        // With novels disabled, the novel tab and header are hidden and the tube edit container
        // shows in their place.
        if (AppConfig.novelConfig.getValue().isNovelEnabled()) {
            novelTab.setOnClickListener(this::onNovelTabClick);
        } else {
            novelTab.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            tubeContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineSubPageChangeEvent event) {
        if (!event.getPage().equals("HISTORY")) {
            return;
        }
        if (event.isTubeTab()) {
            switchTab(0);
        } else {
            // Without novels there is no fragment at index 1, so a request for the novel tab is
            // dropped.
            if (!AppConfig.novelConfig.getValue().isNovelEnabled()) {
                return;
            }
            switchTab(1);
        }
    }

    public static HistoryTabFragment newInstance() {
        Bundle bundle = new Bundle();
        HistoryTabFragment fragment = new HistoryTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void selectTab(int index) {
        switchTab(index);
        // Only indices 0 and 1 are logged.
        if (index == 0) {
            logClick("history_tube");
        } else if (index == 1) {
            logClick("history_novel");
        }
    }

    private void onEditClicked(boolean isDramaBook, View v) {
        String tab = "tube";
        // The novel tab is reported only when novels are enabled and tab 0 is not current; with
        // novels off, every click posts "tube".
        if (isDramaBook && currentTab != 0) {
            tab = "novel";
        }
        EventBus.getDefault().post(new PageChangeEvent(true, tab, "history", false));
    }

    /**
     * Always posts "tube", whatever tab is current.
     */
    public static void onTubeEditClicked(View v) {
        EventBus.getDefault().post(new PageChangeEvent(true, "tube", "history", false));
    }

    private void onEditClickedByTab(View v) {
        // Any tab other than 0 is reported as "novel".
        String tabName = currentTab == 0 ? "tube" : "novel";
        EventBus.getDefault().post(new PageChangeEvent(true, tabName, "history", false));
    }

    private void onTubeTabClick(View v) {
        // Font weights change only on a tap; a switch made by event updates only the selected
        // state in switchTab.
        tubeTab.getPaint().setFakeBoldText(true);
        novelTab.setTypeface(null, Typeface.NORMAL);
        switchTab(0);
        logClick("history_tube");
    }

    private void onNovelTabClick(View v) {
        novelTab.getPaint().setFakeBoldText(true);
        tubeTab.setTypeface(null, Typeface.NORMAL);
        switchTab(1);
        logClick("history_novel");
    }

    /**
     * Tab 0 uses editView when novels are enabled or the style is new, and tubeContainer
     * otherwise; tab 1 always uses editView. Example: old style, novels off, tube history present,
     * so the tube container shows.
     */
    public final void updateTabVisibility() {
        if (currentTab == 0) {
            if (AppConfig.novelConfig.getValue().isNovelEnabled()) {
                if (hasTubeHistory) {
                    editView.setVisibility(View.VISIBLE);
                } else {
                    editView.setVisibility(View.GONE);
                }
            } else if(ThemeUtils.isNewStyle()) {
                if (hasTubeHistory) {
                    editView.setVisibility(View.VISIBLE);
                } else {
                    editView.setVisibility(View.GONE);
                }
            }else {
                if (hasTubeHistory) {
                    tubeContainer.setVisibility(View.VISIBLE);
                } else {
                    tubeContainer.setVisibility(View.GONE);
                }
            }
        } else if (currentTab == 1) {
            if (hasNovelHistory) {
                editView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks the tab views, records the index, adds the target fragment on first use, shows it and
     * hides the other, then refreshes the edit entries.
     */
    public void switchTab(final int index) {
        for (Map.Entry<Integer, TextView> entry : tabTextViews.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setSelected(entry.getKey() == index);
            }
        }
        this.currentTab = index;

        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }

        transaction = fragmentManager.beginTransaction();
        // Tags come from the layout id and tab index, so fragments added earlier or restored by
        // the manager are found and not added twice.
        String tubeTag = makeFragmentTag(getLayoutResId(), 0);
        String novelTag = makeFragmentTag(getLayoutResId(), 1);
        KSFragment tubeFragment = fragmentManager.findFragmentByTag(tubeTag);
        KSFragment novelFragment = fragmentManager.findFragmentByTag(novelTag);

        // A fragment is added only the first time its tab shows; each tab has its own container,
        // so replace does not touch the other tab.
        if (index == 0 && tubeFragment == null) {
            tubeFragment = tabFragments.get(index);
            transaction.replace(MineIds.tube_history_container, tabFragments.get(index), tubeTag);
        }
        if (index == 1 && novelFragment == null) {
            novelFragment = tabFragments.get(index);
            transaction.replace(MineIds.novel_history_container, novelFragment, novelTag);

        }
        if (index == 0) {
            transaction.show(tubeFragment);
            // The novel fragment is hidden only if it has already been added.
            if(novelFragment != null)
                transaction.hide(novelFragment);
        }

        if (index == 1) {
            if (tubeFragment != null) transaction.hide(tubeFragment);
            transaction.show(novelFragment);
        }
        // Commits even after state is saved, accepting that this change may be lost on restore.
        transaction.commitAllowingStateLoss();
        transaction = null;

        // Runs after currentTab is updated, so edit entries follow the new tab.
        updateTabVisibility();
    }

    // Same tag format as a ViewPager fragment adapter, so restored fragments are found again
    public static String makeFragmentTag(int viewId, long id) {
        // For example, a layout id of 42 and tab 1 give "android:switcher:42:1".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Reports a click on the content tab of the profile page, with the tab's refer value passed as
     * JSON element params.
     */
    public final void logClick(String refer) {
        ConanReporter.report(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_CONTENT_TAB")
                .setElementParams(
                        ConanRequestParams.create()
                                .setRefer(refer)
                                .toJsonString()
                )
        );
    }
}
