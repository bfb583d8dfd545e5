/*
 * Shows a centered loading spinner while the episode selection panel loads its first page, and
 * shows an error tip with a retry button if that load fails or returns nothing. An anonymous page
 * list observer is registered in onBind and reacts to the start, error and finish callbacks. On
 * finish it keeps posting further loads until the list's cursor reaches the page cursor selected
 * in the shared caller context, then scrolls to the playing episode and unregisters itself. The
 * shared mIsRequestingData flag stays set while this chain runs, and onCreate must run first
 * because it looks up the loading view and builds the footer.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.component.slide.detail.panel.gridselection.request.EpisodeSelectionChoosePageList;
import com.kwai.theater.component.slide.detail.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.NetUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

/**
 * 选集面板首次展示加载
 */
public class EpisodeSelectionPanelFirstShowLoadingPresenter extends SelectionBasePresenter {

    private static final String TAG = "EpisodeSelectionPanelFirstShowLoadingPresenter";

    private RecyclerAdapter<DetailInfo, ?> mRecyclerAdapter;
    private PageList<?, DetailInfo> mPageList;
    private KSPageLoadingView mKSPageLoadingView;
    private View mFooterView;

    private PageListObserver mPageListObserver = new PageListObserverAdapter() {

        @Override
        public void onStartLoading(boolean isFirstPage, boolean isEmpty) {
            // Only a first-page load into an empty adapter shows the center spinner, so later page
            // loads keep the existing list on screen.
            if (isFirstPage && mRecyclerAdapter.isEmpty()) {
                Logger.d(TAG, "选集面板首次加载数据 playingEpisodeNum=" + mCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber);
                mCallerContext.mIsRequestingData = true;
                mKSPageLoadingView.showCenterLoading();
            }
        }

        @Override
        public void onError(boolean isFirstPage, int resultCode, String resultMsg) {
            Logger.e(TAG, "选集面板数据加载失败 firstPage=" + isFirstPage + " errorCode=" + resultCode + " errorMsg=" + resultMsg);
            // The spinner is hidden on any error, but the error tip appears only when nothing has
            // loaded yet, so a failed later page leaves the loaded episodes visible.
            mKSPageLoadingView.hide();
            mCallerContext.mIsRequestingData = false;
            if (isFirstPage && mRecyclerAdapter.isEmpty()) {
                showPanelLoadDataError();
            }
        }

        @Override
        public void onFinishLoading(boolean isFirstPage, boolean isEmpty) {
            mKSPageLoadingView.hide();

            if (isFirstPage) {
                // An empty first page is treated like a failure: the error tip is shown, the busy
                // flag is cleared, and no scroll happens.
                if (mRecyclerAdapter.isEmpty()) {
                    showPanelLoadDataError();
                    mCallerContext.mIsRequestingData = false;
                    return;
                } else {
                    // The check keeps a first-page reload, such as a retry refresh, from adding
                    // the 90dp spacer footer a second time.
                    if (!mCallerContext.mRecyclerHeaderFooterAdapter.containsFooterView(mFooterView)) {
                        mCallerContext.mRecyclerHeaderFooterAdapter.addFooterView(mFooterView);
                    }
                }
            }

            int playingEpisodeNum = mCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber;
            getEpisodePCount(playingEpisodeNum);

            if (mPageList instanceof EpisodeSelectionChoosePageList) {
                final EpisodeSelectionChoosePageList tubeEpisodeChoosePageList = (EpisodeSelectionChoosePageList) mPageList;
                // 当前选中页尚未加载到时继续加载下一页
                if (mCallerContext.mCurrentSelectedPCursor > tubeEpisodeChoosePageList.getCurPcursor()) {
                    // If the selected page is beyond the loaded cursor, the next load is posted
                    // and the method returns early; the busy flag and this observer stay in place,
                    // so this callback runs once per page until the cursor catches up.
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
            Logger.i(TAG, "选集面板数据加载完成，定位到 playingEpisodeNum=" + playingEpisodeNum);
            // Episode numbers are 1-based and list positions are 0-based, so playing episode 31
            // scrolls to index 30.
            TubeEpisodeScrollListener.INSTANCE.notifyOnScroll(playingEpisodeNum - 1, true);
            // Unregistering limits this presenter to the first show, so later loads such as
            // tab-driven ones do not scroll back to the playing episode.
            mPageList.unregisterObserver(mPageListObserver);
        }
    };

    /**
     * Maps a 1-based episode number to its 30-episode page: episode 30 gives 29/30+1 = 1, and
     * episode 31 gives 30/30+1 = 2.
     */
    private int getEpisodePCount(int playingEpisodeNum) {
        return (playingEpisodeNum - 1) / 30 + 1;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mKSPageLoadingView = findViewById(R.id.ksad_page_loading);
        // A blank view 90dp tall, added below the grid as a footer once the first page has data.
        mFooterView = new View(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewUtils.dip2px(getContext(), 90.0F));
        mFooterView.setLayoutParams(layoutParams);
    }

    @Override
    public void onBind() {
        super.onBind();

        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mPageList.registerObserver(mPageListObserver);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        mPageList.unregisterObserver(mPageListObserver);
    }

    private void showPanelLoadDataError() {
        mKSPageLoadingView.showLoadErrorTip(
                KSPageLoadingView.DataConfig.obtain()
                        .setErrorTitleResId(R.string.ksad_tube_page_loading_bad_network_title2)
                        .setBtnClickListener(clickedView -> {
                            // Retry refreshes the page list only when the network is connected;
                            // otherwise it shows a network error toast and leaves the tip in
                            // place.
                            if (NetUtil.isNetworkConnected(getContext())) {
                                if (mPageList != null) {
                                    mPageList.refresh();
                                }
                            } else {
                                AppToastUtil.showNetWorkError(getContext());
                            }
                        }));
        // The error image is hidden so that only the title and the retry button remain in the tip.
        ImageView errorIcon = mKSPageLoadingView.findViewById(R.id.ksad_error_img);
        if (errorIcon != null) {
            errorIcon.setVisibility(View.GONE);
        }
    }
}
