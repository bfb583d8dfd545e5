/*
 * Hosts a page with a tube tab and, when AppConfig enables novels, a novel tab, each backed by its
 * own child fragment. onCreate fills the fragments list, onViewCreated finds the views, binds the
 * tab clicks and opens page 0, and switchTab then attaches, shows and hides the child fragments.
 * CollectEvent messages set the hasTubeCollect and hasNovelCollect flags, and those flags together
 * with currentPage decide which edit button or bar is visible. A home visibility listener, added
 * in onViewCreated and removed in onDestroyView, toggles the bars as the home page appears or
 * disappears.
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
import com.kwai.theater.component.base.home.HomeEventBus;
import com.kwai.theater.component.base.home.HomeEventBus.HomeVisibilityListener;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.component.mine.subTab.EditPage;
import com.kwai.theater.component.mine.subTab.EditType;
import com.kwai.theater.component.mine.subTab.chase.novel.NovelCollectFragment;
import com.kwai.theater.component.mine.subTab.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeChaseFragment;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.component.model.conan.ConanReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanParams;
import com.kwai.theater.framework.base.compact.AdResult;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.model.CollectEvent;
import com.kwai.theater.framework.core.model.MineVisibilityEvent;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Child fragments sit in fragments by page index: tube at 0, and novel at 1 only when novels are
 * enabled. tabViews maps the same indexes to their tab labels, and currentPage holds the index
 * last passed to switchTab.
 */
public class ChaseFragment extends AdResult {
    public KSFragmentManager fragmentManager;
    public int currentPage;
    /**
     * Non-null only inside switchTab, between beginTransaction and the commit.
     */
    public KSFragmentTransaction pendingTransaction = null;
    public TextView tubeTab;
    public TextView novelTab;
    public ViewGroup tubeContainer;
    public ViewGroup novelContainer;
    public View tubeEditButton;
    public View editButton;
    public final List<AdResult> fragments = new ArrayList<>();
    public final Map<Integer, TextView> tabViews = new HashMap<>();
    /**
     * Both start false and change only in onEvent, so edit controls stay hidden until a
     * CollectEvent reports items.
     */
    public boolean hasTubeCollect = false;
    public boolean hasNovelCollect = false;

