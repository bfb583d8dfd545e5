/*
 * Hosts the history page of the mine tab and switches between a tube-history child fragment and,
 * when config enables the novel module, a novel-history child fragment. Children are created in
 * onCreate into mFragmentList, with tube at index 0 and novel at 1. updatePosition attaches each
 * child on first use under a tag built from the layout id and position, then shows or hides it.
 * Edit controls depend on the current position and on per-page hasData flags received through
 * EventBus, and edit taps post a MineEditEvent. Views are bound and listeners registered in
 * onViewCreated, then unregistered in onDestroyView.
 */
package com.kwai.theater.component.mine.subTab.history;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.utils.DuplicatedClickListener;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.MineTabPageDataChangeEvent;
import com.kwai.theater.component.mine.subTab.history.novel.NovelHistoryDetailFragment;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;
import com.kwai.theater.component.mine.subTab.history.tube.TubeHistoryDetailFragment;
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

public class MineHistoryFragment extends BaseKSFragment {
    private KSFragmentManager mFragmentManager;
    private TextView mNovelLabel;
    private View mTubeEdit;
    private View mEditLayout;
    private TextView mTubeLabel;
    private ViewGroup mTitleContainer;
    /**
     * Holds a transaction only while updatePosition builds it; it is set back to null after
     * commit.
     */
    private KSFragmentTransaction mCurTransaction;
    /**
     * Index 0 holds the tube history fragment; index 1 exists only when the novel module is shown.
     */
    private List<BaseKSFragment> mFragmentList;
    /**
     * 0 for tube history, 1 for novel history; it decides both the shown child and which edit
     * event is posted.
     */
    private int mCurPosition;
    /**
     * Maps each position to its label so updatePosition can mark exactly one label as selected.
     */
    private Map<Integer, TextView> mPositionMap;
    private View mLabelContainer;

    /**
     * Set from MineTabPageDataChangeEvent; these decide whether the edit controls appear for each
     * page.
     */
    private boolean mTubeHistoryHasData;
    private boolean mNovelHistoryHasData;
    private MineSubTabHeader mMineSubTabHeader;

    @Nullable
    private FragmentUINotifier.Listener mFragmentUIListener;

