/*
 * Starts video prefetching for the tube's last-watched and next-to-watch episodes while this
 * detail page is the selected one, and stops it when the page is left. On bind it stores the
 * caller context's DetailInfo and registers an attach listener. On page selection the listener
 * reads the tube's entry from the VideoCacheManager singleton, builds one prefetch model per
 * episode and queues both. On leaving the selection it removes the same two models, which the two
 * model fields carry from the attach callback to the detach callback.
 */
package com.kwai.theater.component.recslide.detail;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.host.video.info.HostVideoPrefetchModel;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoHelper;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.core.log.Logger;

/**
 * 预加载视频
 */
public class DetailPhotoPreLoadVideoPresenter extends DetailBasePresenter {
    private DetailInfo mAdTemplate;
    /**
     * Holds the model queued on the last attach, so the detach callback removes the exact object
     * it added.
     */
    private HostVideoPrefetchModel mLastPreload;
    private HostVideoPrefetchModel mNextPreload;

    private AttachChangedListenerAdapter mAttachChangedListener;

    public DetailPhotoPreLoadVideoPresenter() {
        if (PatchProxy.applyVoid(this, DetailPhotoPreLoadVideoPresenter.class, "1")) {
            return;
        }
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                final VideoCacheManager.PreloadTubeData preloadData = VideoCacheManager.getInstance()
                        .getPreloadData(DetailInfoHelper.getTubeId(mAdTemplate));
                // With no cached entry for the tube, nothing is queued and both model fields keep
                // whatever they held before.
                if (preloadData != null) {
                    mLastPreload = VideoHelper.buildPrefetchModel(preloadData.mLastWatchDetailInfo,
                            996);
                    mNextPreload = VideoHelper.buildPrefetchModel(preloadData.mNextWatchDetailInfo,
                            995);
                    // Errors from queuing are logged and swallowed, so page selection goes on even
                    // if prefetching cannot start.
                    try {
                        VideoHelper.addPrefetchTask(mLastPreload);
                        VideoHelper.addPrefetchTask(mNextPreload);
                    } catch (Throwable tr) {
                        Logger.printStackTrace(tr);
                    }
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                try {
                    VideoHelper.removePrefetchTask(mLastPreload);
                    VideoHelper.removePrefetchTask(mNextPreload);
                } catch (Throwable tr) {
                    Logger.printStackTrace(tr);
                }
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, DetailPhotoPreLoadVideoPresenter.class, "2")) {
            return;
        }
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        // The listener only receives page attach and detach events after this registration, and
        // onUnbind removes it again, so an unbound presenter neither starts nor stops prefetching.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, DetailPhotoPreLoadVideoPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
