/*
 * Shows a long toast when the selected page starts a short drama whose tube name differs from that
 * of the nearest earlier non-ad item and is not yet in the shared exposed set. On bind the
 * presenter keeps the pager and registers an attach listener, which it removes on unbind. The
 * listener adds each announced tube name to the exposed set. If an auto-continue play was pending,
 * it also clears that flag and records the tube id.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import java.util.List;

import javax.annotation.Nullable;

public class PhotoChangePresenter extends DetailBasePresenter {

    /**
     * Set in onBind; the listener returns early while it is null.
     */
    private SlidePlayViewPager mViewPager;

    private AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {

        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            // Feed-ad pages are skipped, so they never show the toast or mark a tube as exposed.
            if (mViewPager == null || DetailInfoHelper.isFeedAd(mCallerContext.mAdTemplate)) {
                return;
            }
            DetailInfo lastPhotoAdTemplate = findLastPhotoAdTemplate();
            // Needs an earlier non-ad item with a named tube; on the first page the backward
            // search finds nothing, so no toast appears.
            if (lastPhotoAdTemplate != null && lastPhotoAdTemplate.tubeInfo != null && lastPhotoAdTemplate.tubeInfo.name != null &&
                    mCallerContext.mAdTemplate.tubeInfo != null) {
                String tubeKey = mCallerContext.mAdTemplate.tubeInfo.name;
                if (tubeKey == null) {
                    return;
                }

                // 当前短剧未曝光过，且与上一个视频非同一部短剧
                if (!mCallerContext.mHomePageHelper.mTubeIdExposed.contains(tubeKey)) {
                    // Example: previous item in tube "A" and current in "B" shows the toast; "A"
                    // after "A" does nothing and records nothing.
                    if (!lastPhotoAdTemplate.tubeInfo.name.equals(tubeKey)) {

                        mCallerContext.mHomePageHelper.mTubeIdExposed.add(tubeKey);
                        // 若是自动连播触发的短剧切换
                        if (mCallerContext.mHomePageHelper.mPendingAutoContinuePlay) {
                            // Clearing the flag consumes the pending auto-continue request, so it
                            // is counted for this switch only; the id is recorded only when
                            // getTubeId returns non-null.
                            mCallerContext.mHomePageHelper.mPendingAutoContinuePlay = false;
                            String tubeId = DetailInfoHelper.getTubeId(mCallerContext.mAdTemplate);
                            if (tubeId != null) {
                                mCallerContext.mHomePageHelper.mAutoContinuePlayTubeIds.add(tubeId);
                            }
                        }

                        AppToastUtil.showLongToast("当前内容已播完，已为你推荐下一部剧");
                    }
                }
            }

        }
    };

    /**
     * Walks backward from the item just before the current real position and returns the first
     * item that is not a feed ad. Example: at position 2 with data [drama, ad, current], index 1
     * is skipped and index 0 is returned. Returns null at position 0 or when every earlier item is
     * an ad.
     */
    @Nullable
    private DetailInfo findLastPhotoAdTemplate() {
        List<DetailInfo> data = mViewPager.getData();
        int curPosition = mCallerContext.mViewPager.getRealPosition();
        DetailInfo lastPhotoAdTemplate = null;
        for (int i = --curPosition; i >= 0; --i) {
            DetailInfo adTemplate = data.get(i);
            if (!DetailInfoHelper.isFeedAd(adTemplate)) {
                lastPhotoAdTemplate = adTemplate;
                break;
            }
        }
        return lastPhotoAdTemplate;
    }

    @Override
    public void onBind() {
        super.onBind();
        mViewPager = mCallerContext.mViewPager;
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
