/*
 * Hosts two history tabs and switches between them with child fragment transactions: tube history
 * in slot 0 and, when the config shows the novel module, novel history in slot 1. onCreate builds
 * the child list, and onViewCreated wires the two title labels and selects slot 0. Every label tap
 * goes through updatePosition, which marks the matching title container selected, attaches the
 * child on first use under a stable tag, shows it and hides the other. mCurPosition is shared
 * state that onBackPressed and onVisible use to forward events to the shown child. A listener
 * registered with FragmentUINotifier shows or hides the title bar and is unregistered when the
 * view is destroyed.
 */
package com.kwai.theater.component.history;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.history.novel.NovelHistoryDetailFragment;
import com.kwai.theater.component.history.tube.TubeHistoryDetailFragment;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChaseHistoryTabFragment extends BaseKSFragment {

    /**
     * Children in slot order: index 0 is always the tube fragment, and index 1 is the novel
     * fragment only when the novel module is shown, so the size is 1 or 2.
     */
    private final List<BaseKSFragment> mFragmentList = new ArrayList();
    /**
     * Maps slot index to its title container so updatePosition can flip the selected state of all
     * containers in one loop.
     */
    private final Map<Integer, KSLinearLayout> mPositionMap = new HashMap();
    private KSLinearLayout mCollectContainer;
    private TextView mCollectLabel;
    /**
     * Slot currently shown, 0 or 1; onBackPressed and onVisible read it to pick the child.
     */
    private int mCurPosition;
    /**
     * Holds a transaction only while updatePosition builds it, and is reset to null right after
     * the commit.
     */
    private KSFragmentTransaction mCurTransaction = null;
    private KSLinearLayout mPayedContainer;
    private TextView mPayedLabel;
    private RelativeLayout mLabelContainer;
    private KSFragmentManager mFragmentManager;

    /**
     * Follows title bar visibility; the null check covers calls that arrive before onViewCreated
     * has looked up the bar.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean titleBarIsShowing) {
            if (mLabelContainer != null) {
                mLabelContainer.setVisibility(titleBarIsShowing ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * The arguments are an empty bundle; this fragment reads nothing from them.
     */
    public static ChaseHistoryTabFragment newInstance() {
        Bundle bundle = new Bundle();

        ChaseHistoryTabFragment mineTabFragment = new ChaseHistoryTabFragment();
        mineTabFragment.setArguments(bundle);
        return mineTabFragment;
    }

    private void addNovelHistoryFragment() {
        // Skipped when the novel module is off, which leaves the list with only the tube child.
        if (!ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            return;
        }
        TubeHistoryDetailParam param = new TubeHistoryDetailParam();
        // BOTTOM makes the novel fragment pick its chase layout rather than the PROFILE one.
        param.enterSource = "BOTTOM";
        NovelHistoryDetailFragment fragment = NovelHistoryDetailFragment.newInstance(param);
        mFragmentList.add(fragment);
    }

    private void addTubeHistoryFragment() {
        TubeHistoryDetailParam param = new TubeHistoryDetailParam();
        param.enterSource = "BOTTOM";
        TubeHistoryDetailFragment fragment = TubeHistoryDetailFragment.newInstance(param);
        mFragmentList.add(fragment);
    }

    private void handleAction() {
        mCollectLabel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setFakeBoldText bolds this label, and setTypeface with NORMAL on the
                        // other label clears its fake bold, so only one label looks selected.
                        mCollectLabel.getPaint().setFakeBoldText(true);
                        mPayedLabel.setTypeface(null, Typeface.NORMAL);
                        updatePosition(0);
                    }
                });

        if (ConfigManagerSingle.Companion.getInstance().getShowNovelModule()) {
            mPayedLabel.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPayedLabel.getPaint().setFakeBoldText(true);
                            mCollectLabel.setTypeface(null, Typeface.NORMAL);
                            updatePosition(1);
                        }
                    });
        } else {
            // With the module off, the novel label is hidden and gets no listener, so no tap can
            // choose slot 1.
            mPayedLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The tag depends only on the view id and slot, e.g. slot 1 gives android:switcher:<layout
     * id>:1. It is therefore the same after recreation, and findFragmentByTag can find a restored
     * child.
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_history_chase_fragment;
    }

    @Override
    public void onMainStart() {

    }

    @Override
    public boolean onBackPressed() {
        // Asks the shown child first; the base handling runs only when the child does not consume
        // back.
        BaseKSFragment currFragment = mFragmentList.get(mCurPosition);
        if (currFragment != null) {
            if (currFragment.onBackPressed()) {
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order fixes slot indexes: tube must be added before novel to match tags 0 and 1 and
        // the containers used in updatePosition.
        addTubeHistoryFragment();
        addNovelHistoryFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onViewCreated so the listener stops touching the destroyed
        // view's title bar.
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLabelContainer = (RelativeLayout) findViewById(R.id.ksad_history_title_bar);

        mCollectLabel = (TextView) findViewById(R.id.ksad_tube_history_title);
        mPayedLabel = (TextView) findViewById(R.id.ksad_novel_history_title);
        mCollectContainer =
                (KSLinearLayout) findViewById(R.id.ksad_tube_history_title_container);
        mPayedContainer =
                (KSLinearLayout) findViewById(R.id.ksad_novel_history_title_container);
        // Keys 0 and 1 must match the slot indexes passed to updatePosition.
        mPositionMap.put(0, mCollectContainer);
        mPositionMap.put(1, mPayedContainer);
        // The initial label style matches slot 0, which is selected below.
        mCollectLabel.getPaint().setFakeBoldText(true);
        mPayedLabel.setTypeface(null, Typeface.NORMAL);
        handleAction();
        updatePosition(0);
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
    }

    @Override
    public void onVisible(boolean visible) {
        super.onVisible(visible);
        // Forwards visibility only to the shown child; the hidden child is not told.
        BaseKSFragment currFragment = mFragmentList.get(mCurPosition);
        if (currFragment != null) {
            currFragment.onVisible(visible);
        }
    }

    public void updatePosition(int newPosition) {
        // Example: newPosition 1 sets container 0 unselected and container 1 selected.
        for (Map.Entry<Integer, KSLinearLayout> entry : mPositionMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue()
                        .setSelected(entry.getKey().intValue() == newPosition);
            }
        }
        mCurPosition = newPosition;
        // Fetched on the first switch and reused after that.
        if (mFragmentManager == null) {
            mFragmentManager = getChildFragmentManager();
        }
        mCurTransaction = mFragmentManager.beginTransaction();

        String collectTag = makeFragmentName(getLayoutResId(), 0);
        String payedTag = makeFragmentName(getLayoutResId(), 1);
        KSFragment collectFragment = mFragmentManager.findFragmentByTag(collectTag);
        KSFragment payedFragment = mFragmentManager.findFragmentByTag(payedTag);
        // Restored children replace the fresh instances so events reach the attached fragments.
        if (collectFragment instanceof BaseKSFragment) {
            mFragmentList.set(0, (BaseKSFragment) collectFragment);
        }
        // The size check keeps set(1) from failing when the list holds only the tube child.
        if (payedFragment instanceof BaseKSFragment && mFragmentList.size() > 1) {
            mFragmentList.set(1, (BaseKSFragment) payedFragment);
        }
        if (newPosition == 0) {
            // Only the first visit to a slot replaces its container; later visits reuse the
            // attached child and just show it.
            if (collectFragment == null) {
                collectFragment = mFragmentList.get(newPosition);
                mCurTransaction.replace(
                        R.id.tube_collect_container, mFragmentList.get(newPosition), collectTag);
            }
        }
        if (newPosition == 1) {
            if (payedFragment == null) {
                payedFragment = mFragmentList.get(newPosition);
                mCurTransaction.replace(R.id.tube_payed_container, payedFragment, payedTag);
            }
        }

        // The other child is hidden only when it exists, and it stays attached so its state
        // survives the switch.
        if (newPosition == 0) {
            mCurTransaction.show(collectFragment);
            if (payedFragment != null) {
                mCurTransaction.hide(payedFragment);
            }
        }
        if (newPosition == 1) {
            if (collectFragment != null) {
                mCurTransaction.hide(collectFragment);
            }
            mCurTransaction.show(payedFragment);
        }
        // commitAllowingStateLoss lets a switch made after state saving go through instead of
        // failing; the spent transaction is then dropped.
        mCurTransaction.commitAllowingStateLoss();
        mCurTransaction = null;
    }
}