    public MineHistoryFragment() {
        if (PatchProxy.applyVoid(this, MineHistoryFragment.class, "1")) {
            return;
        }
        this.mCurTransaction = null;
        this.mFragmentList = new ArrayList();
        this.mPositionMap = new HashMap();
        this.mTubeHistoryHasData = false;
        this.mNovelHistoryHasData = false;
        this.mFragmentUIListener = new FragmentUINotifier.Listener() {
            @Override
            public void onTitleBarAndTabChanged(boolean visible) {
                boolean showTitle;
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, visible)) {
                    return;
                }
                // With the novel module, the two-label row simply follows visibility. Without it,
                // the single title row appears only when visible is true and tube history has
                // data.
                if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
                    MineHistoryFragment.this.mLabelContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                    return;
                }
                ViewGroup viewGroup = MineHistoryFragment.this.mTitleContainer;
                if (visible && MineHistoryFragment.this.mTubeHistoryHasData) {
                    showTitle = Boolean.TRUE.booleanValue();
                } else {
                    showTitle = Boolean.FALSE.booleanValue();
                }
                viewGroup.setVisibility(showTitle ? View.VISIBLE : View.GONE);
            }
        };
    }

    private void addNovelHistoryFragment() {
        if (PatchProxy.applyVoid(this, MineHistoryFragment.class, "9")) {
            return;
        }
        // Without the novel module mFragmentList holds one entry, so position 1 must never be
        // selected.
        if (!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            return;
        }
        this.mFragmentList.add(NovelHistoryDetailFragment.newInstance(HistoryDetailParam.obtain().setPageName("NOVEL_HISTORY")));
    }

    private void addTubeHistoryFragment() {
        if (PatchProxy.applyVoid(this, MineHistoryFragment.class, "8")) {
            return;
        }
        this.mFragmentList.add(TubeHistoryDetailFragment.newInstance(HistoryDetailParam.obtain().setPageName("TUBE_HISTORY")));
    }

    private void handleAction() {
        if (PatchProxy.applyVoid(this, MineHistoryFragment.class, "5")) {
            return;
        }
        // A tube label tap bolds it, sets the novel label back to normal style, switches to
        // position 0 and logs the tab.
        this.mTubeLabel.setOnClickListener(view -> {
            this.mTubeLabel.getPaint().setFakeBoldText(true);
            this.mNovelLabel.setTypeface(null, 0);
            updatePosition(0);
            logClick("history_tube");
        });
        // The novel label tap is wired only when the module is enabled. Otherwise the novel label
        // and the two-label row are hidden and the single title row is shown.
        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            this.mNovelLabel.setOnClickListener(view -> {
                this.mNovelLabel.getPaint().setFakeBoldText(true);
                this.mTubeLabel.setTypeface(null, 0);
                updatePosition(1);
                logClick("history_novel");
            });
            return;
        }
        this.mNovelLabel.setVisibility(View.GONE);
        this.mLabelContainer.setVisibility(View.GONE);
        this.mTitleContainer.setVisibility(View.VISIBLE);
    }

    private void logClick(String tabType) {
        if (PatchProxy.applyVoidOneRefs(tabType, this, MineHistoryFragment.class, "14")) {
            return;
        }
        // Both tab taps are logged under the same page and element names and differ only by
        // tabType.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain().setPageName("TUBE_MY_PROFILE").setElementName("TUBE_MY_CONTENT_TAB").setElementParams(ConanLogExpParam.obtain().setTabType(tabType).build()));
    }

    private static String makeFragmentName(int viewId, long id) {
        if (PatchProxy.isSupport(MineHistoryFragment.class)) {
            Object result = PatchProxy.applyTwoRefs(Integer.valueOf(viewId), Long.valueOf(id), null, MineHistoryFragment.class, "11");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }
        }
        // For example, a view id of 5 and id 1 give android:switcher:5:1, a stable tag for each
        // position.
        return "android:switcher:" + viewId + ":" + id;
    }

    public static MineHistoryFragment newInstance() {
        Object result = PatchProxy.apply(null, MineHistoryFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (MineHistoryFragment) result;
        }
        // The arguments bundle is empty; no parameters are passed in.
        Bundle bundle = new Bundle();
        MineHistoryFragment mineHistoryFragment = new MineHistoryFragment();
        mineHistoryFragment.setArguments(bundle);
        return mineHistoryFragment;
    }

    private void refreshEditLayout() {
        if (PatchProxy.applyVoid(this, MineHistoryFragment.class, "7")) {
            return;
        }
        // At position 0 with the novel module, only the edit button is toggled. Without the
        // module, the whole single title row is toggled by the tube hasData flag instead.
        if (this.mCurPosition == 0) {
            if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
                if (this.mTubeHistoryHasData) {
                    this.mEditLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.mEditLayout.setVisibility(View.GONE);
                    return;
                }
            }
            if (this.mTubeHistoryHasData) {
                this.mTitleContainer.setVisibility(View.VISIBLE);
                return;
            } else {
                this.mTitleContainer.setVisibility(View.GONE);
                return;
            }
        }
        // Position 1 is reachable only with the novel module, so the edit button follows the novel
        // hasData flag alone.
        if (this.mCurPosition == 1) {
            if (this.mNovelHistoryHasData) {
                this.mEditLayout.setVisibility(View.VISIBLE);
            } else {
                this.mEditLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, MineHistoryFragment.class, "13")) {
            return;
        }
        super.onDestroyView();
        // Pairs with the registrations at the end of onViewCreated.
        FragmentUINotifier.getInstance().unregister(this.mFragmentUIListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineTabPageDataChangeEvent mineTabPageDataChangeEvent) {
        if (PatchProxy.applyVoidOneRefs(mineTabPageDataChangeEvent, this, MineHistoryFragment.class, "6")) {
            return;
        }
        // Other page names are ignored. A matching event updates one flag and refreshes the edit
        // controls for the current position.
        if ("TUBE_HISTORY".equals(mineTabPageDataChangeEvent.getPageName())) {
            this.mTubeHistoryHasData = mineTabPageDataChangeEvent.getHasData();
            refreshEditLayout();
        } else if ("NOVEL_HISTORY".equals(mineTabPageDataChangeEvent.getPageName())) {
            this.mNovelHistoryHasData = mineTabPageDataChangeEvent.getHasData();
            refreshEditLayout();
        }
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, MineHistoryFragment.class, "4")) {
            return;
        }
        super.onViewCreated(view, bundle);
        this.mLabelContainer = findViewById(R.id.mine_history_title_bar);
        ConfigManagerSingle.Companion.getInstance().getShowNovelModule();
        this.mTubeLabel = (TextView) findViewById(R.id.ksad_tube_history_title);
        // The tube label starts bold and the novel label normal, matching the initial
        // updatePosition(0).
        this.mTubeLabel.getPaint().setFakeBoldText(true);
        this.mNovelLabel = (TextView) findViewById(R.id.ksad_novel_history_title);
        this.mNovelLabel.setTypeface(null, 0);
        this.mPositionMap.put(0, this.mTubeLabel);
        this.mPositionMap.put(1, this.mNovelLabel);
        this.mTitleContainer = (ViewGroup) findViewById(R.id.mine_history_layout_title);
        this.mTubeEdit = findViewById(R.id.title_edit);
        // handleAction uses mLabelContainer and mTitleContainer, so it runs only after both are
        // bound.
        handleAction();
        // The title edit button always posts the tube-history edit event, whatever the current
        // position.
        this.mTubeEdit.setOnClickListener(new DuplicatedClickListener(view1 -> {
            EventBus.getDefault().post(new MineEditEvent(true, "TUBE_HISTORY", false));
        }));
        this.mEditLayout = findViewById(R.id.mine_history_detail_edit);
        this.mEditLayout.setOnClickListener(new DuplicatedClickListener(view1 -> {
            // The edit button posts the event for the page on screen: TUBE_HISTORY at position 0,
            // otherwise NOVEL_HISTORY.
            EventBus.getDefault().post(new MineEditEvent(true, this.mCurPosition == 0 ? "TUBE_HISTORY" : "NOVEL_HISTORY", false));
        }));
        // Shows the tube page first. Listeners are registered only after the views exist, because
        // their callbacks touch the bound views.
        updatePosition(0);
        FragmentUINotifier.getInstance().register(this.mFragmentUIListener);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_history_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, MineHistoryFragment.class, "3")) {
            return;
        }
        super.onCreate(bundle);
        // This order fixes the indices: tube is added first at 0, then novel at 1.
        addTubeHistoryFragment();
        addNovelHistoryFragment();
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    public void updatePosition(int position) {
        if (PatchProxy.applyVoidInt(MineHistoryFragment.class, "10", this, position)) {
            return;
        }
        // Marks as selected only the label whose key equals position; null labels are skipped.
        for (Map.Entry<Integer, TextView> entry : this.mPositionMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().setSelected(entry.getKey().intValue() == position);
            }
        }
        this.mCurPosition = position;
        // The child fragment manager is fetched once and then reused.
        if (this.mFragmentManager == null) {
            this.mFragmentManager = getChildFragmentManager();
        }
        this.mCurTransaction = this.mFragmentManager.beginTransaction();
        // Tags use the layout id with positions 0 and 1, so a child already attached under that
        // tag is found and reused instead of added again.
        String makeFragmentName = makeFragmentName(getLayoutResId(), 0L);
        String makeFragmentName2 = makeFragmentName(getLayoutResId(), 1L);
        KSFragment findFragmentByTag = this.mFragmentManager.findFragmentByTag(makeFragmentName);
        KSFragment findFragmentByTag2 = this.mFragmentManager.findFragmentByTag(makeFragmentName2);
        // A missing child is added from mFragmentList into its own container: tube into
        // tube_collect_container, novel into tube_payed_container.
        if (position == 0 && findFragmentByTag == null) {
            findFragmentByTag = this.mFragmentList.get(position);
            this.mCurTransaction.replace(R.id.tube_collect_container, this.mFragmentList.get(position), makeFragmentName);
        }
        if (position == 1 && findFragmentByTag2 == null) {
            findFragmentByTag2 = this.mFragmentList.get(position);
            this.mCurTransaction.replace(R.id.tube_payed_container, findFragmentByTag2, makeFragmentName2);
        }
        // The selected child is shown and the other is hidden if it is attached. The unselected
        // child is never created here.
        if (position == 0) {
            this.mCurTransaction.show(findFragmentByTag);
            if (findFragmentByTag2 != null) {
                this.mCurTransaction.hide(findFragmentByTag2);
            }
        }
        if (position == 1) {
            if (findFragmentByTag != null) {
                this.mCurTransaction.hide(findFragmentByTag);
            }
            this.mCurTransaction.show(findFragmentByTag2);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved,
        // though the change may then be missing from saved state.
        this.mCurTransaction.commitAllowingStateLoss();
        this.mCurTransaction = null;
        // Runs after mCurPosition changes so the edit controls match the newly shown page.
        refreshEditLayout();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull MineSubPageChangeEvent mineSubPageChangeEvent) {
        // Only events for the HISTORY sub tab are handled.
        if (PatchProxy.applyVoidOneRefs(mineSubPageChangeEvent, this, MineHistoryFragment.class, "12") || !mineSubPageChangeEvent.getSubTabName().equals("HISTORY")) {
            return;
        }
        // A non-tube request switches to novel history only when the novel module is enabled;
        // otherwise the event is ignored.
        if (mineSubPageChangeEvent.isTube()) {
            // Uses the same label styling as the tap handlers in handleAction, but logs no click.
            this.mTubeLabel.getPaint().setFakeBoldText(true);
            this.mNovelLabel.setTypeface(null, 0);
            updatePosition(0);
        } else if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            this.mNovelLabel.getPaint().setFakeBoldText(true);
            this.mTubeLabel.setTypeface(null, 0);
            updatePosition(1);
        }
    }
}
