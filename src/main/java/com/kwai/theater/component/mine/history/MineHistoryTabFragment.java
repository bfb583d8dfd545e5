/*
 * Hosts the watch-history screen as a pager with a short-drama tab and, when the config enables
 * the novel module, a novel tab, each backed by a fragment from RecFeedComponent. The edit button
 * above the pager shows only when the selected tab has reported data through an
 * InnerClassDataChangeEvent and the title bar is showing. Tapping it posts a tab-specific event on
 * the EventBus. A FragmentUINotifier listener hides the title bar, tab strip and edit button
 * together and locks paging. refreshEditLayout is the single place that reconciles the page, data
 * and title-bar flags.
 */
package com.kwai.theater.component.mine.history;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.api.recfeed.RecFeedComponent;
import com.kwai.theater.component.base.fragment.TabHostFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.FragmentDelegate;
import com.kwai.theater.component.base.widget.viewpager.tabstrip.PagerSlidingTabStrip;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.NovelHistoryEvent;
import com.kwai.theater.framework.core.model.TubeHistoryEvent;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineHistoryTabFragment extends TabHostFragment {
    /**
     * Filled in onCreate before the base class asks for it through getTabFragmentDelegates. List
     * order is tab order, so index 0 is the drama tab and index 1 the novel tab when present.
     */
    private final List<FragmentDelegate> mFragmentList = new ArrayList<>();
    private LinearLayout mEditLayout;
    private View mTitleBarContainer;

    /**
     * Index of the selected page, updated in onPageSelected. refreshEditLayout and the edit click
     * only act on 0 or 1, so any other value leaves the edit button as it was and makes the click
     * do nothing.
     */
    private int mCurPos = 0;
    private TextView mTitle;
    /**
     * Mirrors the last isShow from FragmentUINotifier. It starts true, so the edit button can
     * appear before any notification arrives.
     */
    private boolean mIsShowingEditLayout = true;

    /**
     * Per-tab data flags set from InnerClassDataChangeEvent. Both start false, so the edit button
     * stays hidden until a child tab reports data.
     */
    private boolean mTubeHistoryHasData = false;
    private boolean mNovelHistoryHasData = false;

    /**
     * Registered in onViewCreated and removed in onDestroyView, so it only runs while the views it
     * touches exist.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean isShow) {
            // Stored before refreshEditLayout so that call sees the new value. With isShow false
            // the edit button is hidden whatever the data flags say, and paging is disabled along
            // with the hidden tab strip.
            mIsShowingEditLayout = isShow;
            mTitleBarContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            refreshEditLayout();
            mTabStrip.setVisibility(isShow ? View.VISIBLE : View.GONE);
            mViewPager.setScrollable(isShow);
        }
    };

    public static MineHistoryTabFragment newInstance() {
        return new MineHistoryTabFragment();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_history_tab_layout;
    }

    @Nullable
    @Override
    public List<FragmentDelegate> getTabFragmentDelegates() {
        return mFragmentList;
    }

    @Override
    public int getViewPagerId() {
        return R.id.view_pager;
    }

    @Override
    public int getTabStripId() {
        return R.id.tab_strip;
    }

    @Override
    public boolean onBackPressed() {
        // 判断当前fragment是否消费BackPress
        BaseKSFragment frg = (BaseKSFragment) mPagerAdapter.getItem(mCurrentFragmentIndex);
        // Gives the visible child tab the first chance to handle back; the host's default handling
        // runs only if the child declines.
        if (frg != null && frg.onBackPressed()) {
            // 如果消耗了返回事件，则返回true
            return true;
        }

        return super.onBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tabs are added here, before the view exists, so the delegate list is complete when the
        // pager is built. The drama tab is always added first; the novel tab may be skipped.
        addTubeHistoryFragment();
        addNovelHistoryFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus in onDestroy although registration happens in
        // onViewCreated, so a recreated view skips registering an instance already registered.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, once per view lifecycle.
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InnerClassDataChangeEvent entity) {
        if (entity != null) {
            // The event id selects which tab's flag changes. An unknown id changes no flag but
            // still triggers a refresh.
            if ("tub_history".equals(entity.getEventId())) {
                mTubeHistoryHasData = entity.getHasData();
            } else if ("novel_history".equals(entity.getEventId())) {
                mNovelHistoryHasData = entity.getHasData();
            }

            refreshEditLayout();
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitle = (TextView) findViewById(R.id.title_content);
        mTitle.setText("观看历史");
        mTitleBarContainer = findViewById(R.id.title_bar_container);
        mEditLayout = (LinearLayout) findViewById(R.id.detail_edit);
        mEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that ViewUtils reports as coming too soon after the previous one.
                if (ViewUtils.isFastClick()) {
                    return;
                }
                // The posted event type follows the selected tab: page 0 posts TubeHistoryEvent
                // and page 1 posts NovelHistoryEvent.
                if (mCurPos == 0) {
                    EventBus.getDefault().post(new TubeHistoryEvent());
                } else if (mCurPos == 1) {
                    EventBus.getDefault().post(new NovelHistoryEvent());
                }
            }
        });
        findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the back arrow to the hosting activity's back handling.
                getActivity().onBackPressed();
            }
        });
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
        // Only onPageSelected matters here; the other two callbacks do nothing.
        super.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the refresh so the edit button reflects the new tab's data flag.
                // For example, moving from a drama tab with history to an empty novel tab hides
                // it.
                mCurPos = position;
                refreshEditLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    private void addTubeHistoryFragment() {
        // Builds the drama tab from an id, a label and the fragment supplied by RecFeedComponent,
        // then appends it to the delegate list.
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(
                "id_tube_history",
                "短剧"
        );
        BaseKSFragment fragment = ComponentsManager.get(RecFeedComponent.class).getTubeHistoryFragment("PROFILE");
        FragmentDelegate fragmentDelegate = new FragmentDelegate(fragment, tab);
        mFragmentList.add(fragmentDelegate);
    }

    private void addNovelHistoryFragment() {
        // When the config turns the novel module off, no second tab exists, so mCurPos never
        // reaches 1 and the novel data flag is never consulted.
        if(!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) return;
        PagerSlidingTabStrip.Tab tab = new PagerSlidingTabStrip.Tab(
                "id_tube_history",
                "小说"
        );
        BaseKSFragment fragment = ComponentsManager.get(RecFeedComponent.class).getNovelHistoryFragment("PROFILE");
        FragmentDelegate fragmentDelegate = new FragmentDelegate(fragment, tab);
        mFragmentList.add(fragmentDelegate);
    }

    /**
     * Recomputes edit-button visibility from the selected page, that page's data flag and the
     * title-bar flag. It is called on page changes, data events and title-bar changes. Example: on
     * page 1 with mNovelHistoryHasData true but mIsShowingEditLayout false, the button is GONE.
     */
    private void refreshEditLayout() {
        if (mCurPos == 0) {
            if (mTubeHistoryHasData && mIsShowingEditLayout) {
                mEditLayout.setVisibility(View.VISIBLE);
            } else {
                mEditLayout.setVisibility(View.GONE);
            }
        } else if (mCurPos == 1) {
            if (mNovelHistoryHasData && mIsShowingEditLayout) {
                mEditLayout.setVisibility(View.VISIBLE);
            } else {
                mEditLayout.setVisibility(View.GONE);
            }
        }
    }
}
