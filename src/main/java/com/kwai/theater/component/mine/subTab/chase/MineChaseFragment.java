/*
 * Hosts two child lists, tube collection at position 0 and novel collection at position 1, and
 * switches between them with two tab labels. onCreate builds the child list, adding the novel
 * child only when the novel module flag is on; onViewCreated wires the labels and edit buttons and
 * opens position 0. updatePosition adds a child under a fixed tag the first time its position is
 * chosen, and afterwards only shows or hides it. Data-change events from the children set the
 * has-data flags that refreshEditLayout uses to show the edit controls, and sub-page events let
 * other screens switch the tab. When the novel module is off, the label bar is hidden and a single
 * title container with its own edit button is used instead.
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
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.MineTabPageDataChangeEvent;
import com.kwai.theater.component.mine.subTab.chase.novel.NovelCollectDetailFragment;
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.chase.tube.TubeCollectDetailFragment;
import com.kwai.theater.component.mine.view.MineSubTabHeader;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.event.MineSubPageChangeEvent;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.model.MineEditEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面中的追剧子Tab页面，包含短剧收藏和小说收藏
 */
public class MineChaseFragment extends BaseKSFragment {

    private MineSubTabHeader mMineSubTabHeader;
    private ViewGroup mLabelContainer;
    private TextView mTubeLabel;
    private TextView mNovelLabel;
    /**
     * 0 means tube and 1 means novel; read by the edit-button click and by refreshEditLayout.
     */
    private int mCurPosition;

    private ViewGroup mTitleContainer;
    private View mTubeEdit;
    private View mEditLayout;
    private KSFragmentManager mFragmentManager;
    private KSFragmentTransaction mCurTransaction = null;
    /**
     * The list index equals the position; index 1 exists only when the novel module flag was on in
     * onCreate.
     */
    private List<BaseKSFragment> mFragmentList = new ArrayList<>();
    /**
     * Maps each position to its label so updatePosition can mark exactly one label as selected.
     */
    private Map<Integer, TextView> mPositionMap = new HashMap<>();

    /**
     * Both start false, so the edit controls stay hidden until a MineTabPageDataChangeEvent
     * reports data.
     */
    private boolean mTubeHasData = false;
    private boolean mNovelHasData = false;

    @Override
    public int getLayoutResId() {
        return R.layout.mine_chase_fragment;
    }


    public MineChaseFragment() {
    }

    public static MineChaseFragment newInstance() {
        Bundle bundle = new Bundle();

        MineChaseFragment fragment = new MineChaseFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tube is added first so it sits at index 0, which updatePosition relies on when it
        // indexes the list by position.
        addTubeCollectFragment();
        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            addNovelCollectFragment();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLabelContainer = (ViewGroup) findViewById(R.id.mine_chase_title_bar);
        mTubeLabel = (TextView) findViewById(R.id.ksad_tube_collect_title);
        // Starts with tube bold and novel normal, matching the updatePosition(0) call at the end
        // of onViewCreated.
        mTubeLabel.getPaint().setFakeBoldText(true);
        mNovelLabel = (TextView) findViewById(R.id.ksad_novel_collect_title);
        mNovelLabel.setTypeface(null, Typeface.NORMAL);
        mPositionMap.put(0, mTubeLabel);
        mPositionMap.put(1, mNovelLabel);

        mTitleContainer = (ViewGroup) findViewById(R.id.mine_chase_layout_title);
        mTubeEdit = findViewById(R.id.title_edit);
        // When the novel module is off this makes mTitleContainer visible, but updatePosition(0)
        // below runs refreshEditLayout, which hides it again while mTubeHasData is still false.
        handleAction();
        // The single-title edit button always asks for tube editing, since it is used only when
        // the novel tab does not exist.
        mTubeEdit.setOnClickListener(new DuplicatedClickListener(v ->
                EventBus.getDefault().post(new MineEditEvent(true, "TUBE_COLLECT_TUBE", false))));
        mEditLayout = findViewById(R.id.detail_edit);
        // The page name is picked from mCurPosition at click time, so the edit request targets
        // whichever tab is showing.
        mEditLayout.setOnClickListener(new DuplicatedClickListener(v ->
                EventBus.getDefault().post(new MineEditEvent(true, mCurPosition == 0 ? "TUBE_COLLECT_TUBE" : "NOVEL_COLLECT", false))));
        updatePosition(0);
        // Both registrations here are undone in onDestroyView, so their lifetime follows the
        // fragment's view.
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
        EventBus.getDefault().register(this);
    }

