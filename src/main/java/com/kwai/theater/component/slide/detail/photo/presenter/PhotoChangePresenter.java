/*
 * When a page is selected, shows a one-time long toast if the playing drama differs from the
 * nearest earlier non-ad item in the pager, telling the user the previous content has ended and a
 * next drama is recommended. onBind caches the pager that is scanned and registers the attach
 * listener, and onUnbind removes it. Drama names already announced are kept in the home page
 * helper's shared mTubeIdExposed set, so each name gets the toast at most once while that set
 * lives.
 */
package com.kwai.theater.component.slide.detail.photo.presenter;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import java.util.List;

import javax.annotation.Nullable;

public class PhotoChangePresenter extends DetailBasePresenter {
    private SlidePlayViewPager mViewPager;

    private final AttachChangedListener mAttachChangedListener = new
            AttachChangedListenerAdapter() {
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();

            if (mViewPager != null) {
                // 当前播放为广告，不通知用户
                if (CtAdTemplateHelper.isAd(mCallerContext.mAdTemplate)) {
                    return;
                }
                final CtAdTemplate lastTemplate = findLastPhotoAdTemplate();
                // Dramas are compared by tubeInfo.name; a null lastTemplate (page 0, or only ads
                // before this page) means no toast.
                final String currentTubeId = mCallerContext.mAdTemplate.tubeInfo.name;
                if (lastTemplate != null &&
                        !mCallerContext.mHomePageHelper.mTubeIdExposed.contains(currentTubeId) &&
                        !lastTemplate.tubeInfo.name.equals(currentTubeId)) {
                    mCallerContext.mHomePageHelper.mTubeIdExposed.add(currentTubeId);
                    AppToastUtil.showLongToast("当前内容已播完，已为您推荐下一部剧");
                }
            }
        }
    };

    @Nullable
    private CtAdTemplate findLastPhotoAdTemplate() {
        List<CtAdTemplate> data = mViewPager.getData();
        int position = mCallerContext.mViewPager.getRealPosition();
        while (--position >= 0) {
            CtAdTemplate ctAdTemplate = data.get(position);
            if (!CtAdTemplateHelper.isAd(ctAdTemplate)) {
                return ctAdTemplate;
            }
        }
        return null;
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
