/*
 * Hosts two child pages of a novel chase tab: a collect list at position 0 and a download list at
 * position 1. The user switches between them with two title labels. Label taps and home-page
 * tab-selection events all end in updatePosition, which marks the matching title container
 * selected, adds the child under a fixed tag the first time it is chosen, and shows it while
 * hiding the other. mFragmentList and mCurPosition are shared by updatePosition, onBackPressed and
 * onVisible, so the list must be filled in onCreate before the view is created. Listeners
 * registered in onViewCreated are removed in onDestroyView.
 */
package com.kwai.theater.component.chase.novel;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.KSFragmentManager;
import com.kwai.theater.api.core.fragment.KSFragmentTransaction;
import com.kwai.theater.component.base.core.listener.TubeHomePageStatusManager;
import com.kwai.theater.component.base.core.listener.TubeHomeUpdateAdapter;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.chase.novel.collect.NovelCollectDetailFragment;
import com.kwai.theater.component.chase.novel.collect.model.NovelCollectDetailParam;
import com.kwai.theater.component.chase.novel.download.ChaseNovelDownloadDetailFragment;
import com.kwai.theater.component.chase.novel.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.widget.KSLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChaseNovelTabFragment extends BaseKSFragment {

    /**
     * Non-null only inside updatePosition: a new transaction is begun there for each switch and
     * cleared right after commit.
     */
    private KSFragmentTransaction mCurTransaction = null;
    /**
     * Child fragment manager, fetched on the first updatePosition call and reused after that.
     */
    private KSFragmentManager mFragmentManager;
    private TextView mCollectLabel;
    private TextView mPayedLabel;
    /**
     * Index of the shown child, 0 for collect and 1 for download; it indexes mFragmentList, so it
     * must stay within the two entries added in onCreate.
     */
    private int mCurPosition;
    /**
     * Children in fixed order, with the collect page at index 0 and the download page at index 1;
     * updatePosition may overwrite an entry with a restored instance found by tag.
     */
    private final List<BaseKSFragment> mFragmentList = new ArrayList<>();
    private RelativeLayout mLabelContainer;
    private KSLinearLayout mCollectContainer;
    private KSLinearLayout mPayedContainer;
    /**
     * Maps each position to its title container so that updatePosition can mark only the matching
     * one as selected.
     */
    private final Map<Integer, KSLinearLayout> mPositionMap = new HashMap<>();

    private final TubeHomeUpdateAdapter mTubeHomeUpdateAdapter = new TubeHomeUpdateAdapter() {
        @Override
        public void updateHomeSelectedTab(String... extras) {
            // Acts only when at least three extras arrive and the first two name this chase novel
            // page; the third picks the tab, and any other third value is ignored. For example,
            // CHASE, CHASE_NOVEL, CHASE_NOVEL_DOWNLOAD switches to position 1.
            if (extras != null
                    && extras.length > 2
                    && extras[0].equals("CHASE")
                    && extras[1].equals("CHASE_NOVEL")) {
                final String tab = extras[2];
                switch (tab) {
                    case "CHASE_NOVEL_DOWNLOAD":
                        chooseDownload();
                        break;
                    case "CHASE_NOVEL_COLLECT":
                        chooseCollect();
                        break;
                }
            }
        }
    };

    private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {

        @Override
        public void onTitleBarAndTabChanged(boolean visible) {
            // Hides the label bar together with the title bar and tab, and shows it again when
            // they return.
            mLabelContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    };

    public static ChaseNovelTabFragment newInstance() {
        Bundle args = new Bundle();

        ChaseNovelTabFragment fragment = new ChaseNovelTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void handleParam() {
    }

    private void addCollectFragment() {
        NovelCollectDetailFragment tabFragment =
                NovelCollectDetailFragment.newInstance(new NovelCollectDetailParam());
        mFragmentList.add(tabFragment);
    }

    private void addDownloadFragment() {
        ChaseNovelDownloadDetailFragment tabFragment =
                ChaseNovelDownloadDetailFragment.newInstance(
                        new NovelDownloadDetailParam());
        mFragmentList.add(tabFragment);
    }

    /**
     * Gives the collect label the selected drawable, accent colour and bold text, resets the other
     * label to the unselected look, then shows position 0.
     */
    private void chooseCollect() {
        mCollectLabel.setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.ksad_tube_novel_channel_select));
        mCollectLabel.setTextColor(Color.parseColor("#FE3666"));

        mPayedLabel.setBackground(
                ContextCompat.getDrawable(getContext(), R.drawable.ksad_tube_novel_channel_unselect));
        mPayedLabel.setTextColor(Color.parseColor("#222222"));

        mCollectLabel.getPaint().setFakeBoldText(true);
        mPayedLabel.setTypeface(null, Typeface.NORMAL);

        updatePosition(0);
    }

    private void chooseDownload() {
        // The two paths style the labels differently: this one only changes the bold state, while
        // chooseCollect also changes the background and text colour.
        mPayedLabel.getPaint().setFakeBoldText(true);
        mCollectLabel.setTypeface(null, Typeface.NORMAL);

        updatePosition(1);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_novel_chase_fragment;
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
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before handleAction and updatePosition run, because both use them.
        mLabelContainer = (RelativeLayout) findViewById(R.id.ksad_novel_title_bar);
        mCollectLabel = (TextView) findViewById(R.id.ksad_tube_collect_title);
        mPayedLabel = (TextView) findViewById(R.id.ksad_tube_payed_title);

        mCollectContainer =
                (KSLinearLayout) findViewById(R.id.ksad_tube_collect_title_container);
        mPayedContainer = (KSLinearLayout) findViewById(R.id.ksad_tube_payed_title_container);

        // The map must be filled before updatePosition(0), or no container would be marked
        // selected.
        mPositionMap.put(0, mCollectContainer);
        mPositionMap.put(1, mPayedContainer);
        handleAction();
        // Shows the collect page first and bolds its label to match.
        updatePosition(0);

        mCollectLabel.getPaint().setFakeBoldText(true);
        mPayedLabel.setTypeface(null, Typeface.NORMAL);

        // Both registrations are undone in onDestroyView, so events arrive only while this view
        // exists.
        FragmentUINotifier.getInstance().register(mFragmentUIListener);

        TubeHomePageStatusManager.getInstance()
                .registerTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
    }

    private void handleAction() {
        // Label taps switch pages: the collect label goes to position 0, and the paid label goes
        // to position 1 through chooseDownload.
        mCollectLabel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCollectLabel.getPaint().setFakeBoldText(true);
                        mPayedLabel.setTypeface(null, Typeface.NORMAL);

                        updatePosition(0);
                    }
                });
        mPayedLabel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        chooseDownload();
                    }
                });
    }

    @Override
    public void onMainStart() {
    }

    @Override
    public boolean onBackPressed() {
        // Gives the visible child the first chance to consume Back; the default handling runs only
        // when the child declines.
        BaseKSFragment fragment = mFragmentList.get(mCurPosition);
        if (fragment != null && fragment.onBackPressed()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
        TubeHomePageStatusManager.getInstance()
                .unRegisterTubeHomeUpdateListener(mTubeHomeUpdateAdapter);
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);

        // Forwards visibility only to the current child; the hidden child receives nothing.
        BaseKSFragment fragment = mFragmentList.get(mCurPosition);
        if (fragment != null) {
            fragment.onVisible(isVisibleToUser);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Children are created here, before onViewCreated, so updatePosition(0) there already
        // finds both entries; adding collect first keeps it at index 0.
        handleParam();
        addCollectFragment();
        addDownloadFragment();
    }

    /**
     * Builds a child tag from a view id and an index; for example, layout id L with index 1 gives
     * android:switcher:L:1. updatePosition passes the layout id, so each position has one stable
     * tag.
     */
    private static String makeFragmentName(int viewId, long index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    private void updatePosition(int position) {

        // Marks selected only the container whose key equals position; for example, position 1
        // selects the paid container and clears the collect container.
        Iterator<Map.Entry<Integer, KSLinearLayout>> iterator = mPositionMap.entrySet()
                .iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, KSLinearLayout> slinearLayoutEntry = iterator.next();
            if (slinearLayoutEntry.getValue() != null) {
                slinearLayoutEntry.getValue()
                        .setSelected(slinearLayoutEntry.getKey() == position);
            }
        }

        mCurPosition = position;

        if (mFragmentManager == null) {
            mFragmentManager = getChildFragmentManager();
        }
        mCurTransaction = mFragmentManager.beginTransaction();

        String collectFragmentTag = makeFragmentName(getLayoutResId(), 0);
        String downloadFragmentTag =
                makeFragmentName(getLayoutResId(), 1);

        // Looks up children the manager already holds, such as ones restored after recreation; a
        // null result means that page has not been added.
        KSFragment collectFragment = mFragmentManager.findFragmentByTag(collectFragmentTag);
        KSFragment downloadFragment =
                mFragmentManager.findFragmentByTag(downloadFragmentTag);
        // Restored children replace the fresh instances so events reach the attached fragments.
        if (collectFragment instanceof BaseKSFragment) {
            mFragmentList.set(0, (BaseKSFragment) collectFragment);
        }
        if (downloadFragment instanceof BaseKSFragment) {
            mFragmentList.set(1, (BaseKSFragment) downloadFragment);
        }

        // The selected page is added on first use, and the other page is not created until it is
        // chosen. replace targets a separate container for each page, so adding one leaves the
        // other in place.
        if (mCurPosition == 0 && collectFragment == null) {
            collectFragment = mFragmentList.get(mCurPosition);
            mCurTransaction.replace(
                    R.id.tube_collect_container,
                    mFragmentList.get(mCurPosition),
                    collectFragmentTag);
        }

        if (mCurPosition == 1 && downloadFragment == null) {
            downloadFragment = mFragmentList.get(mCurPosition);
            mCurTransaction.replace(
                    R.id.tube_payed_container,
                    downloadFragment,
                    downloadFragmentTag);
        }

        // Shows the selected child and hides the other if it has been added; for example,
        // switching to 1 after 0 hides collect and shows the newly added download page.
        if ((mCurPosition == 0)) {
            mCurTransaction.show(collectFragment);
            if (downloadFragment != null) {
                mCurTransaction.hide(downloadFragment);
            }
        }

        if ((mCurPosition == 1)) {
            if (collectFragment != null) {
                mCurTransaction.hide(collectFragment);
            }
            mCurTransaction.show(downloadFragment);
        }

        // Committing with state loss allowed lets a switch that comes after state saving still
        // apply instead of throwing.
        mCurTransaction.commitAllowingStateLoss();
        mCurTransaction = null;
    }
}
