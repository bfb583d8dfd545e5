/*
 * Builds the horizontal episode picker at the top of the introduction panel: a strip of range tabs
 * and a row of episode items, both built from the entered template's tube info. onBind fills both
 * lists and publishes the lists, adapters and recycler view into the shared mCallerContext. It
 * also registers for event-bus unlock events, back presses and panel-hide notifications, and
 * onUnbind undoes each registration. Edge gradients follow whether the episode row can scroll
 * further either way. Tapping the expand text or arrow attaches a full selection panel fragment,
 * which back presses and some panel-hide events later remove.
 */
package com.kwai.theater.component.panel.introduction.tabSelect;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.crash.utils.CollectionUtils;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.event.iaa.EpisodeLockStatusEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.EpisodeInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionCallerContext;
import com.kwai.theater.component.panel.gridselection.tab.TubeTab;
import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListener;
import com.kwai.theater.component.slide.detail.panel.DetailPanelListenerAdapter;
import com.kwai.theater.component.slide.detail.panel.DetailPanelNotifier;
import com.kwai.theater.component.slide.detail.request.DataFetcherTubeImpl;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.utility.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PanelIntroductionHeaderSelectionPresenter extends PanelIntroductionBasePresenter {
    private RecyclerView mTabRecyclerView;
    private NonInterceptingRecyclerView mEpisodeSelectRecyclerView;
    private View mGradientView;
    private View mGradientViewStart;
    private TextView mExpandGridText;
    private ImageView mExpandGridArrow;
    private BaseKSFragment mTubePanelTabFragment;
    /**
     * Set at the start of onBind, so handleTubeTabs, handleEpisodeSelect and logClick must run
     * after that assignment.
     */
    private CtAdTemplate mCtAdTemplate;
    /**
     * Guards the initial jump to the current episode so it happens only on the first bind of this
     * presenter instance; later binds skip it.
     */
    private boolean mHasScroll;

    /**
     * Updates the gradients only when the scroll state changes, so onBind has to set their
     * starting visibility itself.
     */
    private final RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Direction 1 asks whether the row can still scroll toward its end; at the end the end
            // gradient is hidden, and direction -1 does the same for the start gradient.
            if (!recyclerView.canScrollHorizontally(1)) {
                mGradientView.setVisibility(View.GONE);
            } else {
                mGradientView.setVisibility(View.VISIBLE);
            }
            if (!recyclerView.canScrollHorizontally(-1)) {
                mGradientViewStart.setVisibility(View.GONE);
            } else {
                mGradientViewStart.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dX, int dY) {
            super.onScrolled(recyclerView, dX, dY);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The casts below require these ids to be a RecyclerView, a NonInterceptingRecyclerView, a
        // TextView and an ImageView in the layout.
        View panelHeaderSelectionLayout = findViewById(R.id.panel_header_selection_layout);
        panelHeaderSelectionLayout.setVisibility(View.VISIBLE);
        mTabRecyclerView = (RecyclerView) findViewById(R.id.ksad_tube_panel_tab_strip);
        mEpisodeSelectRecyclerView = (NonInterceptingRecyclerView) findViewById(R.id.ksad_episode_choose_recycler_view);
        mGradientView = findViewById(R.id.episode_select_gradient);
        mGradientViewStart = findViewById(R.id.episode_select_gradient_start);
        mExpandGridText = (TextView) findViewById(R.id.grid_selection_enter_text);
        mExpandGridArrow = (ImageView) findViewById(R.id.grid_selection_enter_arrow);
    }

    @Override
    public void onBind() {
        super.onBind();
        mCtAdTemplate = mCallerContext.mTubePanelParam.mEnterTemplate;
        // Starting state for a row that has not yet scrolled: more items to the end, nothing
        // before the start.
        mGradientView.setVisibility(View.VISIBLE);
        mGradientViewStart.setVisibility(View.GONE);
        // Both handlers write into mCallerContext, where the adapters and other presenters can
        // read the tab list, episode list and adapters.
        handleTubeTabs();
        handleEpisodeSelect();
        mEpisodeSelectRecyclerView.addOnScrollListener(mListener);
        // Each registration here is undone in onUnbind, so binds and unbinds must alternate;
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        mCallerContext.mFragment.addBackPressable(mBackPressable);
        DetailPanelNotifier.getInstance().register(mPanelListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeUnlockEvent(EpisodeLockStatusEvent event) {
        // The event can arrive before the adapter is set, in which case there is nothing to
        // refresh.
        if (mEpisodeSelectRecyclerView == null ||
                mEpisodeSelectRecyclerView.getAdapter() == null) {
            return;
        }
        // Rebinds every episode item so any lock state they show reflects the event; MAIN thread
        // mode keeps this adapter call on the UI thread.
        mEpisodeSelectRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mEpisodeSelectRecyclerView.removeOnScrollListener(mListener);
        EventBus.getDefault().unregister(this);
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
        DetailPanelNotifier.getInstance().unRegister(mPanelListener);
    }

    // Episodes are grouped into tabs of 30; returns the 1-based tab holding the episode.
    private int getEpisodePCount(int episodeNum) {
        // For example, episode 30 gives 29 / 30 + 1 = 1 and episode 31 gives 30 / 30 + 1 = 2.
        return (episodeNum - 1) / 30 + 1;
    }

    private void handleEpisodeSelect() {
        ArrayList<EpisodeSelectInfo> episodeSelectResultList = new ArrayList<>();
        int episodeNum = EpisodeInfoHelper.getTubeEpisode(mCtAdTemplate).episodeNumber;
        // Index in the built list, not an episode number; it stays 0 if the current episode is
        // absent. For list [5, 6, 7] with current episode 6 it becomes 1.
        int currentPosition = 0;
        // Each item also carries any cached template for that episode, looked up by tube id,
        // episode number and its exciting-episode number.
        for (Integer episode : mCtAdTemplate.tubeInfo.episodeNumberList) {
            if (episode == episodeNum) {
                currentPosition = episodeSelectResultList.size();
            }
            episodeSelectResultList.add(new EpisodeSelectInfo(episode, episode == episodeNum, TubeDataCacheManager.getInstance().getCtAdTemplate(mCtAdTemplate.tubeInfo.tubeId, episode, TubeInfoHelper.getExcitingEpisodeNumber(episode, mCtAdTemplate.tubeInfo))));
        }
        // With no explicit episode list, falls back to numbering episodes 1 through
        // totalEpisodeCount.
        if (CollectionUtils.isEmpty(mCtAdTemplate.tubeInfo.episodeNumberList)) {
            for (int i = 1; i <= mCtAdTemplate.tubeInfo.totalEpisodeCount; i++) {
                if (i == episodeNum) {
                    currentPosition = episodeSelectResultList.size();
                }
                episodeSelectResultList.add(new EpisodeSelectInfo(i, i == episodeNum, TubeDataCacheManager.getInstance().getCtAdTemplate(mCtAdTemplate.tubeInfo.tubeId, i, TubeInfoHelper.getExcitingEpisodeNumber(i, mCtAdTemplate.tubeInfo))));
            }
        }
        // Published so other code sharing mCallerContext reads the same list the adapter was built
        // from.
        mCallerContext.mEpisodeSelectInfoList = episodeSelectResultList;
        SelectionCallerContext selectionCallerContext = new SelectionCallerContext();
        selectionCallerContext.mEnterTemplate = mCtAdTemplate;
        PanelIntroductionEpisodeSelectAdapter selectionEpisodeSelectAdapter = new PanelIntroductionEpisodeSelectAdapter(mEpisodeSelectRecyclerView, mCallerContext, episodeSelectResultList);
        mCallerContext.mPanelIntroductionEpisodeSelectAdapter = selectionEpisodeSelectAdapter;
        mCallerContext.mEpisodeSelectRecyclerView = mEpisodeSelectRecyclerView;
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        mEpisodeSelectRecyclerView.setLayoutManager(mLinearLayoutManager);
        mEpisodeSelectRecyclerView.setAdapter(selectionEpisodeSelectAdapter);
        if (!mHasScroll) {
            mHasScroll = true;
            // The current episode's item position is used, since the list need not run from 1.
            // The 60dp offset keeps the target item inset from the leading edge rather than flush
            // against it.
            mLinearLayoutManager.scrollToPositionWithOffset(currentPosition, ViewUtils.dip2px(getContext(), 60.0f));
        }
    }

    private void handleTubeTabs() {
        // The tab count comes from the fetcher, while the current tab comes from the local
        // 30-per-tab rule.
        int episodePCount = DataFetcherTubeImpl.getEpisodePCount(CtAdTemplateHelper.getTubeInfo(mCallerContext.mTubePanelParam.mEnterTemplate));
        int currentSelectedPage = getEpisodePCount(EpisodeInfoHelper.getTubeEpisode(mCtAdTemplate).episodeNumber);
        ArrayList<TubeTab> tubeTabList = new ArrayList<>();
        int totalEpisodeCount = CtAdTemplateHelper.getTubeTotalEpisodeCount(mCtAdTemplate);
        for (int i = 0; i < episodePCount; i++) {
            // Every tab but the last spans 30 episodes; the last ends at the total. With 3 tabs
            // and 75 episodes the titles are 1-30, 31-60 and 61-75.
            int end = i == episodePCount - 1 ? totalEpisodeCount : (i + 1) * 30;
            String tubeTitle = String.format("%d-%d", i * 30 + 1, end);
            // Tab numbers are 1-based to match getEpisodePCount, so only the tab holding the
            // current episode is marked selected.
            tubeTabList.add(new TubeTab(tubeTitle, i + 1 == currentSelectedPage, i + 1));
        }
        mCallerContext.mTubeTabList = tubeTabList;
        mTabRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        PanelIntroductionEpisodeTabAdapter selectionEpisodeTabAdapter = new PanelIntroductionEpisodeTabAdapter(tubeTabList, mTabRecyclerView, mCallerContext);
        mCallerContext.mTubeTabAdapter = selectionEpisodeTabAdapter;
        mTabRecyclerView.setAdapter(selectionEpisodeTabAdapter);
        mTabRecyclerView.setVisibility(View.VISIBLE);
        mExpandGridText.setVisibility(View.VISIBLE);
        mExpandGridArrow.setVisibility(View.VISIBLE);
        TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(mCtAdTemplate);
        // The label is the total episode count plus a suffix, with one prefix for finished tubes
        // and another for tubes still updating.
        String consecutiveState =  String.valueOf(tubeInfo.totalEpisodeCount) + "\u96C6";
        if (tubeInfo.isFinished) {
            consecutiveState = "\u5DF2\u5B8C\u7ED3\u00B7\u5168" + consecutiveState;
        } else {
            consecutiveState = "\u66F4\u65B0\u81F3" + consecutiveState;
        }

        mExpandGridText.setText(consecutiveState);

        // The text and the arrow share one listener, and the click is logged even when the tube
        // component is unavailable.
        ViewUtils.bindOnClickListener(view -> {
            CtTubeComponents tubeComponent = ComponentsManager.get(CtTubeComponents.class);
            if (tubeComponent != null) {
                // A panel already shown is removed first, so a second tap leaves none behind.
                removeTubePanelFragment();
                mTubePanelTabFragment = tubeComponent.getTubeDetailPanelFragment(
                        DetailPagePanelParam.obtain()
                                .setEnterTemplate(mCtAdTemplate)
                                .setFullPage(false)
                                .setOpenFromEpisode(true)
                                .setHalfScreenDialogType(2));
                // Attached into the panel container as a child of the host fragment;
                // commitAllowingStateLoss lets the add go through even after the host's state was
                // saved.
                mCallerContext.mFragment.getChildFragmentManager()
                        .beginTransaction()
                        .add(R.id.ksad_tube_panel_container, mTubePanelTabFragment, "tube_panel_home")
                        .commitAllowingStateLoss();

            }
            logClick();
        }, mExpandGridText, mExpandGridArrow);
    }

    private void logClick() {
        ClickMetaData data = ClickMetaData.obtain(mCtAdTemplate)
                .setPageName("TUBE_INTRODUCE_DETAIL")
                .setPageParams(ConanLogExpParam.obtain()
                        .setPageType(mCallerContext.mTubePanelParam.mIsFullPage ? "FULL" : "HALF")
                        .setTubeId(CtAdTemplateHelper.getTubeId(mCtAdTemplate))
                        .setTubeName(CtAdTemplateHelper.getTubeName(mCtAdTemplate))
                        .build())
                .setElementName("TUBE_SELECT_SERIES_EXPAND_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(CtAdTemplateHelper.getTubeInfo(mCtAdTemplate))
                        .setPhotoId(CtAdTemplateHelper.getPhotoId(mCtAdTemplate))
                        .setTubeNum(EpisodeInfoHelper.getTubeEpisode(mCtAdTemplate).episodeNumber)
                        .build());
        ConanLogReporter.logClickEvent(data);
    }

    private void removeTubePanelFragment() {
        if (mTubePanelTabFragment == null) {
            return;
        }
        // Shares the host's child fragment manager with the add in the click handler, so it
        // removes the same fragment instance.
        mCallerContext.mFragment.getChildFragmentManager()
                .beginTransaction()
                .remove(mTubePanelTabFragment)
                .commitAllowingStateLoss();
        // Clearing the field makes later back presses fall through and makes repeated calls do
        // nothing.
        mTubePanelTabFragment = null;
    }

    private final DetailPanelListener mPanelListener = new DetailPanelListenerAdapter() {
        @Override
        public void onPanelHideEnd(int reason, BaseKSFragment panelFragment) {
            super.onPanelHideEnd(reason, panelFragment);
            // Removes the panel only while this page is visible and the hide reason equals 1;
            // otherwise the fragment stays attached.
            if (mCallerContext.mFragmentPageVisibleHelper.isPageVisible() &&
                    reason == 1) {
                removeTubePanelFragment();
            }
        }
    };

    private final BackPressable mBackPressable = new BackPressable() {
        @Override
        public boolean onBackPressed() {
            // Returns true only when a panel fragment exists and that fragment consumed the back
            // press; otherwise the host handles it.
            return mTubePanelTabFragment != null && mTubePanelTabFragment.onBackPressed();
        }
    };
}
