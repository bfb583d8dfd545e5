/*
 * Removes exciting episodes sitting right beside the current page from the pager's feed. Whenever
 * the attached page loses selection, a task is posted to the UI thread that copies the pager data,
 * drops the neighbour before and after the real position if TubeInfoHelper marks its episode as
 * exciting, and hands the shortened list to the pager's updateFeed. The listener is added in
 * onBind and removed in onUnbind.
 */
package com.kwai.theater.component.slide.detail.photo.presenter;

import android.annotation.SuppressLint;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.DetailBaseFragment;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhotoExcitingSlidePresenter extends DetailBasePresenter {

    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            // Posted rather than run inline, so updateFeed reads the real position when the task
            // runs, not during the detach callback.
            Utils.postOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    updateFeed();
                }
            });
        }
    };

    // 移除当前位置前后相邻的精彩剧集，有移除时刷新 feed
    private void updateFeed() {
        if (mCallerContext.mViewPager.getData() != null){
            // Works on a copy so the pager's own list changes only through updateFeed.
            List<CtAdTemplate> data = new ArrayList<>(mCallerContext.mViewPager.getData());
            if (data.isEmpty()) {
                return;
            }
            CtAdTemplate prev = null;
            CtAdTemplate next = null;
            boolean need = false;
            // Example: real position 3 in a list of 5 checks indices 2 and 4; at position 4 the
            // next index 5 is out of range and next stays null.
            int position = mCallerContext.mViewPager.getRealPosition();
            int prevIndex = position - 1;
            if (prevIndex >= 0 && prevIndex < data.size()) {
                prev = data.get(prevIndex);
            }
            int nextIndex = position + 1;
            if (nextIndex < data.size()) {
                next = data.get(nextIndex);
            }

            if (prev != null && TubeInfoHelper.isExcitingEpisode(
                                          CtAdTemplateHelper.getPhotoInfoEpisodeNumber(prev),
                    CtAdTemplateHelper.getTubeInfo(prev))) {
                data.remove(prev);
                need = true;
            }
            if (next != null && TubeInfoHelper.isExcitingEpisode(
                                        CtAdTemplateHelper.getPhotoInfoEpisodeNumber(next),
                    CtAdTemplateHelper.getTubeInfo(next))) {
                data.remove(next);
                need = true;
            }
            if (need) {
                // The new list is pushed only when the fragment is a DetailBaseFragment that
                // reports hasCreated; otherwise the removals are dropped.
                if (mCallerContext.mKsFragment instanceof DetailBaseFragment
                        && ((DetailBaseFragment) mCallerContext.mKsFragment).hasCreated()
                ) {
                    mCallerContext.mViewPager.updateFeed(data);
                }
            }
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBind() {
        super.onBind();
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
