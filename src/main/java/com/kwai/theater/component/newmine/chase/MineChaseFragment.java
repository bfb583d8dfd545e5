/*
 * Hosts a "chase" page with a tube tab and, when the config flag allows, a novel tab, each backed
 * by a child collect-detail fragment. The child fragments are built in onCreate, and
 * updatePosition attaches them lazily by tag, shows the chosen one and hides the other. Tab label
 * clicks drive updatePosition and log a click event. InnerClassDataChangeEvent updates the per-tab
 * has-data flags, and refreshEditLayout turns those flags into edit-bar or title-bar visibility.
 * FragmentUINotifier callbacks toggle the title containers, and the edit views post MineEditEvent
 * for the child lists to act on.
 */
package com.kwai.theater.component.newmine.chase;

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
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.chase.novel.NovelCollectDetailFragment;
import com.kwai.theater.component.newmine.chase.novel.model.NovelCollectDetailParam;
import com.kwai.theater.component.newmine.chase.tube.TubeCollectDetailFragment;
import com.kwai.theater.component.newmine.chase.tube.TubeCollectDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.InnerClassDataChangeEvent;
import com.kwai.theater.framework.core.model.MineEditEvent;
import com.velbeno.gifshow.widget.DuplicatedClickFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineChaseFragment extends BaseKSFragment {
    public static final String KEY_TUBE_PROFILE_PARAM = "KEY_TUBE_PROFILE_PARAM";

    private KSFragmentManager mFragmentManager;
    private KSFragmentTransaction mCurTransaction = null;

    private TextView mTubeLabel;
    private TextView mNovelLabel;

    private ViewGroup mLabelContainer;
    private ViewGroup mTitleContainer;
    private View mTubeEdit;
    private View mEditLayout;

    /**
     * Index of the selected tab: 0 is tube, 1 is novel; refreshEditLayout and the edit button read
     * it.
     */
    private int mCurPosition;
    /**
     * Child pages in tab order; index 1 exists only when the novel module is enabled in onCreate.
     */
    private final List<BaseKSFragment> mFragmentList = new ArrayList<>();
    /**
     * Tab index to label, iterated by updatePosition to set each label's selected state.
     */
    private final Map<Integer, TextView> mPositionMap = new HashMap<>();

    /**
     * Set from InnerClassDataChangeEvent; both start false, so edit controls stay hidden until a
     * child reports data.
     */
    private boolean mTubeHasData = false;
    private boolean mNovelHasData = false;

    public static MineChaseFragment newInstance() {
        Bundle bundle = new Bundle();
        MineChaseFragment f = new MineChaseFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_chase_fragment;
    }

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
        // Children are built here, before any view exists, so mFragmentList is filled by the time
        // onViewCreated calls updatePosition(0).
        handleParam();

        addTubeCollectFragment();
        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            addNovelCollectFragment();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations in onViewCreated, so neither callback touches views after
        // they are destroyed.
        EventBus.getDefault().unregister(this);
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    /**
     * Delivered on the main thread because the handler changes view visibility; only the two known
     * event ids are handled, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final InnerClassDataChangeEvent event) {
        if (event == null) {
            return;
        }
        if ("tub_collect".equals(event.getEventId())) {
            mTubeHasData = event.getHasData();
            refreshEditLayout();
        } else if ("novel_collect".equals(event.getEventId())) {
            mNovelHasData = event.getHasData();
            refreshEditLayout();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        mTubeLabel = (TextView) findViewById(R.id.ksad_tube_collect_title);
        mTubeLabel.setText("短剧");
        mNovelLabel = (TextView) findViewById(R.id.ksad_novel_collect_title);

        mLabelContainer = (ViewGroup) findViewById(R.id.ksad_history_title_bar);
        mTitleContainer = (ViewGroup) findViewById(R.id.layout_title);
        mTubeEdit = findViewById(R.id.title_edit);
        mEditLayout = findViewById(R.id.detail_edit);

        // Filled before updatePosition(0) so the first call can mark the tube label as selected.
        mPositionMap.put(0, mTubeLabel);
        mPositionMap.put(1, mNovelLabel);
        // The tube tab starts bold; setTypeface with NORMAL clears the fake-bold flag on the novel
        // label.
        mTubeLabel.getPaint().setFakeBoldText(true);
        mNovelLabel.setTypeface(null, Typeface.NORMAL);

        // handleAction runs first and may make mTitleContainer visible, but refreshEditLayout
        // inside updatePosition then hides it again while mTubeHasData is still false.
        handleAction();
        updatePosition(0);

        FragmentUINotifier.getInstance().register(mFragmentUIListener);

        mEditLayout.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                // Tells the current tab's list to enter edit mode; position 0 sends "tube" and any
                // other position sends "novel".
                EventBus.getDefault().post(new MineEditEvent(true, mCurPosition == 0 ? "tube" : "novel", "chase", false));
            }
        });

        mTubeEdit.setOnClickListener(new DuplicatedClickFilter() {
            @Override
            public void doClick(View v) {
                // Title-bar edit button, used when the novel module is off, always targets the
                // tube list.
                EventBus.getDefault().post(new MineEditEvent(true, "tube", "chase", false));
            }
        });
    }

    /**
     * With the novel module on, the tab label bar follows showCustomTitle. Otherwise the plain
     * title bar needs both showCustomTitle and tube data, which matches the rule in
     * refreshEditLayout.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener =
            new FragmentUINotifier.Listener() {
                @Override
                public void onTitleBarAndTabChanged(boolean showCustomTitle) {
                    if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
                        mLabelContainer.setVisibility(showCustomTitle ? View.VISIBLE : View.GONE);
                    } else {
                        mTitleContainer.setVisibility(showCustomTitle && mTubeHasData ? View.VISIBLE : View.GONE);
                    }
                }
            };

    private void addTubeCollectFragment() {
        TubeCollectDetailParam param = new TubeCollectDetailParam();
        // Marks the child as hosted inside the mine page; the child fragment reads the flag.
        param.isFromMinePage = true;
        TubeCollectDetailFragment fragment = TubeCollectDetailFragment.newInstance(param);
        mFragmentList.add(fragment);
    }

    private void addNovelCollectFragment() {
        NovelCollectDetailParam param = new NovelCollectDetailParam();
        param.isFromMinePage = true;
        NovelCollectDetailFragment fragment = NovelCollectDetailFragment.newInstance(param);
        mFragmentList.add(fragment);
    }

    private void handleParam() {

    }

    /**
     * Bolding one label and resetting the other keeps exactly one tab bold. The novel click
     * handler is only installed when the module is enabled; otherwise the tab bar is hidden and
     * the single title bar is shown.
     */
    private void handleAction() {
        mTubeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTubeLabel.getPaint().setFakeBoldText(true);
                mNovelLabel.setTypeface(null, Typeface.NORMAL);
                updatePosition(0);
                logClick("following_tube");
            }
        });
        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            mNovelLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNovelLabel.getPaint().setFakeBoldText(true);
                    mTubeLabel.setTypeface(null, Typeface.NORMAL);
                    updatePosition(1);
                    logClick("following_novel");
                }
            });
        } else {
            mNovelLabel.setVisibility(View.GONE);
            mLabelContainer.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports a click on the content-tab element of the profile page, with the given tab type as
     * the experiment parameter.
     */
    private void logClick(String tubeMyContentTab) {
        String pageName = "TUBE_MY_PROFILE";
        String elementName = "TUBE_MY_CONTENT_TAB";
        ConanLogExpParam expParam = ConanLogExpParam.obtain().setTabType(tubeMyContentTab).build();
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName(pageName).setElementName(elementName).setElementParams(expParam));

    }

    /**
     * Switches the visible child. A fragment already in the child manager under its tag is reused;
     * otherwise the list entry is added. For example, the first switch to 1 finds tab 0 by tag and
     * none for tab 1, so it replaces into the novel container, hides tab 0 and shows tab 1.
     */
    private void updatePosition(int position) {
        for (Map.Entry<Integer, TextView> entry : mPositionMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setSelected(entry.getKey() == position);
            }
        }

        mCurPosition = position;
        // Created lazily, on the first updatePosition call from onViewCreated, and reused for
        // later tab switches.
        if (mFragmentManager == null) {
            mFragmentManager = getChildFragmentManager();
        }

        mCurTransaction = mFragmentManager.beginTransaction();
        // Tags are derived from the layout id and the tab index, so a fragment restored by the
        // child manager is found again instead of being added twice.
        String resId1 = makeFragmentName(getLayoutResId(), 0L);
        String resId2 = makeFragmentName(this.getLayoutResId(), 1L);
        KSFragment firstTabFragment = mFragmentManager.findFragmentByTag(resId1);
        KSFragment secondTabFragment = mFragmentManager.findFragmentByTag(resId2);
        if (position == 0 && firstTabFragment == null) {
            firstTabFragment = mFragmentList.get(position);
            // Each tab uses its own container, so a replace for one tab does not remove the other
            // tab's fragment.
            mCurTransaction.replace(R.id.tube_collect_container, mFragmentList.get(position), resId1);
        }

        if (position == 1 && secondTabFragment == null) {
            secondTabFragment = mFragmentList.get(position);
            mCurTransaction.replace(R.id.tube_payed_container, secondTabFragment, resId2);
        }

        if (position == 0) {
            mCurTransaction.show(firstTabFragment);
            if (secondTabFragment != null) {
                mCurTransaction.hide(secondTabFragment);
            }
        }

        if (position == 1) {
            if (firstTabFragment != null) {
                mCurTransaction.hide(firstTabFragment);
            }
            mCurTransaction.show(secondTabFragment);
        }

        // commitAllowingStateLoss does not throw if the fragment state is already saved, but the
        // change may not survive a restore.
        mCurTransaction.commitAllowingStateLoss();
        // Cleared so that no finished transaction is held or reused.
        mCurTransaction = null;
        refreshEditLayout();
    }

    /**
     * Produces, for example, "android:switcher:<layoutId>:0" for tab 0; the first argument is the
     * layout resource id passed in by updatePosition.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Re-run on every tab switch and data change. With the novel module on, the edit bar follows
     * the current tab's has-data flag; with it off, the tube tab shows or hides the whole title
     * bar instead.
     */
    private void refreshEditLayout() {
        //tube page
        if (mCurPosition == 0) {
            if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
                if (mTubeHasData) {
                    mEditLayout.setVisibility(View.VISIBLE);
                } else {
                    mEditLayout.setVisibility(View.GONE);
                }
            } else {
                if (mTubeHasData) {
                    mTitleContainer.setVisibility(View.VISIBLE);
                } else {
                    mTitleContainer.setVisibility(View.GONE);
                }
            }

        } else if (mCurPosition == 1) {//novel page
            if (mNovelHasData) {
                mEditLayout.setVisibility(View.VISIBLE);
            } else {
                mEditLayout.setVisibility(View.GONE);
            }
        }
    }
}