    // Same tag format that FragmentPagerAdapter uses for its pages
    public static String makeFragmentTag(int viewId, long id) {
        // For page 1, switchTab passes the fragment_chase layout id as viewId, giving
        // "android:switcher:" + that id + ":1"; stable tags let findFragmentByTag return a
        // fragment that is already attached.
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Attaches an empty argument Bundle; all state is built later in onCreate and onViewCreated.
     */
    public static ChaseFragment newInstance() {
        Bundle args = new Bundle();
        ChaseFragment fragment = new ChaseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views found in onViewCreated. On page 0 with novels enabled, editButton follows
     * hasTubeCollect; with novels disabled, the tube-only bar (novelContainer) follows
     * hasTubeCollect and editButton is left alone. On page 1, editButton follows hasNovelCollect,
     * so with hasNovelCollect false it is GONE even if tube items exist.
     */
    public final void updateEditButtonVisibility() {
        if (currentPage == 0) {
            if (AppConfig.HOLDER.get().isNovelEnabled()) {
                if (hasTubeCollect) {
                    editButton.setVisibility(View.VISIBLE);
                } else {
                    editButton.setVisibility(View.GONE);
                }
            } else if (hasTubeCollect) {
                novelContainer.setVisibility(View.VISIBLE);
            } else {
                novelContainer.setVisibility(View.GONE);
            }
        } else if (currentPage == 1) {
            if (hasNovelCollect) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Marks only the tab whose key equals pageIndex as selected, then builds one child
     * transaction. A list fragment is placed with replace only when no fragment with its tag is
     * attached, so a fragment the manager already holds is reused. The chosen page is shown and
     * the other, if ever attached, is hidden, so both keep their state. fragments.get(1) exists
     * only when novels are enabled, and only the novel tab listener, bound under the same check,
     * asks for page 1.
     */
    public final void switchTab(int pageIndex) {
        for (Map.Entry<Integer, TextView> entry : tabViews.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setSelected(entry.getKey() == pageIndex);
            }
        }
        currentPage = pageIndex;
        // Fetched on the first switch and reused for every later one.
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        pendingTransaction = fragmentManager.beginTransaction();
        String makeFragmentName0 = makeFragmentTag(getLayoutResId(), 0);
        String makeFragmentName1 = makeFragmentTag(getLayoutResId(), 1);
        KSFragment fragment0 = fragmentManager.findFragmentByTag(makeFragmentName0);
        KSFragment fragment1 = fragmentManager.findFragmentByTag(makeFragmentName1);
        if (pageIndex == 0 && fragment0 == null) {
            fragment0 = fragments.get(pageIndex);
            pendingTransaction.replace(MineIds.chase_tube_container, fragments.get(pageIndex), makeFragmentName0);
        }
        if (pageIndex == 1 && fragment1 == null) {
            fragment1 = fragments.get(pageIndex);
            pendingTransaction.replace(MineIds.chase_novel_container, fragment1, makeFragmentName1);
        }
        if (pageIndex == 0) {
            pendingTransaction.show(fragment0);
            // fragment1 stays null while the novel page has never been opened, so nothing is
            // hidden then.
            if (fragment1 != null) {
                pendingTransaction.hide(fragment1);
            }
        }
        if (pageIndex == 1) {
            if (fragment0 != null) {
                pendingTransaction.hide(fragment0);
            }
            pendingTransaction.show(fragment1);
        }
        // Lets the switch go through even after state has been saved, at the cost of it being lost
        // if that state is restored.
        pendingTransaction.commitAllowingStateLoss();
        pendingTransaction = null;
        // Runs after currentPage changes so the edit controls match the new page.
        updateEditButtonVisibility();
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return MineLayouts.fragment_chase;
    }

    /**
     * Every tab click reports the same page and element names; only the tab name, such as
     * following_tube, tells the tabs apart.
     */
    public final void logClick(String elementName) {
        ConanReporter.reportClick(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_CONTENT_TAB")
                .setElementParams(ConanParams.create().setTabName(elementName).build())
        );
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
        // Tube is added before novel so list indexes match the page numbers used by switchTab and
        // tabViews.
        addTubeFragment();
        if (AppConfig.HOLDER.get().isNovelEnabled()) {
            addNovelFragment();
        }
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the o call in onViewCreated; the listener removed is the same instance added
        // there, so events stop reaching views that are gone.
        EventBus.getDefault().r(this);
        HomeEventBus.getInstance().removeVisibilityListener(visibilityListener);
    }

    /**
     * Runs on the main thread because it touches views. Null events and types other than
     * tub_collect and novel_collect are ignored; hasItems replaces the flag each time, so a later
     * event with no items hides the control again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CollectEvent event) {
        if (event == null) {
            return;
        }
        if ("tub_collect".equals(event.getType())) {
            hasTubeCollect = event.hasItems();
            updateEditButtonVisibility();
        } else if ("novel_collect".equals(event.getType())) {
            hasNovelCollect = event.hasItems();
            updateEditButtonVisibility();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().o(this);
        tubeTab = (TextView) findViewById(MineIds.chase_tube_tab);
        tubeTab.setText("短剧");
        novelTab = (TextView) findViewById(MineIds.chase_novel_tab);
        // tubeContainer holds the chase_tab_bar view and novelContainer the chase_tube_only_bar
        // view; the rest of the class uses them as those views.
        tubeContainer = (ViewGroup) findViewById(MineIds.chase_tab_bar);
        novelContainer = (ViewGroup) findViewById(MineIds.chase_tube_only_bar);
        tubeEditButton = findViewById(MineIds.chase_tube_edit);
        editButton = findViewById(MineIds.chase_edit);

        // Keys match page indexes so switchTab can mark the selected tab.
        tabViews.put(0, tubeTab);
        tabViews.put(1, novelTab);
        tubeTab.getPaint().setFakeBoldText(true);
        novelTab.setTypeface(null, Typeface.NORMAL);

        // Binding comes before switchTab(0), so with novels disabled the bars are set first;
        // switchTab then hides the tube-only bar again while hasTubeCollect is still false.
        bindTabClicks();
        switchTab(0);
        HomeEventBus.getInstance().addVisibilityListener(visibilityListener);
        // Asks for tube editing on page 0 and novel editing on any other page.
        editButton.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                EventBus.getDefault().j(
                        new MineVisibilityEvent(true, currentPage == 0 ? EditType.TUBE : EditType.NOVEL, EditPage.CHASE, false));
            }
        });
        tubeEditButton.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                // This button always asks for tube editing, whatever currentPage is.
                EventBus.getDefault().j(new MineVisibilityEvent(true, EditType.TUBE, EditPage.CHASE, false));
            }
        });

    }

    /**
     * Sets isFromMinePage before creating the fragment, which lands at index 1 because
     * addTubeFragment runs first.
     */
    public final void addNovelFragment() {
        NovelCollectDetailParam param = new NovelCollectDetailParam();
        param.isFromMinePage = true;
        NovelCollectFragment fragment = NovelCollectFragment.newInstance(param);
        fragments.add(fragment);
    }

    public final void addTubeFragment() {
        TubeCollectDetailParam param = new TubeCollectDetailParam();
        param.isFromMinePage = true;
        TubeChaseFragment tubeHistoryFragment = TubeChaseFragment.newInstance(param);
        fragments.add(tubeHistoryFragment);
    }

    // Shows or hides the tab bar while the home page visibility changes
    private class ChaseFragmentVisibilityListener implements HomeVisibilityListener {
        @Override
        public void onVisibilityChanged(boolean visible) {
            // With novels enabled the whole tab bar follows home visibility; without them the
            // tube-only bar shows only when home is visible and tube items exist, as
            // updateEditButtonVisibility does.
            if (AppConfig.HOLDER.get().isNovelEnabled()) {
                tubeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
            } else {
                novelContainer.setVisibility(visible && hasTubeCollect ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Kept as one instance so onDestroyView removes the same listener that onViewCreated added.
     */
    public HomeVisibilityListener visibilityListener = new ChaseFragmentVisibilityListener();

    /**
     * With novels disabled the novel tab gets no click listener and is hidden, the tab bar is
     * hidden and the tube-only bar is shown, so page 1 cannot be reached.
     */
    public final void bindTabClicks() {
        tubeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text weight is switched here by hand, next to the selected state that switchTab
                // sets.
                tubeTab.getPaint().setFakeBoldText(true);
                novelTab.setTypeface(null, Typeface.NORMAL);
                switchTab(0);
                logClick("following_tube");
            }
        });
        if (AppConfig.HOLDER.get().isNovelEnabled()) {
            novelTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    novelTab.getPaint().setFakeBoldText(true);
                    tubeTab.setTypeface(null, Typeface.NORMAL);
                    switchTab(1);
                    logClick("following_novel");
                }
            });
        } else {
            novelTab.setVisibility(View.GONE);
            tubeContainer.setVisibility(View.GONE);
            novelContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called first in onCreate, before the child fragments are built, and sets nothing.
     */
    public final void initState() {
    }
}
