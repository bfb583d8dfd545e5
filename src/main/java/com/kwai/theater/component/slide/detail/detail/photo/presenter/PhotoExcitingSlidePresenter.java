/*
 * Removes "exciting" episodes that sit directly next to the current item in the detail pager's
 * feed. The constructor builds an attach listener that onBind adds to
 * mCallerContext.mAttachChangedListeners and onUnbind removes. When the page becomes detached on
 * page selection, the listener posts updateFeed to the UI thread. updateFeed looks only at the
 * items immediately before and after the pager's real position.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.annotation.SuppressLint;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoExcitingSlidePresenter extends DetailBasePresenter {

    /**
     * The same instance is added in onBind and removed in onUnbind.
     */
    private AttachChangedListener mAttachChangedListener;

    public PhotoExcitingSlidePresenter() {
        if (PatchProxy.applyVoid(this, PhotoExcitingSlidePresenter.class, "1")) {
            return;
        }
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                super.becomesDetachedOnPageSelected();
                // Posted so the feed is rewritten on a later UI-thread pass instead of inside the
                // attach callback.
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        updateFeed();
                    }
                });
            }
        };
    }

    private void updateFeed() {
        if (PatchProxy.applyVoid(this, PhotoExcitingSlidePresenter.class, "4")) {
            return;
        }

        if (mCallerContext.mViewPager.getData() == null) {
            return;
        }
        // Works on a copy, so the pager's own list changes only through updateFeed.
        final List<DetailInfo> data = new ArrayList<>(mCallerContext.mViewPager.getData());
        if (data.isEmpty()) {
            return;
        }
        final int realPosition = mCallerContext.mViewPager.getRealPosition();
        if (realPosition < 0 || realPosition >= data.size()) {
            return;
        }

        int prevPosition = realPosition - 1;
        DetailInfo prevDetailInfo = null;
        DetailInfo nextDetailInfo = null;
        boolean needUpdate = false;
        // prevPosition is -1 when the current item is first, and nextPosition equals the size when
        // it is last; the missing neighbour then stays null.
        if (prevPosition >= 0 && prevPosition < data.size()) {
            prevDetailInfo = data.get(prevPosition);
        }
        int nextPosition = realPosition + 1;
        if (nextPosition < data.size()) {
            nextDetailInfo = data.get(nextPosition);
        }

        // Example: data [A,B,C,D] at realPosition 1 checks A and C; if only C is exciting, the
        // list becomes [A,B,D]. The current item itself is never removed.
        if (prevDetailInfo != null && TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(prevDetailInfo), DetailInfoHelper.getTubeInfo(prevDetailInfo))) {
            data.remove(prevDetailInfo);
            needUpdate = true;
        }
        if (nextDetailInfo != null && TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(nextDetailInfo), DetailInfoHelper.getTubeInfo(nextDetailInfo))) {
            data.remove(nextDetailInfo);
            needUpdate = true;
        }

        if (needUpdate) {
            BaseKSFragment ksFragment = mCallerContext.mKsFragment;
            // The feed is pushed only when the fragment is a DetailBaseFragment that has already
            // been created; otherwise the removal is dropped.
            if (ksFragment instanceof DetailBaseFragment && ((DetailBaseFragment) ksFragment).hasCreated())
            {
                mCallerContext.mViewPager.updateFeed(data);
            }
        }
    }

    @SuppressLint({"SetTextI18n"})
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoExcitingSlidePresenter.class, "2")) {
            return;
        }
        super.onBind();
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoExcitingSlidePresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
