/*
 * Shows a centred loading view during the panel's first refresh, and an error tip with retry when
 * that refresh finishes or fails with nothing loaded. Once data arrives it adds a 90 dp spacer
 * footer. It observes the shared page list from bind. After a finished load it keeps requesting
 * pages until the page list's cursor reaches the selected tab's cursor, holding the requesting
 * flag true meanwhile. Once caught up it clears the flag, asks the shared episode scroll listener
 * to scroll to the playing episode, and unregisters itself, so it handles only the initial load
 * sequence.
 */
package com.kwai.theater.component.panel.gridselection.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.ct.pagelist.PageList;
import com.kwai.theater.component.ct.pagelist.PageListObserver;
import com.kwai.theater.component.ct.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.ct.widget.KSPageLoadingView;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.component.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.panel.listener.OnScrollListener;
import com.kwai.theater.component.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

/**
 * 滑动剧场剧集面板第一次打开Loading
 */
public class EpisodeSelectionPanelFirstShowLoadingPresenter extends SelectionBasePresenter {
    private KSPageLoadingView mKSPageLoadingView;

    private PageList<?, CtAdTemplate> mPageList;
    private RecyclerAdapter<CtAdTemplate, ?> mRecyclerAdapter;
    private View mFooterView;

    /**
     * Page count for an episode number in pages of 30 episodes; for example, episode 31 gives (31
     * - 1) / 30 + 1 = 2.
     */
    private int getEpisodePCount(int playingTubeEpisodeNumber) {
        // 预留精彩集的占位数
        return (playingTubeEpisodeNumber - 1) / 30 + 1;
    }

    /**
     * Retry refreshes the page list only when the network is connected; otherwise it just shows a
     * network error toast.
     */
    private void showPanelLoadDataError() {
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain().setBtnClickListener(view -> {
                    if (NetUtil.isNetworkConnected(getContext())) {
                        if (mPageList != null) {
                            mPageList.refresh();
                        }
                    } else {
                        AppToastUtil.showNetWorkError(getContext());
                    }
                }));
    }

    @Override
    public void onBind() {
        super.onBind();
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The footer view is created once here and reused, so later refreshes can check for it
        // before adding it.
        mKSPageLoadingView = (KSPageLoadingView) findViewById(R.id.ksad_page_loading);
        mFooterView = new View(getContext());
        mFooterView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getContext(), 90)));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mPageList.unregisterObserver(mPageListObserver);
    }

    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onStartLoading(boolean isRefresh, boolean isEmpty) {
            // The spinner and the requesting flag are set only for a refresh into an empty
            // adapter, so loading later pages shows no centred spinner.
            if (isRefresh && mRecyclerAdapter.isEmpty()) {
                mCallerContext.mIsRequestingData = true;
                mKSPageLoadingView.showCenterLoading();
            }
        }

        @Override
        public void onFinishLoading(boolean isRefresh, boolean hasMore) {
            mKSPageLoadingView.hide();
            if (isRefresh) {
                if (mRecyclerAdapter.isEmpty()) {
                    showPanelLoadDataError();
                    mCallerContext.mIsRequestingData = false;
                    return;
                } else {
                    // The containment check stops a second copy of the same footer being added
                    // after a repeated refresh.
                    if (!mCallerContext.mRecyclerHeaderFooterAdapter.containsFooterView(
                            mFooterView)) {
                        mCallerContext.mRecyclerHeaderFooterAdapter.addFooterView(mFooterView);
                    }
                }
            }
            int currentEpisodeNumber = mCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber;
            getEpisodePCount(currentEpisodeNumber);
            if (mPageList instanceof EpisodeSelectionChoosePageList) {
                final EpisodeSelectionChoosePageList tubeEpisodeChoosePageList =
                        (EpisodeSelectionChoosePageList) mPageList;
                // 当前记录的P比当前分页的P大，需要继续分页
                if (mCallerContext.mCurrentSelectedPCursor
                        > tubeEpisodeChoosePageList.getCurPcursor()) {
                    Utils.postOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            tubeEpisodeChoosePageList.load();
                        }
                    });
                    return;
                }
            }
            mCallerContext.mIsRequestingData = false;
            final OnScrollListener episodeScrollListener =
                    TubeEpisodeScrollListener.INSTANCE.getMEpisodeScrollListener();
            if (episodeScrollListener != null) {
                // The position is zero-based, so playing episode 5 requests position 4. The scroll
                // presenter may replace it with the playing episode, or with position 0, when no
                // tab has been clicked.
                episodeScrollListener.onScroll(currentEpisodeNumber - 1, true);
            }
            mPageList.unregisterObserver(mPageListObserver);
        }

        @Override
        public void onError(boolean isRefresh, int code, String msg) {
            mKSPageLoadingView.hide();
            mCallerContext.mIsRequestingData = false;
            if (isRefresh && mRecyclerAdapter.isEmpty()) {
                showPanelLoadDataError();
            }
        }
    };
}
