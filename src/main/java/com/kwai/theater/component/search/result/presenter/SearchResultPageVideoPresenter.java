/*
 * Starts video playback in the search result list by telling the shared play controller which
 * position to play. After a refresh that leaves items in the adapter, it posts a task to the UI
 * thread that plays position 0, but only if the fragment is visible at that moment. After each
 * scroll comes to rest it plays the first visible item, moving back one position when the list
 * starts with a search header. onBind attaches the page-list observer and the scroll listener, and
 * onUnbind detaches both.
 */
package com.kwai.theater.component.search.result.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.core.offline.page.recycle.RecyclerViewPositionHelper;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.mvp.SearchResultBasePresenter;
import com.kwai.theater.component.search.result.video.SearchPagePlayController;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public class SearchResultPageVideoPresenter extends SearchResultBasePresenter {

    private RecyclerView mRecyclerView;
    private PageList<?, DetailInfo> mPageList;
    private RecyclerAdapter<DetailInfo, ?> mRecyclerAdapter;
    /**
     * Last position chosen for play, taken from the first visible item; reset to 0 in onBind and
     * on auto-play.
     */
    private int mPlayingPosition;
    private SearchPagePlayController mPlayController;
    private PageListObserver mPageListObserver;

    public SearchResultPageVideoPresenter() {
        mPageListObserver = new PageListObserverAdapter() {
            @Override
            public void onFinishLoading(boolean isRefresh, boolean isEmpty) {
                // Auto-play is only tried on a refresh with data; load-more pages leave the
                // current playback alone.
                if (isRefresh && !mRecyclerAdapter.isEmpty() && canAutoPlayVideo()) {
                    Utils.postOnUiThread(
                            new SafeRunnable() {
                                @Override
                                public void doTask() {
                                    // Visibility is checked when the posted task runs, not when
                                    // loading finishes, so a page hidden in between does not start
                                    // playing.
                                    if (((RecyclerViewCallerContext) mCallerContext).mFragmentPageVisibleHelper.isVisibleInScreen()) {
                                        mPlayingPosition = 0;
                                        mCallerContext.mSearchResultPagePlayController.startPlay(0);
                                    }
                                }
                            }
                    );
                }
            }
        };
    }

    /**
     * 监听滑动，选中视频播放
     */
    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only the settled state picks a video, so positions passed mid-fling are not played.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                mPlayingPosition = RecyclerViewPositionHelper.create(mRecyclerView)
                        .findFirstVisibleItemPosition();
                // With the tag header, first visible position 3 plays 2, and position 0 (the
                // header) is clamped to 0 rather than -1.
                if (mCallerContext.mPageParam.needOpenSearchTagResult) {
                    // 因为搜索页面第一个item是搜索头，应该提前一个位置播放
                    mPlayController.startPlay(Math.max(mPlayingPosition - 1, 0));
                } else {
                    mPlayController.startPlay(mPlayingPosition);
                }
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mRecyclerView = mCallerContext.mRecyclerView;
        mPageList = mCallerContext.mPageList;
        mRecyclerAdapter = mCallerContext.mRecyclerAdapter;
        mPlayController = mCallerContext.mSearchResultPagePlayController;

        mPageList.registerObserver(mPageListObserver);
        mCallerContext.mRecyclerView.addOnScrollListener(mOnScrollListener);

        mPlayingPosition = 0;
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removed on unbind so scrolling a reused RecyclerView no longer drives this controller.
        mCallerContext.mRecyclerView.removeOnScrollListener(mOnScrollListener);
        mPageList.unregisterObserver(mPageListObserver);
    }

    private boolean canAutoPlayVideo() {
        return true;
    }
}