    /**
     * With the novel module off, the novel label gets no click listener and the label bar is
     * replaced by the single title container, so position 1 cannot be reached from a label.
     */
    private void handleAction() {
        mTubeLabel.setOnClickListener(v -> {
            mTubeLabel.getPaint().setFakeBoldText(true);
            mNovelLabel.setTypeface(null, Typeface.NORMAL);
            updatePosition(0);
            logClick("following_tube");
        });
        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            mNovelLabel.setOnClickListener(v -> {
                mNovelLabel.getPaint().setFakeBoldText(true);
                mTubeLabel.setTypeface(null, Typeface.NORMAL);
                updatePosition(1);
                logClick("following_novel");
            });
        } else {
            mNovelLabel.setVisibility(View.GONE);
            mLabelContainer.setVisibility(View.GONE);
            mTitleContainer.setVisibility(View.VISIBLE);
        }
    }

    private void logClick(String tabType) {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain()
                .setPageName("TUBE_MY_PROFILE")
                .setElementName("TUBE_MY_CONTENT_TAB")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTabType(tabType).build()));
    }

    private void addTubeCollectFragment() {
        ChaseDetailParam param = ChaseDetailParam.obtain().setPageName("TUBE_COLLECT_TUBE");
        TubeCollectDetailFragment fragment = TubeCollectDetailFragment.newInstance(param);
        mFragmentList.add(fragment);
    }

    private void addNovelCollectFragment() {
        ChaseDetailParam param = ChaseDetailParam.obtain().setPageName("NOVEL_COLLECT");
        NovelCollectDetailFragment fragment = NovelCollectDetailFragment.newInstance(param);
        mFragmentList.add(fragment);
    }

    /**
     * Marks the matching label selected, then shows the chosen child and hides the other in one
     * transaction. Traced from start: position 0 finds no tube tag, replaces into the tube
     * container, shows tube, and skips hide because novel is null; a later switch to position 1
     * adds novel into its own container, hides tube and shows novel. The two children use
     * different containers, so replace for one does not remove the other.
     */
    private void updatePosition(int position) {
        for (Map.Entry<Integer, TextView> entry : mPositionMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setSelected(entry.getKey() == position);
            }
        }
        mCurPosition = position;

        if (mFragmentManager == null) {
            // Fetched once and reused, because the child fragment manager is only needed after the
            // view exists.
            mFragmentManager = getChildFragmentManager();
        }
        mCurTransaction = mFragmentManager.beginTransaction();
        // Tags come from the layout id and the position, so they are the same on each call and
        // later lookups find the child added the first time.
        String tubeTag = makeFragmentName(getLayoutResId(), 0);
        String novelTag = makeFragmentName(getLayoutResId(), 1);

        KSFragment tubeFragment = mFragmentManager.findFragmentByTag(tubeTag);
        KSFragment novelFragment = mFragmentManager.findFragmentByTag(novelTag);

        // The list is read at position 1 only on paths that check the novel module flag, so index
        // 1 exists whenever it is read.
        if (position == 0 && tubeFragment == null) {
            tubeFragment = mFragmentList.get(position);
            mCurTransaction.replace(R.id.tube_collect_container, mFragmentList.get(position), tubeTag);
        }
        if (position == 1 && novelFragment == null) {
            novelFragment = mFragmentList.get(position);
            mCurTransaction.replace(R.id.tube_payed_container, novelFragment, novelTag);
        }

        if (position == 0) {
            mCurTransaction.show(tubeFragment);
            if (novelFragment != null) {
                mCurTransaction.hide(novelFragment);
            }
        }

        if (position == 1) {
            if (tubeFragment != null) {
                mCurTransaction.hide(tubeFragment);
            }
            mCurTransaction.show(novelFragment);
        }
        // Allowing state loss keeps the commit from throwing after the fragment state has been
        // saved, though such a change can be lost when state is restored.
        mCurTransaction.commitAllowingStateLoss();
        mCurTransaction = null;
        // The edit controls depend on the new position, so they are refreshed after every switch.
        refreshEditLayout();
    }

    private static String makeFragmentName(int viewId, long id) {
        // For position 0 this gives "android:switcher:" followed by the layout id and ":0".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * With the novel module on, mEditLayout is shown only if the current tab has data; with it
     * off, the whole title container follows mTubeHasData. For example, at position 1 with
     * mNovelHasData false, mEditLayout becomes GONE.
     */
    private void refreshEditLayout() {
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
        } else if (mCurPosition == 1) {
            if (mNovelHasData) {
                mEditLayout.setVisibility(View.VISIBLE);
            } else {
                mEditLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineTabPageDataChangeEvent event) {
        // Page names match those given to ChaseDetailParam in onCreate; events for any other page
        // are ignored.
        if ("TUBE_COLLECT_TUBE".equals(event.getPageName())) {
            mTubeHasData = event.getHasData();
            refreshEditLayout();
        } else if ("NOVEL_COLLECT".equals(event.getPageName())) {
            mNovelHasData = event.getHasData();
            refreshEditLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineSubPageChangeEvent event) {
        // equals is called on the sub-tab name, so the event must carry a non-null name; events
        // for other sub tabs are dropped.
        if (!event.getSubTabName().equals("CHASE")) {
            return;
        }
        if (event.isTube()) {
            mTubeLabel.getPaint().setFakeBoldText(true);
            mNovelLabel.setTypeface(null, Typeface.NORMAL);
            updatePosition(0);
        } else {
            // A request to show the novel tab is ignored when the module is off, since there is no
            // child at index 1.
            if (!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) return;
            mNovelLabel.getPaint().setFakeBoldText(true);
            mTubeLabel.setTypeface(null, Typeface.NORMAL);
            updatePosition(1);
        }
    }

    @Override
    public void onMainStart() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    /**
     * Mirrors the title bar visibility: the label bar follows barVisible when the novel module is
     * on; otherwise the title container shows only when the bar is visible and tube has data.
     */
    private FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean barVisible) {
            if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
                mLabelContainer.setVisibility(barVisible ? View.VISIBLE : View.GONE);
            } else {
                mTitleContainer.setVisibility((barVisible && mTubeHasData) ? View.VISIBLE : View.GONE);
            }
        }
    };
}
