/*
 * Keeps the episode grid scrolled to the position reported through the shared
 * TubeEpisodeScrollListener singleton. onBind registers mOnScrollListener with that singleton and
 * adds mUserDragDetector to the caller context's RecyclerView. onUnbind removes both, so the two
 * calls must stay paired or the singleton keeps this presenter reachable. Reported positions
 * become lockToPosition calls on AnchorLockGridLayoutManager, run on the UI thread, and the start
 * of a user drag calls unlockOnUserDrag.
 */
package com.kwai.theater.component.slide.detail.panel.gridselection.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.panel.gridselection.AnchorLockGridLayoutManager;
import com.kwai.theater.component.slide.detail.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.component.slide.detail.panel.listener.OnScrollListener;
import com.kwai.theater.component.slide.detail.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public class EpisodeSelectionScrollPresenter extends SelectionBasePresenter {
    private static final String TAG = "EpisodeSelectionScrollPresenter";

    private RecyclerView mRecyclerView;
    private OnScrollListener mOnScrollListener;
    /**
     * Both listeners are created in the constructor, so the same instances are added in onBind and
     * removed in onUnbind.
     */
    private RecyclerView.OnScrollListener mUserDragDetector;

    public EpisodeSelectionScrollPresenter() {
        if (PatchProxy.applyVoid(this, EpisodeSelectionScrollPresenter.class, "1")) {
            return;
        }

        mUserDragDetector = new RecyclerView.OnScrollListener(){
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (PatchProxy.applyVoidObjectInt(getClass(), "1", this, recyclerView, newState)) {
                    return;
                }
                // Only the switch into dragging matters; settling and idle leave the lock as
                // scrollToPosition set it, and other layout managers are ignored.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (recyclerView.getLayoutManager() instanceof AnchorLockGridLayoutManager) {
                        ((AnchorLockGridLayoutManager) recyclerView.getLayoutManager()).unlockOnUserDrag();
                    }
                }
            }
        };

        mOnScrollListener = new OnScrollListener() {
            @Override
            public void onScroll(int position, boolean isFirstTime) {
                if (PatchProxy.applyVoidIntBoolean(getClass(), "1", this, position, isFirstTime)) {
                    return;
                }
                // Each reported scroll sets the shared user-scroll flag to false before the target
                // is chosen.
                mCallerContext.mIsUserScroll = false;

                // On the first report, before any panel tab click, the target comes from the
                // playing episode rather than from the reported position. An exciting episode
                // jumps to position 0; otherwise episode numbers are 1-based, so episode 12 maps
                // to position 11. Later reports, and any report after a tab click, use the
                // reported position unchanged.
                if (isFirstTime && !mCallerContext.mHasClickedPanelTab) {
                    int playingEpisodeNum = mCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber;
                    if (TubeInfoHelper.isExcitingEpisode(playingEpisodeNum, mCallerContext.mEnterTemplate.tubeInfo)) {
                        scrollToPosition(0);
                        Logger.d(TAG, "exciting episode scroll, position = 0");
                    } else {
                        Logger.d(TAG, "not first episode scroll, position = " + position);
                        scrollToPosition(playingEpisodeNum - 1);
                    }
                } else {
                    Logger.d(TAG, "not first scroll, position = " + position);
                    scrollToPosition(position);
                }
            }
        };
    }

    private void scrollToPosition(int position) {
        if (PatchProxy.applyVoidInt(EpisodeSelectionScrollPresenter.class, "4", this, position)) {
            return;
        }

        // The lock goes through Utils.runOnUiThread so the layout manager is changed on the UI
        // thread. It reads mRecyclerView, which onBind assigns.
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager instanceof AnchorLockGridLayoutManager) {
                    ((AnchorLockGridLayoutManager) layoutManager).lockToPosition(position);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, EpisodeSelectionScrollPresenter.class, "2")) {
            return;
        }

        super.onCreate();
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, EpisodeSelectionScrollPresenter.class, "3")) {
            return;
        }

        super.onBind();
        // The RecyclerView is taken from the caller context on each bind, and the same reference
        // is used in onUnbind to remove the drag detector.
        mRecyclerView = mCallerContext.mRecyclerView;
        TubeEpisodeScrollListener.INSTANCE.addOnScrollListener(mOnScrollListener);
        mRecyclerView.addOnScrollListener(mUserDragDetector);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, EpisodeSelectionScrollPresenter.class, "5")) {
            return;
        }

        super.onUnbind();
        TubeEpisodeScrollListener.INSTANCE.removeOnScrollListener(mOnScrollListener);
        mRecyclerView.removeOnScrollListener(mUserDragDetector);
    }
}
